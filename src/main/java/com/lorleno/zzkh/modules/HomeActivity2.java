/*
 * Runs the app's tabbed home screen: it builds four tabs, takes a single location fix into
 * TokenUtils, and drives a daily sign-in and red-envelope flow plus a match-joining flow. On the
 * sign-in path, setSignStatus either shows DialogTodaySign, whose click calls goldHelper.sign, or
 * goes straight to redEnveHelper.getReceive; onSign shows a result dialog whose click also fetches
 * red envelopes, and each received package gets its own open dialog. On the match path, an
 * "install_str" JSON extra yields a match number for platformHelp.searchMatch, MyCallback shows
 * DialogAddMatch, and a successful add opens GameReadyActivity. onCreate must build redEnveHelper
 * before initSign and platformHelp before installIntent, because each later step calls the earlier
 * helper at once.
 */
package com.lorleno.zzkh.modules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.app.ZApp;
import com.lorleno.zzkh.dialog.DialogAddMatch;
import com.lorleno.zzkh.dialog.DialogOpenRed;
import com.lorleno.zzkh.dialog.DialogRedEnvelopes;
import com.lorleno.zzkh.dialog.DialogSign;
import com.lorleno.zzkh.dialog.DialogSign1;
import com.lorleno.zzkh.dialog.DialogTodaySign;
import com.lorleno.zzkh.games.GameReadyActivity;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.games.helper.GameReceiveHelper;
import com.lorleno.zzkh.modules.chat.emoji.FaceConversionUtil;
import com.lorleno.zzkh.modules.chat.fragment.ExchangeFragment;
import com.lorleno.zzkh.modules.goldbean.GetGoldBeanFragmentNew;
import com.lorleno.zzkh.modules.my.MineFragment;
import com.lorleno.zzkh.modules.question.fragment.OpenMoneyFragment;
import com.lorleno.zzkh.modules.tab.BaseTabActivity;
import com.lorleno.zzkh.modules.tab.iterator.ITabItem;
import com.lorleno.zzkh.modules.tab.iterator.TabIterator;
import com.lorleno.zzkh.modules.tab.iterator.tabitem.DefaultTabItem;
import com.lorleno.zzkh.modules.tab.iterator.tabiterator.ListTabIterable;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.GetGoldHelper;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.lorleno.zzkh.utils.RedEnveHelper;
import com.lorleno.zzkh.utils.UpdateUtils;
import com.zs.imserver.IMManager;
import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.tools.bean.RedPackage;
import com.zs.tools.utils.DateFormatUtil;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.umenglib.UmStatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity2 extends BaseTabActivity {
    private static final String TAG = "HomeActivity2";
    /**
     * Static, so other classes can read it without an instance; set true in onResume and false in
     * onPause.
     */
    public static boolean isForeground = false;
    /**
     * Static maps keyed by Integer, shared by every instance and kept for the life of the process
     * rather than the activity.
     */
    public static final Map<Integer, RuleBean> ruleCache = new HashMap<>();
    public static final Map<Integer, RuleBean> ruleCacheIndex = new HashMap<>();
    /**
     * Filled from the install JSON and reset to "" after each use, so a later intent without a
     * matchNum key does not search the old number again.
     */
    private String matchNum = null;
    private DialogAddMatch dialogAddMatch;
    private PlatformHelp platformHelp;
    private RedEnveHelper redEnveHelper;
    // 金豆
    private DialogSign dialogSign;
    private DialogSign1 dialogSign1;
    GetGoldHelper goldHelper;
    private DialogTodaySign dialogTodaySign;
    private int unReadNum = 0;
    /**
     * Stays true for two seconds after the first back press; a second press in that window exits.
     */
    private boolean mIsExit = false;
    /**
     * Only selects the delay before checkMatch in onResume: longer on the first resume than on
     * later ones.
     */
    private boolean isFirst = true;
    private String installStr;

    /**
     * Needs platformHelp to exist. For an extra such as {"matchNum":"123"}, searchMatch("123")
     * runs and matchNum then becomes "". If the JSON fails to parse, the stack trace is printed
     * and the previous matchNum, normally "" or null, skips the search.
     */
    private void installIntent(Intent intent) {
        if (getIntent().hasExtra("install_str")) {
            installStr = intent.getStringExtra("install_str");
            JSONObject installJson;
            try {
                installJson = new JSONObject(installStr);
                if (installJson != null) {
                    if (installJson.has("matchNum")) {
                        matchNum = installJson.optString("matchNum");
                    }
                    if (installJson.has("inviteUserId")) {
                        installInviteUserId = installJson.optString("inviteUserId");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "matchNum:" + matchNum);
            // The literal "null" is rejected as well as empty text, because optString turns a JSON
            // null value into that string.
            if (!TextUtils.isEmpty(matchNum) && !TextUtils.equals("null", matchNum)) {
                platformHelp.searchMatch(matchNum);
            }
            matchNum = "";
        }
    }

    private String installInviteUserId;

    private ListTabIterable listTabIterable;
    private DefaultTabItem chatTabItem;

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.white_alpha80);
    }

    @Override
    public TabIterator<ITabItem> getTabIterator() {
        // Valid only after initTabHostRes has filled listTabIterable.
        return listTabIterable.iterator();
    }

    public LocationClient mLocationClient;


    /**
     * Registers a listener that stores each fix's latitude and longitude as decimal strings, for
     * example 39.9 becomes "39.9". It asks for high-accuracy BD09ll coordinates with GPS allowed,
     * and a scan span of 0 requests a single fix rather than periodic updates.
     */
    public void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());    //声明LocationClient类
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                int mLocType = bdLocation.getLocType();
                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                Log.i(TAG, "位置：" + latitude + " - " + longitude);
                TokenUtils.getInstance().saveLatitude(latitude + "");
                TokenUtils.getInstance().saveLongitude(longitude + "");
                float radius = bdLocation.getRadius();
                String coorType = bdLocation.getCoorType();
                int errorCode = bdLocation.getLocType();
            }
        });    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("BD09ll");
        option.setScanSpan(0);
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }


    @Override
    public void initTabHostRes() {
        listTabIterable = new ListTabIterable();
        listTabIterable.addTab(new DefaultTabItem.DefaultTabItemBuilder(this, R.layout.tab_square)
                .setTitle(R.string.main_tab_text_square)
                .setImageNormal(R.mipmap.main_tab_square_normal)
                .setImagePress(R.mipmap.main_tab_square_press)
                .setTitleNormalColor(R.color.main_tab_text_normal)
                .setTitlePressColor(R.color.main_tab_text_select)
                .setFragmentClazz(OpenMoneyFragment.class)
                .build());
        // Kept in a field, with its own chat layout and a starting count of 0, so setunReadNum can
        // update its unread badge later.
        chatTabItem = (DefaultTabItem) new DefaultTabItem.DefaultTabItemBuilder(this, R.layout.tab_square_chat)
                .setTitle(R.string.main_tab_text_chat)
                .setImageNormal(R.mipmap.main_tab_chat_normal)
                .setImagePress(R.mipmap.main_tab_chat_press)
                .setTitleNormalColor(R.color.main_tab_text_normal)
                .setTitlePressColor(R.color.main_tab_text_select)
                .setNum(0)
                .setFragmentClazz(ExchangeFragment.class)
                .build();
        listTabIterable.addTab(chatTabItem);
        listTabIterable.addTab(new DefaultTabItem.DefaultTabItemBuilder(this, R.layout.tab_square)
                .setTitle(R.string.main_tab_text_square2)
                .setImageNormal(R.mipmap.main_tab_collar_normal)
                .setImagePress(R.mipmap.main_tab_collar_press)
                .setTitleNormalColor(R.color.main_tab_text_normal)
                .setTitlePressColor(R.color.main_tab_text_select)
                .setFragmentClazz(GetGoldBeanFragmentNew.class)
                .build());
        listTabIterable.addTab(new DefaultTabItem.DefaultTabItemBuilder(this, R.layout.tab_square)
                .setTitle(R.string.main_tab_text_square3)
                .setImageNormal(R.mipmap.main_tab_mine_normal)
                .setImagePress(R.mipmap.main_tab_mine_press)
                .setTitleNormalColor(R.color.main_tab_text_normal)
                .setTitlePressColor(R.color.main_tab_text_select)
                .setFragmentClazz(MineFragment.class)
                .build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initRedPackage has to run before initSign, because setSignStatus inside initSign may
        // call redEnveHelper.getReceive at once.
        initLocation();
        initRedPackage();
        initSign();
        platformHelp = new PlatformHelp();
        platformHelp.setCallback(new MyCallback());

        // platformHelp and its callback are set just above, since installIntent may call
        // searchMatch right away.
        installIntent(getIntent());
        // The emoji file is read on a background thread so that onCreate does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(ZApp.appContext);
            }
        }).start();


    }

    /**
     * onReceive acts only on code 10000 and shows one DialogOpenRed per package, so three packages
     * give three stacked dialogs and an empty list gives none. Any other code shows msg as a
     * toast. onOpenRed shows the opened amount and reloads user info.
     */
    private void initRedPackage() {
        redEnveHelper = new RedEnveHelper();
        redEnveHelper.setCallback(new RedEnveHelper.RedEnveCallback() {
            public double mon;

            @Override
            public void onReceive(int code, String msg, List<RedPackage> redPackage) {
                if (code == 10000) {
                    for (int i = 0; i < redPackage.size(); i++) {
                        mon = Double.parseDouble(redPackage.get(i).getMoney() + "");
                        int id = redPackage.get(i).getId();
                        Double money = redPackage.get(i).getMoney();
                        DialogOpenRed dialog = new DialogOpenRed(HomeActivity2.this, redPackage.get(i).getTitle(), money);
                        // 响应用户点击事件自定义
                        dialog.setClickListener(new DialogOpenRed.ClickListener() {

                            @Override
                            public void onClick() {
                                // id and money are per-iteration locals captured by this listener,
                                // so each dialog opens its own package.
                                redEnveHelper.getOpenRed(id, money);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    ToastUtil.showToast(msg);
                }
            }

            @Override
            public void onOpenRed(int code, String msg, double mon) {
                if (code == 10000) {
                    ToastUtil.showToast("打开成功");
                    DialogRedEnvelopes dialog = new DialogRedEnvelopes(activityContext, mon);
                    dialog.show();
                    // User info is reloaded only after a successful open.
                    UpdateUtils.getIns().getUserInfo();
                } else {
                    ToastUtil.showToast("打开失败");
                }
            }

        });
    }

    /**
     * onSign picks the dialog by streak length. With nowSignDays 7, meltBean 20 and cash 1,
     * DialogSign1 shows "+20金豆1元现金" and "连续签到7天"; any day other than 3 or 7 shows beans only.
     * Every branch ends in redEnveHelper.getReceive, either through the dialog click or directly
     * when isSign is false.
     */
    private void initSign() {
        goldHelper = new GetGoldHelper();
        goldHelper.setCallback(new PlatformCallback() {
            @Override
            public void onSign(boolean isSign, int nowSignDays, int cash, int meltBean) {
                if (isSign) {
                    //签到成功
                    if (nowSignDays == 3 || nowSignDays == 7) {
                        dialogSign1 = new DialogSign1(HomeActivity2.this, "+" + meltBean + "金豆" + cash + "元现金", "连续签到" + nowSignDays + "天");
                        dialogSign1.setClickListener(new DialogSign1.ClickListener() {
                            @Override
                            public void onClick() {
                                redEnveHelper.getReceive();
                            }
                        });
                        dialogSign1.show();
                    } else {
                        dialogSign = new DialogSign(HomeActivity2.this, "+" + meltBean + "金豆", "连续签到" + nowSignDays + "天");
                        dialogSign.setClickListener(new DialogSign.ClickListener() {
                            @Override
                            public void onClick() {
                                redEnveHelper.getReceive();
                            }
                        });
                        dialogSign.show();
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                    formatter.format(curDate);
                    // The saved timestamp is what setSignStatus later formats and compares with
                    // today to decide whether to prompt again.
                    UserCacheConfig.saveSignDate(curDate.getTime());
                    UserCacheConfig.saveSignNum(nowSignDays);
                } else {
                    redEnveHelper.getReceive();
                }
            }

        });
        // Created before setSignStatus runs, because that method may show it immediately.
        dialogTodaySign = new DialogTodaySign(this);
        dialogTodaySign.setClickListener(new DialogTodaySign.ClickListener() {
            @Override
            public void onClick() {
                goldHelper.sign();
            }
        });
        setSignStatus();
    }

    /**
     * Both the stored sign time and the current time are formatted as year-month-day text and
     * compared as strings. A sign-in at any hour yesterday gives a different string, so the prompt
     * shows. An earlier sign-in today gives the same string, so the prompt is dismissed and red
     * envelopes are fetched instead.
     */
    private void setSignStatus() {
        String times = DateFormatUtil.formatTimestamp("" + UserCacheConfig.getSignDate(), "yyyy年MM月dd日");
        // 获取当前时间
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        String time = formatter.format(date);
        if (!TextUtils.equals(times, time)) {
            dialogTodaySign.show();
        } else {
            if (dialogTodaySign != null){
                dialogTodaySign.dismiss();
            }
            redEnveHelper.getReceive();
        }
    }

    /**
     * Receives platformHelp results. Only code 10000 with a non-null rule moves on; other results
     * are ignored silently.
     */
    private class MyCallback extends PlatformCallback {
        @Override
        public void onSearchMatch(int code, final String matchNum, RuleBean rule) {
            if (code == 10000 && rule != null) {
                // The final matchNum parameter is captured by onAdd, so confirming the dialog adds
                // the same number that was searched.
                dialogAddMatch = new DialogAddMatch(activityContext, rule, rule.getType());
                dialogAddMatch.setListener(new DialogAddMatch.AddCallback() {
                    @Override
                    public void onAdd(RuleBean rule) {
                        platformHelp.addMatchNum(matchNum, rule);
                    }
                });
                dialogAddMatch.show();
            }
        }

        @Override
        public void onAddMatchNum(int code, String matchNum, RuleBean rule) {
            if (code == 10000 && rule != null) {
                // The dialog is hidden only if it exists and is showing, so a result that arrives
                // without a prior search dialog still opens the ready screen.
                if (dialogAddMatch != null && dialogAddMatch.isShowing()) {
                    dialogAddMatch.hide();
                }
                // The ready screen is opened with TYPE_JOIN and false here, while onReMatch passes
                // TYPE_REJOIN and true.
                GameReadyActivity.intentReady(activityContext, GameReceiveHelper.TYPE_JOIN, matchNum, rule,false);
            }
        }

        @Override
        public void onReMatch(String matchNum, RuleBean rule) {
            GameReadyActivity.intentReady(HomeActivity2.this, GameReceiveHelper.TYPE_REJOIN, matchNum, rule,true);
        }
    }

    /**
     * With presses at 0 s and 1.5 s, the second press records the profile sign-off and finishes
     * the activity. With presses at 0 s and 2.5 s, the delayed reset has already cleared mIsExit,
     * so the second press only shows the toast again. The first press returns true so the system
     * does not handle back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mIsExit) {
                ToastUtil.showToast("再按一次退出");
                mIsExit = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2 * 1000);
                return true;
            } else {
                UmStatUtils.getInstance().onProfileSignOff();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because installIntent checks getIntent() for the extra; without it
        // the old intent would be checked.
        setIntent(intent);
        activityContext = this;
        // installIntent runs 500 ms later on the main thread rather than inside onNewIntent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                installIntent(getIntent());
            }
        }, 500);

    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // checkMatch is posted 1000 ms after the first resume and 300 ms after each later one.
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
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    platformHelp.checkMatch();
                }
            }, 300);
        }
        // IM setup and the user-info refresh run on every resume, not only the first.
        IMManager.init(this);
        UpdateUtils.getIns().getUserInfo();
    }

    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
        // Reapplies the stored count so the chat badge is refreshed after every tab switch.
        setunReadNum(unReadNum);
    }

    public void setcurrenttab(int tabIndex) {
        selectTab(tabIndex);
    }

    /**
     * The raw value is stored but shown clamped, so -3 displays 0. Before initTabHostRes creates
     * chatTabItem, only the field is updated, and the next onTabChanged applies it.
     */
    public void setunReadNum(int num) {
        unReadNum = num;
        if (chatTabItem != null) {
            chatTabItem.setUnRead(num < 0 ? 0 : num);
        }
    }
}
