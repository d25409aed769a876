/*
 * Shows a bonus popup for a Bonus value: amounts from the bean, the current rule's sponsor image
 * from InOutRoomManager, and a marker image picked by GameContent.type. The dialog closes itself
 * two seconds after onCreate, and an optional countdown started through setTimer updates tv_tick
 * and also closes it when it ends. dismiss stops that countdown whichever path closes the dialog.
 */
package com.lorleno.zzkh.games.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.GameContent;
import com.lorleno.zzkh.games.InOutRoomManager;
import com.lorleno.zzkh.games.bean.Bonus;
import com.zs.tools.utils.CusCountDownTimer;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.image.DisplayImageTools;

public class DialogBonus extends Dialog {


    public TextView tv_total;
    public TextView tv_tick;
    public ImageView iv_mark;
    public TextView tv_bonus;

    public ImageView iv_mark_qian;

    private CusCountDownTimer timer;
    private Bonus bean;

    public DialogBonus(Context context, Bonus bean) {
        super(context, R.style.MyDialogStyle);
        this.bean = bean;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The timer is built here but only runs once setTimer is called; its callbacks write to
        // tv_tick, which is assigned only when onCreate runs initView.
        timer = new CusCountDownTimer(new CusCountDownTimer.TimerListener() {
            @Override
            public void onTick(long time) {
                tv_tick.setText(time + "s");
            }

            @Override
            public void onTickFinish() {
                tv_tick.setText("0s");
                dismiss();
            }
        });
    }

    private void initView() {
        tv_total = findViewById(R.id.tv_total);
        tv_tick = findViewById(R.id.tv_tick);
        tv_bonus = findViewById(R.id.tv_bonus);
        iv_mark_qian = findViewById(R.id.iv_mark_qian);
        iv_mark = findViewById(R.id.iv_mark);
        // With a null bean the text views keep their layout content and no sponsor or marker image
        // is set.
        if (bean != null) {
            tv_total.setText(GameContent.parseInt(bean.getAwardPool()) + GameContent.name_yuan_dou);
            tv_bonus.setText(GameContent.parseInt(bean.getBonus()) + GameContent.name_yuan_dou + "！");
            if (InOutRoomManager.getInstace().getRuleBean() != null) {
                DisplayImageTools.loadImage(iv_mark, InOutRoomManager.getInstace().getRuleBean().getSponsorImg());
            }
            if(GameContent.type==2){
                iv_mark_qian.setImageResource(R.mipmap.ic_sponsor_sadou);
            }else{
                iv_mark_qian.setImageResource(R.mipmap.ic_sponsor_saqian);
            }
        }
    }

    private void reDialogSize() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width less OSUtil.dp2px(60f); if that returns 180, a 1080-pixel
        // screen gives a 900-pixel dialog.
        lp.width = OSUtil.getScreenWidth() - OSUtil.dp2px(getContext(),60f);
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (timer != null) {
            timer.stopTimer();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // setContentView triggers this callback, so the window is sized here as well as in
        // onCreate.
        reDialogSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bonus);
        setCancelable(false);
        reDialogSize();
        initView();
        // Closes the dialog after 2000 ms whether or not a countdown is running.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);

    }

    public DialogBonus setTimer(int time) {
        // A time of 0 leaves the timer stopped, so only the two-second auto close applies.
        if (time == 0) {
            return this;
        }
        timer.startTimer(time);
        return this;
    }
}
