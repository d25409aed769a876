/*
 * Shows a non-cancelable win summary sized relative to the screen, filled from a GameResult. The
 * constructor stores the result and callbacks and drops the title bar; onCreate sets the layout,
 * sizes the window and binds views in that order. Back dismisses and then calls onBack, while the
 * again button calls onAgain and leaves the dialog open.
 */
package com.lorleno.zzkh.games.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.GameContent;
import com.lorleno.zzkh.games.InOutRoomManager;
import com.lorleno.zzkh.games.bean.GameResult;
import com.zs.tools.utils.OSUtil;

/**
 * 答题胜利dialog
 */
public class DialogWin extends Dialog {
    private ClickListener mListener;
    private GameResult bean;
    public TextView tv_round, tv_score, tv_differ, tv_back, tv_again, tv_bonus, tv_oneBonus;
    public FrameLayout fl_money;

    public DialogWin(Context context, GameResult bean, ClickListener mListener) {
        super(context, R.style.MyDialogStyle);
        this.mListener = mListener;
        this.bean = bean;
        // Window features must be requested before any content view is set, which happens later in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void initView() {
        fl_money = findViewById(R.id.fl_money);
        tv_round = findViewById(R.id.tv_round);
        tv_bonus = findViewById(R.id.tv_bonus);
        tv_oneBonus = findViewById(R.id.tv_oneBonus);
        tv_score = findViewById(R.id.tv_score);
        tv_differ = findViewById(R.id.tv_differ);
        tv_back = findViewById(R.id.tv_back);
        tv_again = findViewById(R.id.tv_again);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.onBack();
            }
        });
        tv_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAgain();
            }
        });
        // The money panel shows only when GameContent.type is 1.
        if (GameContent.type == 1) {
            fl_money.setVisibility(View.VISIBLE);
        } else {
            fl_money.setVisibility(View.GONE);
        }
        tv_again.setText("分享战绩得10金豆");
        // With a null result only the fixed texts are set.
        if (bean != null) {
            tv_round.setText("本场累计：对决" + bean.getRound() + "轮");
            tv_bonus.setText("我方独享全额" + GameContent.name_jiangjin + ":" + GameContent.parseInt(bean.getBonus()) + GameContent.name_yuan + "！");
            tv_oneBonus.setText("赚到:" + GameContent.parseInt(bean.getOneBonus()) + GameContent.name_yuan_dou);
            // The cast applies to the bonus before the division, giving an integer quotient, e.g.
            // bonus 100.9 with 3 players gives 100 / 3 = 33; the size check keeps the division
            // from running with zero players, in which case tv_score keeps its layout text.
            if (GameContent.type == 2 && InOutRoomManager.getInstace().getLeftList().size() != 0)
                tv_score.setText("每人分得:" + (int) bean.getBonus() / InOutRoomManager.getInstace().getLeftList().size() + "金豆");
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // setContentView triggers this callback, so the size is applied again whenever the content
        // is replaced.
        reDialogSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_win);
        setCancelable(false);
        reDialogSize();
        initView();
    }

    public interface ClickListener {
        void onBack();

        void onAgain();
    }

    /**
     * 重设dialog的位置和大小
     */
    public void reDialogSize() {
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Width is the screen width minus 60dp, e.g. 1080px at density 3 gives 1080 - 180 = 900px;
        // height is the screen height minus 200dp.
        lp.width = OSUtil.getScreenWidth() - OSUtil.dp2px(getContext(), 60);
        lp.height = OSUtil.getScreenHeight() - OSUtil.dp2px(getContext(), 200);

        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
    }
}
