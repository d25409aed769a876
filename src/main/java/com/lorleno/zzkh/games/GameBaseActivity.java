/*
 * Holds the shared frame for game screens: a top bar with the user's card or bean balance, a
 * wallet line, a title and a mic area, with each subclass's own view placed inside a content
 * container. onCreate builds the frame, reads the subclass's top type, binds the views, fills the
 * counters and then inserts the subclass content. The counters come from UserCacheConfig, and
 * GameContent.type chooses which ones are shown. They are refreshed on every resume and whenever a
 * UserBean event is posted. Subclasses supply the content through getLayoutId, or through
 * createContentView when that returns 0.
 */
package com.lorleno.zzkh.games;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.zs.tools.bean.UserBean;
import com.zs.tools.media.AbsAudioPlayer;
import com.zs.tools.utils.UserCacheConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class GameBaseActivity extends BaseActivity {

    private static final String TAG = "GameBaseActivity";
    /**
     * Public and never set here, so subclasses or callers fill it in themselves.
     */
    public RuleBean ruleBean;
    protected TextView titleText;
    private FrameLayout fl_contains;
    private LinearLayout ll_top;
    private LinearLayout ll_wallat_top;
    private RelativeLayout rl_title;
    private ImageView iv_mark_top;
    protected TextView cardNumText;
    protected TextView numNameText;
    protected TextView walletText;
    protected LinearLayout micLayout;
    protected ImageView micIcon;
    protected TextView micText;
    protected AbsAudioPlayer effectPlayer;
    protected AbsAudioPlayer musicPlayer;
    private LinearLayout ll_background;
    /**
     * Taken from getTopType() in onCreate before checkTopType switches on it.
     */
    private TYPE_TOP type;

    /**
     * Keeps at most 7 characters and marks a cut with "..". A 10-character name becomes its first
     * 7 characters plus "..", 9 in all. Null or empty input gives "".
     */
    private String formatNickName(String nickName) {
        String newNickName;
        if (!TextUtils.isEmpty(nickName)) {
            if (nickName.length() > 7) {
                newNickName = nickName.substring(0, 7);
                newNickName += "..";
            } else {
                newNickName = nickName;
            }
        } else {
            newNickName = "";
        }
        return newNickName;
    }

    /**
     * All of these ids must exist in activity_game_base, because every later step writes to these
     * fields without null checks.
     */
    private void init() {
        ll_background = findViewById(R.id.ll_background);
        ll_top = findViewById(R.id.ll_top);
        rl_title = findViewById(R.id.rl_title);
        walletText = findViewById(R.id.tv_card_num_wallat);
        ll_wallat_top = findViewById(R.id.ll_wallat_top);
        iv_mark_top = findViewById(R.id.iv_mark_top);
        titleText = findViewById(R.id.tv_title);
        cardNumText = findViewById(R.id.tv_card_num);
        numNameText = findViewById(R.id.tv_num_name);
        fl_contains = findViewById(R.id.fl_contains);
        micLayout = findViewById(R.id.ll_mic);
        micText = findViewById(R.id.tv_mic);
        micIcon = findViewById(R.id.iv_mic);
    }

    /**
     * Mode 2 shows only the bean count and hides the wallet row. Any other mode shows the
     * relive-card count and the wallet money and hides the mark icon. The method is safe to call
     * repeatedly, because it only rewrites text and visibility from the cached values.
     */
    private void initBaseData() {
        if (GameContent.type == 2) {
            cardNumText.setText(UserCacheConfig.getBeanNum() + "");
            ll_wallat_top.setVisibility(View.GONE);
            numNameText.setText("金豆(个)");
            iv_mark_top.setImageResource(R.mipmap.ic_jindou);
        } else {
            cardNumText.setText(UserCacheConfig.getReliveCardNum() + "");
            walletText.setText(UserCacheConfig.getUserMoney() + "");
            numNameText.setText("开黑卡(张)");
            iv_mark_top.setVisibility(View.GONE);
        }
    }

    private void setSoundOff(boolean isOff) {
        if (effectPlayer != null) {
            effectPlayer.setSoundOff(isOff);
        }
        if (musicPlayer != null) {
            musicPlayer.setSoundOff(isOff);
        }
    }

    protected enum TYPE_TOP {
        HOME, READY, VS, RULE
    }

    /**
     * A value of -1 means "no change" and leaves both the cache and the label untouched. This
     * method tests type == 1, while initBaseData tests type == 2, so any other type value is saved
     * here as beans.
     */
    protected void updateCardNum(int amount) {
        if (GameContent.type == 1) {
            if (amount != -1) {
                UserCacheConfig.saveReliveCardNum(amount);
                cardNumText.setText(amount + "");
            }
        } else {
            updateBeanNum(amount);
        }
    }

    @SuppressLint("ResourceAsColor")
    protected void checkTopType() {
        switch (type) {
            case RULE:
                break;
            case HOME:
                break;
        }
    }


    /**
     * Saves the value to the cache before showing it, so the next initBaseData (from onResume or a
     * UserBean event) shows the same number.
     */
    protected void updateBeanNum(int amount) {
        if (amount != -1) {
            UserCacheConfig.saveBeanNum(amount);
            cardNumText.setText(amount + "");
        }
    }

    /**
     * Hides both the balance row and the title row. It must run after onCreate, since those fields
     * are bound in init().
     */
    protected void hideTopBar() {
        ll_top.setVisibility(View.GONE);
        rl_title.setVisibility(View.GONE);
    }


    protected void onContentReady() {
    }

    protected View createContentView() {
        return null;
    }

    protected abstract int getLayoutId();

    protected abstract TYPE_TOP getTopType();

    /**
     * A non-zero layout id is inflated against fl_contains with attachToRoot false, so it takes
     * that parent's layout params and is then added once by addView. Subclasses that return 0 must
     * override createContentView to supply the view.
     */
    protected void addContentView() {
        View contentView = null;
        if (getLayoutId() != 0) {
            contentView = getLayoutInflater().inflate(getLayoutId(), fl_contains, false);
        } else {
            contentView = createContentView();
        }
        fl_contains.addView(contentView);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_base);
        // Must come before checkTopType, which switches on this field.
        type = getTopType();
        // Views are bound before initBaseData, which writes to them.
        init();
        initBaseData();
        checkTopType();

        addContentView();

        // Registration comes last because a sticky UserBean is delivered right away on register,
        // and its handler touches the views bound above.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        initBaseData();
    }

    /**
     * Sticky delivery means a UserBean posted before this screen existed still refreshes the
     * counters once registration happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateUserInfo(UserBean bean) {
        initBaseData();
    }

}
