/*
 * Shows a game status dialog in one of two modes, chosen by the constructor used: a text mode with
 * a head image and two text lines, or a paid-revive mode that shows total, card cost, holdings and
 * deduction and offers a revive button. onCreate first binds views and fixed labels in init, then
 * fills them in initData, which applies setType to pick the mark image and background for the
 * status code. An optional countdown, started with setTimer or setTimerContent, updates the tick
 * text each tick and dismisses the dialog at zero. dismiss stops that countdown.
 */
package com.lorleno.zzkh.games.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseDialog;
import com.lorleno.zzkh.games.GameContent;
import com.zs.tools.utils.CusCountDownTimer;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

public class DialogWait extends BaseDialog {
    private ImageView iv_mark;
    private ImageView iv_head;
    private TextView tv_small;
    private TextView tv_big;
    private FrameLayout fl_mark;
    private RelativeLayout rl_bg_b;
    private RelativeLayout rl_background;

    private LinearLayout ll_pay;
    private TextView tv_total;
    private TextView tv_total_name;
    private TextView tv_card;
    private TextView tv_have;
    private TextView tv_need;
    private TextView tv_need_yuan;
    private TextView tv_need_yue;
    private TextView tv_need_yuan_yue;
    private LinearLayout ll_card;
    private TextView tv_card_name;
    private TextView tv_have_1;
    private TextView tv_take_off;
    private ImageView iv_balance;

    private Button btn_save;


    /**
     * Status code, one of the TYPE_ constants; setType switches on it, and getContentHeightDp
     * reads it to choose the height.
     */
    private int type = 0;
    private String title = "";
    private String smallText = "";
    private String bigText = "";
    private String headUrl = "";

    /**
     * Paid-mode values, set only by the eight-argument constructor and shown as plain text in
     * initData.
     */
    private double total = 0.0;
    private int card = 0;
    private int have = 0;
    private float need = 0.0f;
    private double takeOff = 0.0;

    // 1: 文字样式, 2: 付费复活样式
    private int typeDialog = -1;

    /**
     * Status codes for setType; any other value leaves the layout's default images.
     */
    public static final int TYPE_REVIVE_SUCC_OPPOSITE = 0;
    public static final int TYPE_REVIVE_SUCC_OUR = 1;
    public static final int TYPE_WAIT_SAVE_SELF = 2;
    public static final int TYPE_REVIVE_SELF_FAIL = 3;
    public static final int TYPE_IS_REVIVE_OPPOSITE = 4;
    public static final int TYPE_LAST_QUESTION = 5;//最后一题
    public static final int TYPE_WAIT_OPPOSITE_BUY = 6;
    public static final int TYPE_IS_SAVE_OUR = 7;//救下自己人
    public static final int TYPE_WAIT_SAVE_OPPOSITE = 8;
    public static final int TYPE_ALL_DEAD = 9;//全部死亡
    private DialogWait.OnDialogListener listener;
    /**
     * Refers to this dialog so the anonymous click handler can pass it to the listener.
     */
    private DialogWait dialogWait = this;

    public DialogWait(Context context) {
        super(context);
    }

    /**
     * Paid-revive mode: sets typeDialog to 2, so initData hides the text lines and shows the
     * payment panel.
     */
    public DialogWait(Context context, int type, String title, double total, int card, int have, float need,
                      double takeOff) {
        this(context);
        this.type = type;
        this.title = title;
        this.total = total;
        this.card = card;
        this.have = have;
        this.need = need;
        this.takeOff = takeOff;
        typeDialog = 2;
    }

    /**
     * Text mode: an empty smallText hides the small line, and an empty headUrl shows the default
     * head image.
     */
    public DialogWait(Context context, int type, String title, String smallText, String bigText, String headUrl) {
        this(context);
        this.type = type;
        this.title = title;
        this.smallText = smallText;
        this.bigText = bigText;
        this.headUrl = headUrl;
        typeDialog = 1;
    }

    /**
     * Needs the content view to be set, so it runs from onCreate; later steps dereference these
     * fields. Labels are built by joining GameContent names, and GameContent.type 2 swaps in the
     * peas icon and hides the card row.
     */
    private void init() {
        rl_background = findViewById(R.id.rl_background);
        rl_bg_b = findViewById(R.id.rl_bg_b);
        iv_mark = findViewById(R.id.iv_mark);
        iv_head = findViewById(R.id.iv_head);
        tv_small = findViewById(R.id.tv_content_small);
        tv_big = findViewById(R.id.tv_content_big);
        fl_mark = findViewById(R.id.fl_mark);
        ll_pay = findViewById(R.id.ll_pay);
        tv_total = findViewById(R.id.tv_total);
        tv_total_name = findViewById(R.id.tv_total_name);
        tv_card = findViewById(R.id.tv_card);
        tv_have = findViewById(R.id.tv_have);
        tv_need = findViewById(R.id.tv_need);
        tv_need_yuan = findViewById(R.id.tv_need_yuan);
        tv_need_yue = findViewById(R.id.tv_need_yue);
        tv_need_yuan_yue = findViewById(R.id.tv_need_yuan_yue);
        ll_card = findViewById(R.id.ll_card);
        tv_card_name = findViewById(R.id.tv_card_name);
        tv_have_1 = findViewById(R.id.tv_have_1);
        tv_take_off = findViewById(R.id.tv_take_off);
        iv_balance = findViewById(R.id.iv_balance);
        btn_save = findViewById(R.id.btn_save);
        tv_card_name.setText(GameContent.name_zhang + GameContent.name_kaiheika);
        tv_have_1.setText(GameContent.name_zhang + ")");

        tv_total_name.setText("总" + GameContent.name_jiangjin + "：");
        tv_need_yuan.setText(GameContent.name_yuan);
        tv_need_yue.setText("已从" + GameContent.name_zh_yue + "抵扣");
        tv_need_yuan_yue.setText(GameContent.name_yuan + "）");
        if (GameContent.type == 2) {
            iv_balance.setImageResource(R.mipmap.ic_peas);
            ll_card.setVisibility(View.GONE);
        } else {
            ll_card.setVisibility(View.VISIBLE);
            iv_balance.setImageResource(R.mipmap.ic_balance);

        }
    }

    /**
     * Built with the dialog, so it always exists; only startTimer in setTimer or setTimerContent
     * runs it.
     */
    private CusCountDownTimer timer = new CusCountDownTimer(new CusCountDownTimer.TimerListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // The tick value is shown with an "s" suffix; when setTimerContent supplied text, the
            // count is also written into the big line and the small tick view is hidden, e.g. a
            // tick value of 3 with content "x" gives "3x".
            tv_tick.setText(millisUntilFinished + "s");
            if (!TextUtils.isEmpty(timeContent)) {
                tv_big.setText(millisUntilFinished + timeContent);
                tv_tick.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTickFinish() {
            tv_tick.setText("0s");
            if (!TextUtils.isEmpty(timeContent)) {
                tv_big.setText("0" + timeContent);
            }
            // Reaching zero closes the dialog, which through dismiss also stops the timer.
            DialogWait.this.dismiss();
        }
    });

    private void initData() {
        tv_title.setText(title);
        // INVISIBLE rather than GONE, so the empty line still keeps its space in the layout.
        if (TextUtils.isEmpty(smallText)) {
            tv_small.setVisibility(View.INVISIBLE);
        }
        tv_small.setText(smallText);
        tv_big.setText(bigText);
        // With a URL the head is loaded as a circle and the mark is moved to 10dp from the top;
        // with no URL only the default image is loaded and visibility is left as the layout sets
        // it.
        if (!TextUtils.isEmpty(headUrl)) {
            iv_head.setVisibility(View.VISIBLE);
            DisplayImageTools.loadCircleImage(mContext, iv_head, headUrl);
            reSizeMark();
        } else {
            DisplayImageTools.loadCircleImageRes(mContext, iv_head, R.mipmap.ic_head_default);
        }
        // Runs after reSizeMark, so a type that sets its own margin, such as TYPE_REVIVE_SUCC_OUR
        // at 40dp, overrides the 10dp set above.
        setType(type);
        // Text mode needs nothing beyond the common setup above.
        if (typeDialog == 1) {

        } else if (typeDialog == 2) {
            tv_total.setText("" + GameContent.parseInt(total));
            tv_card.setText("" + card);
            tv_have.setText("" + have);
            tv_need.setText("" + need);
            tv_take_off.setText("" + takeOff);
            tv_small.setVisibility(View.GONE);
            tv_big.setVisibility(View.GONE);
            ll_pay.setVisibility(View.VISIBLE);
            // Disables itself on the first tap so the listener is called at most once per tap
            // sequence; expects setListener to have been called before the button is tapped, and
            // passes isSure as true.
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setClickable(false);
                    btn_save.setBackgroundResource(R.mipmap.bg_bottom_blue);
                    listener.onClick(dialogWait, true);
                }
            });
            // Must come after setOnClickListener, since Android makes a view clickable when a
            // click listener is set; doing it here keeps the button disabled. For example, a card
            // cost of 5 against a bean count of 3 disables it.
            if (card > UserCacheConfig.getBeanNum()) {
                btn_save.setBackgroundResource(R.mipmap.bg_bottom_blue);
                btn_save.setClickable(false);
                btn_save.setText("金豆不足");
            } else
                btn_save.setText("点击复活");

        }
    }

    /**
     * Sets only the mark container's top margin, to 10dp converted to pixels.
     */
    private void reSizeMark() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_mark.getLayoutParams();
        layoutParams.topMargin = OSUtil.dp2px(mContext, 10);
        fl_mark.setLayoutParams(layoutParams);
    }

    @Override
    protected int getContentHeightDp() {
        // TYPE_IS_SAVE_OUR gets 342dp and every other type 300dp, read from the current type,
        // which setType can change.
        if (type == TYPE_IS_SAVE_OUR) {
            return 342;
        } else {
            return 300;
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the countdown so ticks no longer write to the views or dismiss again after the
        // dialog is closed.
        if (timer != null) {
            timer.stopTimer();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dilog_wait;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initData();
    }

    public DialogWait setListener(DialogWait.OnDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A time of 0 returns without starting; otherwise the shared timer starts with only the tick
     * text updated.
     */
    public DialogWait setTimer(int time) {
        if (time == 0) {
            return this;
        }
        timer.startTimer(time);
        return this;
    }


    /**
     * Suffix for the countdown text in the big line; empty means only the tick view shows the
     * count.
     */
    private String timeContent = "";


    /**
     * A time of 0 returns without storing content or starting the timer.
     */
    public DialogWait setTimerContent(int time, String content) {
        if (time == 0) {
            return this;
        }
        timeContent = content;
        timer.startTimer(time);
        return this;
    }


    /**
     * 设置样式。
     */
    public void setType(int type) {
        // Touches views bound in init, so it needs onCreate to have run; only some cases reset the
        // background, so calling it again does not undo earlier changes.
        this.type = type;
        switch (type) {
            case TYPE_REVIVE_SUCC_OPPOSITE:
                iv_mark.setImageResource(R.mipmap.revive_mark_succ);
                reSizeMark();
                break;
            case TYPE_REVIVE_SUCC_OUR:
                rl_bg_b.setBackgroundResource(R.mipmap.revive_succ_bg);
                iv_mark.setImageResource(R.mipmap.revive_mark_succ);
                rl_background.setBackgroundResource(R.drawable.bg_dilog_red);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_mark.getLayoutParams();
                layoutParams.topMargin = OSUtil.dp2px(mContext, 40);
                fl_mark.setLayoutParams(layoutParams);
                break;
            case TYPE_WAIT_SAVE_SELF:
                iv_mark.setImageResource(R.mipmap.wait_save_mark);
                break;
            // Falls through to the next case, so TYPE_ALL_DEAD gets its own background plus the
            // fail mark.
            case TYPE_ALL_DEAD:
                rl_bg_b.setBackgroundResource(R.mipmap.revive_check_bg);
            case TYPE_REVIVE_SELF_FAIL:
                iv_mark.setImageResource(R.mipmap.revive_mark_fail);
                break;
            case TYPE_IS_REVIVE_OPPOSITE:
                rl_bg_b.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                iv_mark.setImageResource(R.mipmap.revive_mark_succ);
                break;

            case TYPE_LAST_QUESTION:
                rl_bg_b.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                iv_mark.setImageResource(R.mipmap.revive_wait_tick);
                tv_small.setTextSize(18);
                tv_big.setTextSize(14);
                break;
            case TYPE_WAIT_OPPOSITE_BUY:
                rl_bg_b.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                iv_mark.setImageResource(R.mipmap.revive_wait_tick);
                break;

            case TYPE_IS_SAVE_OUR:
                iv_mark.setImageResource(R.mipmap.revive_check_mark);
                break;

            case TYPE_WAIT_SAVE_OPPOSITE:
                rl_bg_b.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                iv_mark.setImageResource(R.mipmap.revive_wait_opposite);
                break;

            default:
                break;
        }
    }

    /**
     * isSure tells the caller which choice was made; the revive button always passes true.
     */
    public interface OnDialogListener {
        void onClick(Dialog dialog, boolean isSure);
    }

}
