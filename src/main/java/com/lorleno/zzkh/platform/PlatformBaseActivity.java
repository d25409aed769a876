/*
 * Base for the platform screens: it draws a shared top bar with user name, ID, wallet, card and
 * bean counts, avatar, network indicator and room search, and inflates each subclass's content
 * below it into fl_contains. onCreate runs a fixed sequence: set the base layout, read the
 * subclass's top type, find the views, fill in the user data and the search handler, configure the
 * top bar for that type, inflate the subclass content, then register with EventBus. Subclasses
 * supply getLayoutId and getTopType and may override searchMatch and createContentView. Sticky
 * EventBus events carrying a UserBean or a PingNetEntity refresh the user fields, an open bean
 * popup and the network icon on the main thread.
 */
package com.lorleno.zzkh.platform;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.dialog.DialogNotify;
import com.lorleno.zzkh.dialog.PopWindowBuyCard;
import com.lorleno.zzkh.dialog.PopWindowPeas;
import com.lorleno.zzkh.dialog.PopWindowPeasGetFree;
import com.lorleno.zzkh.dialog.PopWindowPerson;
import com.lorleno.zzkh.dialog.PopWindowWallet;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;
import com.zs.tools.utils.ping.PingNetEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PlatformBaseActivity extends BaseActivity {

    private static final String TAG = "PlatformBaseActivity";
    protected TextView tvName;
    protected TextView tvGrade;
    protected TextView tvBalance;
    protected TextView tvCardNum;
    protected TextView tvPeasNum;
    /**
     * Public, unlike the other top-bar views.
     */
    public ImageView iv_head;
    private FrameLayout fl_contains;
    protected LinearLayout llSearch;
    protected EditText etSearchMatch;
    protected ImageView ivAdd;
    protected ImageView ivAddPeas;
    protected TextView tvSearchMatch;
    /**
     * Holds the most recently opened bean popup, whether it was opened here or by a subclass, so
     * that dismissPeasPopup and onEventUserInfo can reach it.
     */
    protected PopWindowPeas popWindowPeas;
    public RuleBean ruleBean;
    private ImageView iv_net_status;
    private TextView tv_wifi;

    /**
     * Set once in onCreate from getTopType, before setupTopBar switches on it; a null value would
     * make that switch throw NullPointerException.
     */
    private TYPE_TOP type;


    /**
     * Returning 0 makes inflateContent use createContentView instead of inflating a layout.
     */
    protected abstract int getLayoutId();

    protected enum TYPE_TOP {
        //首页顶部界面
        HOME,
        //规则/准备顶部界面
        READY,
        //VS顶部界面
        VS,
        //规则顶部界面
        RULE
    }

    private LinearLayout ll_background;


    private FrameLayout fl_balance, fl_card_num, fl_peas;

    protected abstract TYPE_TOP getTopType();

    /**
     * Hides the search box and both add icons first. HOME and RULE then show them and attach the
     * click handlers, and RULE also swaps the background. Any other type leaves them hidden, and
     * then the wallet, card and bean frames, the avatar and the network icon get no click
     * listeners at all.
     */
    @SuppressLint("ResourceAsColor")
    protected void setupTopBar() {
        llSearch.setVisibility(View.GONE);
        this.ivAdd.setVisibility(View.GONE);
        this.ivAddPeas.setVisibility(View.GONE);
        switch (type) {
            case HOME:
                this.llSearch.setVisibility(View.VISIBLE);
                this.ivAdd.setVisibility(View.VISIBLE);
                this.ivAddPeas.setVisibility(View.VISIBLE);
                click();
                break;
            case READY:

                break;
            case RULE:
                ll_background.setBackgroundResource(R.mipmap.bg_rule);
                this.llSearch.setVisibility(View.VISIBLE);
                this.ivAdd.setVisibility(View.VISIBLE);
                this.ivAddPeas.setVisibility(View.VISIBLE);
                click();
                break;
        }
    }

    private void click() {

        fl_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopWindowWallet(activityContext).show();
            }
        });

        fl_card_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopWindowBuyCard(activityContext).show();
            }
        });

        fl_peas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is created on each tap and stored in the field, replacing the
                // previous reference.
                popWindowPeas = new PopWindowPeas(activityContext);
                popWindowPeas.setListener(new PopWindowPeas.PopPeasListener() {
                    @Override
                    public void onPeasGetFree() {
                        showPeasGetFree();
                    }

                    @Override
                    public void onPeasJoinMatch() {
                        dismissPeasPopup();
                    }
                });
                popWindowPeas.show();
            }
        });

        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopWindowPerson(activityContext).show();
            }
        });


        iv_net_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the millisecond label between visible and invisible.
                tv_wifi.setVisibility(tv_wifi.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);

            }
        });
    }

    /**
     * Reads everything from UserCacheConfig. It is called once from initBaseData and again on each
     * UserBean event.
     */
    protected void refreshUserInfo() {
        tvName.setText(formatNickName(UserCacheConfig.getNickName()));
        tvGrade.setText("ID：" + UserCacheConfig.getUserId());
        tvBalance.setText("钱包" + UserCacheConfig.getUserMoney() + "元");
        tvCardNum.setText("开黑卡 " + UserCacheConfig.getReliveCardNum());
        tvPeasNum.setText("金豆 " + UserCacheConfig.getBeanNum() + "个");

        DisplayImageTools.loadCircleImage(this, iv_head, UserCacheConfig.getUserHead());
    }

    /**
     * A null or empty name gives "". Names longer than seven characters are cut to seven and get
     * "..", e.g. "abcdefghij" → "abcdefg..".
     */
    private String formatNickName(String nickName){
        String name = "";
        if (!TextUtils.isEmpty(nickName)) {
            name = nickName;
            if (nickName.length() > 7) {
                name = nickName.substring(0, 7) + "..";
            }
        }
        return name;
    }

    /**
     * Every id looked up here must exist in activity_platform_base; this runs after
     * setContentView.
     */
    private void init() {
        ll_background = findViewById(R.id.ll_background);
        fl_balance = findViewById(R.id.fl_balance);
        fl_card_num = findViewById(R.id.fl_card_num);
        fl_peas = findViewById(R.id.fl_peas);
        tvName = findViewById(R.id.tv_name);
        tvGrade = findViewById(R.id.tv_grade);
        tvBalance = findViewById(R.id.tv_balance);
        tvCardNum = findViewById(R.id.tv_card_num);
        tvPeasNum = findViewById(R.id.tv_peas_num);
        iv_head = findViewById(R.id.iv_head);


        fl_contains = findViewById(R.id.fl_contains);

        ivAdd = findViewById(R.id.iv_add);
        ivAddPeas = findViewById(R.id.iv_add_peas);
        llSearch = findViewById(R.id.ll_search);
        etSearchMatch = findViewById(R.id.et_search_match);
        tvSearchMatch = findViewById(R.id.tv_search_match);

        iv_net_status = findViewById(R.id.iv_net_status);
        tv_wifi = findViewById(R.id.tv_wifi);
        // The label starts hidden; the click handler on the network icon toggles it.
        tv_wifi.setVisibility(View.INVISIBLE);

    }

    private void initBaseData() {
        refreshUserInfo();
        tvSearchMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button for 200 ms ignores rapid repeated taps.
                tvSearchMatch.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvSearchMatch.setClickable(true);
                    }
                }, 200);

                // The room number must be exactly four characters: "123" or "12345" shows the
                // error dialog. Valid input goes to searchMatch and the field is then cleared.
                if (etSearchMatch.getText() == null || TextUtils.isEmpty(etSearchMatch.getText().toString()) || etSearchMatch.getText().toString().length() != 4) {
                    new DialogNotify.Builder(activityContext)
                            .content("请输入正确的房间号！").build().show();
                } else {
                    searchMatch(etSearchMatch.getText().toString());
                    etSearchMatch.getText().clear();
                }
            }
        });

    }

    /**
     * Does nothing by default; HomeActivityNew overrides it to start the search.
     */
    protected void searchMatch(String matchNum) {

    }


    protected void dismissPeasPopup() {
        if (popWindowPeas != null && popWindowPeas.isShowing()) {
            popWindowPeas.dismiss();
        }
    }

    protected void showPeasGetFree() {
        new PopWindowPeasGetFree(activityContext).show();
    }

    /**
     * Inflates with attachToRoot false, so the inflated view gets fl_contains' layout params but
     * is added explicitly by addView.
     */
    protected void inflateContent() {
        View contentView = null;
        if (getLayoutId() != 0) {
            contentView = this.getLayoutInflater().inflate(getLayoutId(), fl_contains,false);
        } else {
            contentView = createContentView();
        }
        fl_contains.addView(contentView);

    }

    /**
     * Returns null by default, so a subclass whose getLayoutId returns 0 has to override it.
     */
    protected View createContentView() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a switch to landscape triggers a redraw of the background.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v(TAG, "ORIENTATION_LANDSCAPE");
            if(ll_background != null){
                ll_background.postInvalidate();
            }
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This order matters: the views must exist before init looks them up, type must be set
        // before setupTopBar reads it, and EventBus registers last. Registering last matters
        // because EventBus hands a sticky subscriber the latest sticky event at once, and that
        // needs the views in place.
        this.setContentView(R.layout.activity_platform_base);
        type = getTopType();
        init();
        initBaseData();
        setupTopBar();
        inflateContent();
        //注册event
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, it also receives the latest UserBean posted before registration. It refreshes
     * the top bar and, if a bean popup was ever opened, that popup's data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventUserInfo(UserBean userBean) {
        refreshUserInfo();
        if (popWindowPeas != null)
            popWindowPeas.setData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNetWordStatus(PingNetEntity entity) {
        if (entity.isResult()) {
            if (entity.getPingTime() >= 0 && entity.getPingTime() <= 100) {
                // 三
                iv_net_status.setImageResource(R.mipmap.ic_net_status_3);
                tv_wifi.setTextColor(getResources().getColor(R.color.net_status_3));
            } else if (entity.getPingTime() > 100 && entity.getPingTime() <= 200) {
                iv_net_status.setImageResource(R.mipmap.ic_net_status_2);
                tv_wifi.setTextColor(getResources().getColor(R.color.net_status_2));
            } else if (entity.getPingTime() > 200) {
                iv_net_status.setImageResource(R.mipmap.ic_net_status_1);
                tv_wifi.setTextColor(getResources().getColor(R.color.net_status_1));
                // 一
            }
        } else {
            iv_net_status.setImageResource(R.mipmap.ic_net_status_0);
            tv_wifi.setTextColor(getResources().getColor(R.color.net_status_0));
        }
        if(tv_wifi==null)
            return;
        if (entity != null){
            if (entity.getPingTime() ==  -1)
                return;
            tv_wifi.setText((int) entity.getPingTime() + "ms");
        }

    }

}
