/*
 * Shows the match rules for one index entry, received as the serialized IndexBean extra
 * "platform_index", in a horizontal list under a banner, and lets the user create or join a room.
 * Confirming a rule compares the cached cards or gold beans with the rule's need, then either
 * calls PlatformHelp.createRoom or offers a way to get more. Results return through MyCallback:
 * onAddMatch opens GameReadyActivity as creator, while searchMatch leads to onSearchMatch, a join
 * dialog, addMatchNum and onAddMatchNum. Both paths share dialogAddMatch, so the current dialog is
 * hidden on success.
 */
package com.lorleno.zzkh.platform;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.dialog.DialogAddMatch;
import com.lorleno.zzkh.dialog.DialogNotify;
import com.lorleno.zzkh.dialog.PopWindowBuyCard;
import com.lorleno.zzkh.dialog.PopWindowPeas;
import com.lorleno.zzkh.games.GameReadyActivity;
import com.lorleno.zzkh.games.bean.BannerBean;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.games.helper.GameReceiveHelper;
import com.lorleno.zzkh.platform.adapter.AdapterRule;
import com.zs.tools.bean.IndexBean;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.ArrayList;
import java.util.List;

public class RuleActivity extends PlatformBaseActivity {

    /**
     * Null when the activity starts without the extra; the banner and rule requests then use id -1
     * and the title is not set.
     */
    private IndexBean indexBean;

    private TextView tv_rule_title;
    private ImageView iv_banner;
    private LinearLayout ll_back;
    private RecyclerView rv;
    private AdapterRule adapter;
    /**
     * Holds the most recently created join dialog, whether it came from the list or from a room
     * search, so the success callbacks can hide it.
     */
    private DialogAddMatch dialogAddMatch;
    private PlatformHelp platformHelp;

    /**
     * Must run before getRules is issued in onCreate, because onRules writes straight into
     * adapter.
     */
    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(linearLayoutManager);
        adapter = new AdapterRule();
        rv.setAdapter(adapter);
        adapter.setItemClickListener(new AdapterRule.ItemClickListener() {
            @Override
            public void onItemClick(int position, RuleBean bean) {
                // A new dialog is built on every tap, replacing the previous reference.
                dialogAddMatch = new DialogAddMatch(activityContext, bean, bean.getType());
                dialogAddMatch.setListener(new DialogAddMatch.AddCallback() {
                    @Override
                    public void onAdd(RuleBean rule) {

                        // Type 1 is paid in cards and type 2 in gold beans; for any other type own
                        // stays 0, so createRoom runs only when getNeed() is 0 or less.
                        int own = 0;
                        String content = "";
                        String btnName = "";
                        if (rule.getType() == 1) {
                            own = UserCacheConfig.getReliveCardNum();
                            content = "开黑卡不足，请购卡";
                            btnName = "去购卡";
                        } else if (rule.getType() == 2) {
                            own = UserCacheConfig.getBeanNum();
                            content = "金豆不足，请获取金豆";
                            btnName = "去赚金豆";
                        }
                        // Example: a type 1 rule needing 2 cards with 3 cached cards creates the
                        // room; with only 1 card the notice dialog appears instead.
                        if (own >= rule.getNeed()) {
                            platformHelp.createRoom(rule);
                        } else {
                            new DialogNotify.Builder(activityContext)
                                    .content(content)
                                    .btnName(btnName)
                                    .onClicktListener(new DialogNotify.ClickListener() {
                                        @Override
                                        public void onClick() {
                                            // Any type other than 1 opens the beans popup, which
                                            // is kept in the inherited popWindowPeas field.
                                            if (rule.getType() == 1) {
                                                new PopWindowBuyCard(activityContext).show();
                                            } else {
                                                popWindowPeas = new PopWindowPeas(activityContext);
                                                popWindowPeas.show();
                                            }
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    }

                });
                dialogAddMatch.show();
            }
        });
    }

    private void initView() {
        tv_rule_title = findViewById(R.id.tv_rule_title);
        ll_back = findViewById(R.id.ll_back);
        rv = findViewById(R.id.rv);
        iv_banner = findViewById(R.id.iv_banner);

        if (indexBean != null) {
            tv_rule_title.setText(indexBean.getName());
        }

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is set only after onBanner has loaded the first banner, so taps before
                // that do nothing.
                if (iv_banner.getTag() != null && iv_banner.getTag() instanceof BannerBean) {
                    BannerBean bannerBean = (BannerBean) iv_banner.getTag();
                    WebBannerActivity.goIntent(RuleActivity.this, bannerBean);
                }
            }
        });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        Intent intent = getIntent();
        // Read before initView, which uses indexBean for the title.
        if (intent.hasExtra("platform_index")) {
            indexBean = (IndexBean) intent.getSerializableExtra("platform_index");
        }
        initView();
        initRecycler();
        // Created after the list listener is installed; that listener dereferences platformHelp
        // only when the user confirms, by which time it is assigned.
        platformHelp = new PlatformHelp();
        platformHelp.setCallback(new MyCallback());
        // With no index entry, both requests are sent with id -1.
        platformHelp.getBanner(indexBean != null ? indexBean.getId() : -1);
        platformHelp.getRules(indexBean != null ? indexBean.getId() : -1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rule;
    }

    @Override
    protected TYPE_TOP getTopType() {
        return TYPE_TOP.RULE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The inherited refreshUserInfo runs on every resume, not only after the first creation.
        refreshUserInfo();
    }

    private class MyCallback extends PlatformCallback {
        @Override
        public void onBanner(ArrayList<BannerBean> list) {
            // Only the first banner is shown; a null or empty list leaves the image and its tag
            // untouched.
            if (list != null && list.size() > 0) {
                DisplayImageTools.loadImage(iv_banner, list.get(0).getImgUrl());
                iv_banner.setTag(list.get(0));
            }
        }

        @Override
        public void onRules(List<RuleBean> ruleBean) {
            adapter.setData(ruleBean);
        }

        @Override
        public void onSearchMatch(int type, String number, final RuleBean ruleBean) {
            // 10000 with a rule means the room was found; the user confirms through the same
            // balance check as for a new room, but joins with addMatchNum using the searched
            // number.
            if (type == 10000 && ruleBean != null) {
                dialogAddMatch = new DialogAddMatch(activityContext, ruleBean, ruleBean.getType());
                dialogAddMatch.setListener(new DialogAddMatch.AddCallback() {
                    @Override
                    public void onAdd(RuleBean rule) {
                        int own = 0;
                        String content = "";
                        String btnName = "";
                        if (rule.getType() == 1) {
                            own = UserCacheConfig.getReliveCardNum();
                            content = "开黑卡不足，请购卡";
                            btnName = "去购卡";
                        } else if (rule.getType() == 2) {
                            own = UserCacheConfig.getBeanNum();
                            content = "金豆不足，请获取金豆";
                            btnName = "去赚金豆";
                        }

                        if (own >= rule.getNeed()) {
                            platformHelp.addMatchNum(number, rule);
                        } else {
                            new DialogNotify.Builder(activityContext)
                                    .content(content)
                                    .btnName(btnName)
                                    .onClicktListener(new DialogNotify.ClickListener() {
                                        @Override
                                        public void onClick() {
                                            if (rule.getType() == 1) {
                                                new PopWindowBuyCard(activityContext).show();
                                            } else {
                                                popWindowPeas = new PopWindowPeas(activityContext);
                                                popWindowPeas.show();
                                            }
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    }

                });
                dialogAddMatch.show();
            } else {
                // The default text, "room does not exist", also covers 11000 and any unlisted
                // code; for example, 13005 shows "room is full".
                String tip = "房间不存在";
                if (type == 13004) {
                    tip = "开黑卡不足，请先购买开黑卡";
                } else if (type == 13006) {
                    tip = "上个房间未结束，不能加入其他房间";
                } else if (type == 13005) {
                    tip = "人数已满";
                } else if (type == 13017) {
                    tip = "该局房间已解散";
                } else if (type == 11000) {
                    tip = "房间不存在";
                }
                new DialogNotify.Builder(activityContext)
                        .content(tip)
                        .build()
                        .show();
            }
        }

        @Override
        public void onAddMatch(String number, long time, RuleBean ruleBean) {
            // Only this creation path sets match_type; the join path in onAddMatchNum leaves it
            // out. The dialog is hidden after the activity is started.
            Intent intent = new Intent(RuleActivity.this, GameReadyActivity.class);
            intent.putExtra("match_num", number);
            intent.putExtra("match_rule", ruleBean);
            intent.putExtra("match_type", GameReceiveHelper.TYPE_CREATE);
            activityContext.startActivity(intent);
            if (dialogAddMatch != null && dialogAddMatch.isShowing()) {
                dialogAddMatch.hide();
            }
        }

        @Override
        public void onAddMatchNum(int type, String number, RuleBean ruleBean) {
            if (type == 10000 && ruleBean != null) {
                final Intent intent = new Intent(activityContext, GameReadyActivity.class);
                intent.putExtra("match_num", number);
                intent.putExtra("match_rule", ruleBean);
                activityContext.startActivity(intent);
                if (dialogAddMatch != null && dialogAddMatch.isShowing()) {
                    dialogAddMatch.hide();
                }
            } else {

                // The default, "join failed", also applies to 11000 and unknown codes; the other
                // codes reuse the texts from onSearchMatch.
                String tip = "加入失败";

                if (type == 13004) {
                    tip = "开黑卡不足，请先购买开黑卡";
                } else if (type == 13006) {
                    tip = "上个房间未结束，不能加入其他房间";
                } else if (type == 13005) {
                    tip = "人数已满";
                } else if (type == 13017) {
                    tip = "该局房间已解散";
                } else if (type == 11000) {
                    tip = "加入失败";
                }
                new DialogNotify.Builder(activityContext)
                        .content(tip)
                        .build()
                        .show();
            }
        }
    }


    /**
     * Overrides searchMatch to send the entered room number to PlatformHelp; the answer arrives in
     * MyCallback.onSearchMatch.
     */
    @Override
    protected void searchMatch(String matchNum) {
        platformHelp.searchMatch(matchNum);
    }

    /**
     * After the base handling, dismissing the beans popup also closes this screen.
     */
    @Override
    protected void dismissPeasPopup() {
        super.dismissPeasPopup();
        finish();
    }
}
