/*
 * Collects a phone number and a four-digit verification code in a pop-up and passes them to a
 * ClickListener on submit. The phone field is prefilled from the cached user phone. Tapping
 * get-code validates the number, asks PlatformHelp to send a code and starts a 60-second countdown
 * that locks the button. When the countdown ends, the button is unlocked only if the field then
 * holds a valid number. Submit checks the phone format and the code before calling onSave.
 * Dismissing also dismisses a linked pop-up, if one is set, and stops the timer.
 */
package com.lorleno.zzkh.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseInfoPopUpWindow;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.utils.CusCountDownTimer;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

public class PopWindowInformation extends BaseInfoPopUpWindow implements View.OnClickListener {

    PopWindowInformation linkedPopWindow;
    EditText phoneInput;
    private TextView tv_drawmoney;
    private LinearLayout rl;
    private EditText et_code;
    private TextView tv_getCode;
    private boolean isTick = false; //true表示正在倒计时
    public ClickListener listener;
    private CusCountDownTimer timer;
    private PlatformHelp platformHelp = new PlatformHelp();

    @Override
    public void dismiss() {
        super.dismiss();
        if (linkedPopWindow != null) linkedPopWindow.dismiss();
        if (timer != null) timer.stopTimer();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.popwindow_info;
    }

    public PopWindowInformation(Context context) {
        super(context);
        // init creates the views and the timer that setData and setListener use, so it must run
        // first.
        init();
        setData();
        setListener();
    }

    private void init() {
        phoneInput = this.contentView.findViewById(R.id.et_phone_num);
        et_code = this.contentView.findViewById(R.id.et_code);
        rl = this.contentView.findViewById(R.id.rl_background);
        // Lets the background take focus when touched. It is also registered as a click target,
        // but onClick has no case for its id, so a tap on it runs no branch.
        rl.setFocusableInTouchMode(true);
        tv_drawmoney = this.contentView.findViewById(R.id.tv_drawmoney);
        tv_getCode = this.contentView.findViewById(R.id.tv_getCode);

        timer = new CusCountDownTimer(new CusCountDownTimer.TimerListener() {
            @Override
            public void onTick(long currentTime) {
                isTick = true;
                tv_getCode.setText(currentTime + "s");
                tv_getCode.setBackgroundResource(R.drawable.corners_wallet);
                // The button cannot be clicked while counting, so a second code request has to
                // wait for the countdown to finish.
                tv_getCode.setClickable(false);
            }

            @Override
            public void onTickFinish() {
                isTick = false;
                tv_getCode.setText("获取验证码");
                // The button is unlocked only when the current text passes OSUtil.isPhoneNum.
                // Otherwise it keeps the countdown background and stays unclickable.
                if (phoneInput.getText() != null && !TextUtils.isEmpty(phoneInput.getText().toString()) && OSUtil.isPhoneNum(phoneInput.getText().toString())) {
                    tv_getCode.setBackgroundResource(R.drawable.corners_22_gradient_blue);
                    tv_getCode.setClickable(true);
                }
            }
        });
    }

    private void setListener() {
        tv_drawmoney.setOnClickListener(this);
        tv_getCode.setOnClickListener(this);
        rl.setOnClickListener(this);

        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onPhoneCode(int errorCode, String hint, String code, int seconds) {
                // Code 10000 counts as success and shows nothing. Any other code shows the hint
                // text as a toast.
                if (errorCode != 10000) {
                    ToastUtil.showToast(hint);
                }
            }
        });
    }

    /**
     * Accepts exactly four ASCII digits: "0427" passes, while "427", "04271" or "04a7" fail with a
     * toast. An empty or null code fails with its own toast.
     */
    private boolean checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("验证码为空");
            return false;
        }
        if (code.matches("[0-9]{4}")) {
            return true;
        } else {
            ToastUtil.showToast("验证码错误");
            return false;
        }
    }


    @Override
    protected PopType getPopType() {
        return PopType.WALLET;
    }

    @Override
    protected String getTitleText() {
        return "快速补充信息";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_drawmoney://立即提现
                // With no listener set, submit does nothing, not even validation.
                if (listener != null) {
                    if (!OSUtil.checkPhoneNum(phoneInput.getText().toString())) {
                        ToastUtil.showToast("请输入正确的手机号格式");
                        return;
                    }
                    if (!checkCode(et_code.getText().toString())) {
                        ToastUtil.showToast("验证码错误");
                        return;
                    }
                    // Both values are re-read from the fields at this point, after both checks
                    // have passed.
                    listener.onSave(phoneInput.getText().toString(), et_code.getText().toString());
                }
                break;

            case R.id.tv_getCode://获取验证码
                String phone = phoneInput.getText().toString();
                if (!OSUtil.checkPhoneNum(phone)) {
                    // An invalid number returns without a toast and without starting the timer.
                    return;
                }
                platformHelp.getPhoneCode(phone);
                isTick = true;
                // The countdown starts right after the request, without waiting for the result in
                // onPhoneCode.
                timer.startTimer(60);
                break;

            case R.id.tv_school:
                if (listener != null) {
                    listener.onClick();
                }
                break;

        }
    }

    /**
     * 设置监听器
     */
    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }


    /**
     * 监听器
     */
    public interface ClickListener {
        void onSave(String phone, String code);

        void onClick();
    }

    public void setData() {
        // The field is left as it is when no phone is cached.
        if (!TextUtils.isEmpty(UserCacheConfig.getPhone())) {
            phoneInput.setText(UserCacheConfig.getPhone());
        }
    }
}
