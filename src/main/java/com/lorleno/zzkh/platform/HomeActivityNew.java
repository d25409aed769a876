/*
 * Runs the home screen: a horizontal list of game entries, a rotating tip line and one banner
 * inside the shared top bar from PlatformBaseActivity. onCreate registers MyCallback on a
 * PlatformHelp and asks it for the index and the banner. Each PlatformHelp result comes back
 * through one MyCallback method that fills a view or opens a screen. A room number typed in the
 * base search box reaches searchMatch, then onSearchMatch shows a join dialog, its onAdd checks
 * the user's balance and calls addMatchNum, and onAddMatchNum opens GameReadyActivity or an error
 * dialog. Every resume also calls platformHelp.checkMatch, and onReMatch opens the ready screen
 * with a rejoin flag.
 */
package com.lorleno.zzkh.platform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.dialog.DialogAddMatch;
import com.lorleno.zzkh.dialog.DialogNotify;
import com.lorleno.zzkh.dialog.PopWindowBuyCard;
import com.lorleno.zzkh.dialog.PopWindowPeas;
import com.lorleno.zzkh.games.GameReadyActivity;
import com.lorleno.zzkh.games.bean.BannerBean;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.platform.adapter.AdapterPlatform;
import com.zs.tools.bean.IndexBean;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.lorleno.zzkh.utils.UpdateUtils;
import com.zs.imserver.IMManager;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.UrlConstants;
import com.zs.tools.media.download.MediaDownloadService;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;
import com.zs.tools.widget.LooperTextView;
import com.zs.umenglib.UmStatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivityNew extends PlatformBaseActivity {


    private AdapterPlatform adapter;
    private RecyclerView rv;
    private LooperTextView tv_looper_home;
    private PlatformHelp platformHelp;
    private Context mContext;
    private DialogAddMatch dialogAddMatch;
    /**
     * True for two seconds after the first back press; a second press in that window finishes the
     * activity.
     */
    private boolean mIsExit = false;
    private ArrayList<BannerBean> banners;
    private ImageView iv_banner;
    /**
     * Public and static, so any class can read it. It stays null until the share image has been
     * loaded.
     */
    public static Bitmap bitmap;
    /**
     * Stays empty until the share-image request returns a non-empty URL.
     */
    public   static String imgUrl = "";

    @Override
    protected int getLayoutId() {
        // The base class inflates this layout into its fl_contains frame, under the shared top
        // bar.
        return R.layout.activity_home_new;
    }

    @Override
    protected TYPE_TOP getTopType() {
        // HOME makes the base show the search box and add icons and attach the top-bar click
        // handlers.
        return TYPE_TOP.HOME;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base onCreate sets the content view, inflates this layout and reads
        // getLayoutId/getTopType, so initView's findViewById calls only work after it returns.
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        // The adapter has to exist before any index result reaches onIndexs, which calls
        // adapter.setData.
        initRecycler();
        banners = new ArrayList<>();
        platformHelp = new PlatformHelp();
        platformHelp.setCallback(new MyCallback());
        platformHelp.getIndex();
        platformHelp.getBanner(0);
        Intent intent = new Intent(this, MediaDownloadService.class);
        startService(intent);
        download();
    }

    /**
     * Posts an empty form to the share-image URL. On a non-empty result it stores the URL, then
     * loads the bitmap asynchronously into the static field. An empty result leaves imgUrl and
     * bitmap unchanged.
     */
    private void download() {
        HashMap<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.GET_SHARE_IMG, params, new ResultCallback("img") {
            @Override
            public void onDataFine(String url) {
                if (TextUtils.isEmpty(url))
                    return;
                imgUrl=url;
                DisplayImageTools.loadBitmap(mContext, url, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        bitmap=resource;
                    }
                });
            }
        });
    }

    /**
     * Receives the results of the PlatformHelp requests made in this activity and applies each one
     * to the views or starts the matching screen.
     */
    private class MyCallback extends PlatformCallback {

        @Override
        public void onIndexs(List<IndexBean> indexList) {
            adapter.setData(indexList);
        }

        @Override
        public void onLoop(ArrayList<String> loopStrList) {
            // A null list keeps whatever tips were already set.
            if (loopStrList != null) {
                tv_looper_home.setTipList(loopStrList);
            }
        }

        @Override
        public void onBanner(ArrayList<BannerBean> bannerList) {
            // Only the first banner is used. It is stored as the image's tag, which the click
            // handler in initView reads. A null or empty list changes nothing, so before any
            // banner arrives a tap does nothing.
            if (bannerList != null && bannerList.size() > 0) {
                DisplayImageTools.loadImage(iv_banner, bannerList.get(0).getImgUrl());
                iv_banner.setTag(bannerList.get(0));
            }
        }

        @Override
        public void onAddMatchNum(int code, String matchNum, RuleBean bean) {
            // Any code not matched below keeps this default "join failed" text.
            String message = "加入失败";
            // Success needs code 10000 and a non-null rule. Code 10000 with a null bean falls to
            // the else branch and shows the default failure text.
            if (code == 10000 && bean != null) {
                Intent intent = new Intent(mContext, GameReadyActivity.class);
                intent.putExtra("match_num", matchNum);
                intent.putExtra("match_rule", bean);
                mContext.startActivity(intent);
                // The join dialog is stored by onSearchMatch; it is closed here only after the
                // ready screen has been launched.
                if (dialogAddMatch != null && dialogAddMatch.isShowing()) {
                    dialogAddMatch.hide();
                }
            } else {
                if (code == 13005) {
                    message = "人数已满";
                } else if (code == 13006) {
                    message = "上个房间未结束，不能加入其他房间";
                } else if (code == 13004) {
                    message = "开黑卡不足，请先购买开黑卡";
                } else if (code == 13017) {
                    message = "该局房间已解散";
                } else if (code == 11000) {
                    message = "加入失败";
                }
                new DialogNotify.Builder(mContext)
                        .content(message)
                        .build().show();
            }
        }

        @Override
        public void onSearchMatch(int code, String matchNum, RuleBean bean) {
            // The default here is "room does not exist", unlike the default in onAddMatchNum.
            String message = "房间不存在";
            if (code == 10000 && bean != null) {

                // A new dialog is built for each successful search and kept in the field so that
                // onAddMatchNum can close it after joining.
                dialogAddMatch = new DialogAddMatch(mContext, bean, bean.getType());
                dialogAddMatch.setListener(new DialogAddMatch.AddCallback() {
                    @Override
                    public void onAdd(final RuleBean bean) {
                        // Type 1 compares the card count and type 2 compares the bean count with
                        // bean.getNeed(). Any other type keeps own at 0, so the join goes ahead
                        // only if need is 0 or less. Example: type 2, need 5, beans 3 → the notify
                        // dialog offers "去赚金豆" instead of joining.
                        int own = 0;
                        String content = "";
                        String btnName = "";
                        if (bean.getType() == 1) {
                            own = UserCacheConfig.getReliveCardNum();
                            content = "开黑卡不足，请购卡";
                            btnName = "去购卡";
                        } else if (bean.getType() == 2) {
                            own = UserCacheConfig.getBeanNum();
                            content = "金豆不足，请获取金豆";
                            btnName = "去赚金豆";
                        }
                        if (own >= bean.getNeed()) {
                            platformHelp.addMatchNum(matchNum, bean);
                        } else {
                            new DialogNotify.Builder(mContext)
                                    .content(content)
                                    .btnName(btnName)
                                    .onClicktListener(new DialogNotify.ClickListener() {
                                        @Override
                                        public void onClick() {
                                            // The button opens the card-purchase popup for type 1
                                            // and the bean popup for any other type.
                                            if (bean.getType() == 1) {
                                                new PopWindowBuyCard(mContext).show();
                                            } else {
                                                // This assigns the base class field, so the base's
                                                // UserBean event handler refreshes this popup's data
                                                // too.
                                                popWindowPeas = new PopWindowPeas(mContext);
                                                popWindowPeas.setListener(null);
                                                popWindowPeas.show();
                                            }
                                        }
                                    })
                                    .build().show();
                        }
                    }
                });
                dialogAddMatch.show();
                // Returning here skips the error dialog below.
                return;
            } else {
                if (code == 13005) {
                    message = "人数已满";
                } else if (code == 13006) {
                    message = "上个房间未结束，不能加入其他房间";
                } else if (code == 13004) {
                    message = "开黑卡不足，请先购买开黑卡";
                } else if (code == 13017) {
                    message = "该局房间已解散";
                } else if (code == 11000) {
                    message = "房间不存在";
                }
                new DialogNotify.Builder(mContext)
                        .content(message)
                        .build().show();
            }
        }

        @Override
        public void onReMatch(String matchNum, RuleBean bean) {
            // Same launch as a normal join, plus match_isrejoin marking it as a return to an existing
            // room.
            Intent intent = new Intent(HomeActivityNew.this, GameReadyActivity.class);
            intent.putExtra("match_num", matchNum);
            intent.putExtra("match_rule", bean);
            intent.putExtra("match_isrejoin", true);
            startActivity(intent);
        }
    }

    private void initRecycler() {
        // Horizontal game list. An item opens the rules of that entry.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(manager);
        adapter = new AdapterPlatform();
        rv.setAdapter(adapter);
        adapter.setItemClickListener(new AdapterPlatform.ItemClickListener() {
            @Override
            public void onItemClick(int position, IndexBean platformIndex) {
                // The tapped entry is passed to RuleActivity as the "platform_index" extra.
                startActivity(new Intent(mContext, RuleActivity.class).putExtra("platform_index", platformIndex));
            }
        });
    }

    private void initView() {
        rv = findViewById(R.id.rv);
        iv_banner = findViewById(R.id.iv_banner);
        tv_looper_home = findViewById(R.id.tv_looper_home);
        iv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof test also rejects a null tag. The tag is set only by onBanner.
                if (iv_banner.getTag() != null && iv_banner.getTag() instanceof BannerBean) {
                    BannerBean bean = (BannerBean) iv_banner.getTag();
                    WebBannerActivity.goIntent(HomeActivityNew.this, bean);
                }
            }
        });
    }

    @Override
    protected void searchMatch(String matchNum) {
        platformHelp.searchMatch(matchNum);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast, sets mIsExit, posts a reset after 2000 ms and
        // consumes the event. A second press inside that window signs the statistics profile off
        // and finishes the activity, then still passes the event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mIsExit) {
                ToastUtil.showToast("再按一次退出");
                mIsExit = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
                return true;
            } else {
                UmStatUtils.getInstance().onProfileSignOff();
                finish();

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks the first onResume after creation, which delays the match check.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume checkMatch runs 1000 ms later. On every later resume it runs at
        // once.
        if (isFirst) {
            isFirst = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    platformHelp.checkMatch();
                }
            }, 1000);
        } else {
            isFirst = false;
            platformHelp.checkMatch();
        }
        //im 初始化
        IMManager.init(this);
        // Runs on every resume, together with the IM initialisation above, not just once.
        UpdateUtils.getIns().getUserInfo();
    }
}
