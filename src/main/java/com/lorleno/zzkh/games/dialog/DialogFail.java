/*
 * Non-cancelable result dialog showing the rounds played, the bonus amount and, when
 * GameContent.type is not 2, the points deducted, all taken from a GameResult. Its back and again
 * buttons dismiss the dialog first and then call the matching ClickListener method, so the
 * listener runs after the window is gone.
 */
package com.lorleno.zzkh.games.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.GameContent;
import com.lorleno.zzkh.games.bean.GameResult;
import com.zs.tools.utils.OSUtil;

/**
 * 游戏失败dialog
 */
public class DialogFail extends Dialog {

    public TextView tv_round;
    public TextView tv_bonus;
    public TextView tv_differ;
    public TextView tv_back;
    public TextView tv_again;

    private ClickListener mListener;
    private GameResult bean;

    public DialogFail(Context context, GameResult bean, ClickListener listener) {
        super(context, R.style.MyDialogStyle);
        // The listener is called from either button without a null check, so it must be non-null.
        this.mListener = listener;
        this.bean = bean;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void initView() {
        tv_round = findViewById(R.id.tv_round);
        tv_bonus = findViewById(R.id.tv_bonus);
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

        tv_again.setVisibility(View.GONE);

        tv_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.onAgain();
            }
        });

        if (bean != null) {
            // With round 3 this reads 本场累计：对决3轮.
            tv_round.setText("本场累计：对决" + bean.getRound() + "轮");
            tv_bonus.setText(GameContent.parseInt(bean.getBonus())
                    + GameContent.name_yuan +
                    GameContent.name_jiangjin+"被对方独享");
            // When GameContent.type is 2, tv_differ keeps whatever text the layout gives it.
            if(GameContent.type!=2) {
                tv_differ.setText("积分扣除" + bean.getScore() + "分！");
            }
        }
    }

    private void reDialogSize() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen less dp2px(60f) and height the screen less dp2px(200f), both
        // centred; on a 1080 by 1920 screen where those give 180 and 600, the dialog is 900 by
        // 1320.
        lp.width = OSUtil.getScreenWidth() - OSUtil.dp2px(getContext(),60f);

        lp.height = OSUtil.getScreenHeight()-OSUtil.dp2px(getContext(),200f);
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // setContentView triggers this callback, so sizing also happens here.
        reDialogSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fail);
        setCancelable(false);
        reDialogSize();
        initView();

    }

    public interface ClickListener {
        void onBack();
        void onAgain();
    }


}
