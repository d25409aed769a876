/*
 * A withdrawal pop-up where the user enters an amount. It shows the cached phone number read-only
 * and the cached balance. It takes a four-digit verification code and an amount, validates them,
 * and sends the request through PlatformHelp, whose callback reports the result. The "get code"
 * button starts a 60-step countdown that keeps it unclickable until the countdown finishes.
 * Balance updates arrive as sticky EventBus UserBean events, so the window registers in the
 * constructor and unregisters in dismiss, which also closes any open record dialogs and stops the
 * countdown.
 */
package com.lorleno.zzkh.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BasePopUpWindow;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.lorleno.zzkh.utils.UpdateUtils;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.CusCountDownTimer;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的钱包 提现
 */

public class PopWindowWallet extends BasePopUpWindow implements View.OnClickListener {
    EditText etPhoneNum;
    private EditText et_code;
    private EditText et_money;
    private  TextView tv_getCode;
    private  TextView tv_drawmoney;
    private TextView tv_left_wallet,tv_right_wallet;
    private DialogRecord dialogDraw;
    private DialogRecord dialogSum;
    private CusCountDownTimer timer;
    private boolean isTick=false;
    private PlatformHelp platformHelp;
    /**
     * init must run before setData and setListener, because both of them use the views that init
     * looks up from contentView.
     */
    public PopWindowWallet(Context context) {
        super(context);
        EventBus.getDefault().register(this);
        platformHelp= new PlatformHelp();
        init();
        setData();
        setListener();
    }

    /**
     * String.matches must match the whole string, so only exactly four ASCII digits pass. For
     * example, "0123" passes, while "123" and "12345" fail with a toast.
     */
    private boolean checkCode(String code) {
        if (TextUtils.isEmpty(code)){
            ToastUtil.showToast("验证码为空");
            return false;
        }else {
            if (!code.matches("[0-9]{4}")){
                ToastUtil.showToast("验证码错误");
                return false;
            }
        }
        return true;
    }
    /**
     * The pattern accepts either a single 0 or a number with no leading zero, then an optional dot
     * with up to two decimals. For example, "12.5" and "5." pass, while "012" and "1.234" fail.
     */
    private boolean checkMoney(String drawMoney) {

        if (TextUtils.isEmpty(drawMoney)){
            ToastUtil.showToast("请输入提现金额");
            return false;
        } else if (!drawMoney.matches("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$")){
            ToastUtil.showToast("提现金额格式错误");
            return false;
        }else if (TextUtils.equals("0",drawMoney)||TextUtils.equals("0.0",drawMoney)||TextUtils.equals("0.00",drawMoney)){
            ToastUtil.showToast("提现金额不能为0");
            return false;
        }

        return true;
    }

    private void init() {
        etPhoneNum= contentView.findViewById(R.id.et_phone_num);
        // Disabling the field, removing focus and clearing the key listener keep the user from
        // editing it. It only shows the phone number filled in by setData.
        etPhoneNum.setEnabled(false);
        etPhoneNum.setFocusable(false);
        etPhoneNum.setKeyListener(null);
        et_code= contentView.findViewById(R.id.et_code);
        et_money= contentView.findViewById(R.id.et_money);
        tv_getCode= contentView.findViewById(R.id.tv_getCode);
        tv_drawmoney= contentView.findViewById(R.id.tv_drawmoney);
        tv_left_wallet= contentView.findViewById(R.id.tv_left_wallet);
        tv_right_wallet= contentView.findViewById(R.id.tv_right_wallet);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });

        // Each tick shows the remaining seconds and makes the button unclickable. When the
        // countdown finishes, the label is restored, but the button is re-enabled only if the
        // phone field holds a number that OSUtil.isPhoneNum accepts.
        timer=new CusCountDownTimer(new CusCountDownTimer.TimerListener() {
            @Override
            public void onTick(long time) {
                isTick=true;
                tv_getCode.setText(time+"s");
                tv_getCode.setBackgroundResource(R.drawable.corners_wallet);
                tv_getCode.setClickable(false);
            }
            @Override
            public void onTickFinish() {
                isTick=false;
                tv_getCode.setText("获取验证码");
                if (etPhoneNum.getText()==null|| TextUtils.isEmpty(etPhoneNum.getText().toString())|| !OSUtil.isPhoneNum(etPhoneNum.getText().toString())){
                    return;
                }else {
                    tv_getCode.setBackgroundResource(R.drawable.corners_22_gradient_blue);
                    tv_getCode.setClickable(true);
                }
            }
        });

    }
    private void setListener() {
        tv_drawmoney.setOnClickListener(this);
        tv_getCode.setOnClickListener(this);
        tv_left_wallet.setOnClickListener(this);
        tv_right_wallet.setOnClickListener(this);
        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onDrawmoneyApply(int code, String msg) {
                // The code 10000 is treated as success: a notice is shown and user info is
                // refreshed. On success the submit button stays disabled. On any other code it is
                // made clickable again after onClick disabled it.
                if (code==10000){
                    new DialogNotify.Builder(mContext).content("申请成功").build().show();
                    UpdateUtils.getIns().getUserInfo();
                }else {
                    new DialogNotify.Builder(mContext).content("申请失败").build().show();
                    tv_drawmoney.setBackgroundResource(R.drawable.corners_wallet);
                    tv_drawmoney.setClickable(true);
                }
            }

            @Override
            public void onPhoneCode(int code, String msg, String phoneCode,int type) {
                // A failed code request shows the server message. A successful one is silent,
                // because the countdown was already started in onClick.
                if (code!=10000){
                    ToastUtil.showToast(msg);
                }
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.popwindow_wallet;
    }
    /**
     * Stopping the timer keeps later ticks from updating views after the window closes.
     * Unregistering pairs with the register call in the constructor.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dialogSum!=null&&dialogSum.isShowing()){
            dialogSum.dismiss();
        }
        if (dialogDraw!=null&&dialogDraw.isShowing()){
            dialogDraw.dismiss();
        }
        if (timer!=null) timer.stopTimer();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected PopType getPopType() {
        return PopType.WALLET;
    }
    @Override
    protected String getTitle() {
        return "我的钱包";
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_wallet:
                dialogDraw=new DialogRecord(mContext, DialogRecord.SHOW_TYPE.DRAW_RECORD,"提现记录");
                dialogDraw.show();
                break;
            case R.id.tv_left_wallet:
                dialogSum=new DialogRecord(mContext, DialogRecord.SHOW_TYPE.SUM_RECORD,"余额变化记录");
                dialogSum.show();
                break;
            // The checks run in this order: phone, code, amount format, then balance. Each failure
            // returns early. Double.valueOf cannot fail here, because checkMoney has already
            // passed the pattern. For example, "12.50" against a cached balance of 10.0 shows
            // "余额不足！".
            case R.id.tv_drawmoney://申请提现
                String phone = etPhoneNum.getText().toString();
                if (!OSUtil.checkPhoneNum(phone)){
                    return;
                }
                String code = et_code.getText().toString();
                if (!checkCode(code)) return;
                final String drawMoney = et_money.getText().toString();
                if (!checkMoney(drawMoney)){
                    return;
                }
                if (Double.valueOf(drawMoney)> UserCacheConfig.getUserMoney()){
                    ToastUtil.showToast("余额不足！");
                    return;
                }
                // The button is greyed out and made unclickable so the same withdrawal cannot be
                // sent twice while the request is pending.
                tv_drawmoney.setBackgroundResource(R.drawable.corners_wallet_gray);
                tv_drawmoney.setClickable(false);
                platformHelp.drawmoneyApply(phone,code,drawMoney);
                break;
            case R.id.tv_getCode:
                // The code is requested and the 60-step countdown starts only when
                // OSUtil.checkPhoneNum accepts the number.
                String phoneNum=etPhoneNum.getText().toString();
                if (OSUtil.checkPhoneNum(phoneNum)){
                    platformHelp.getPhoneCode(phoneNum);
                    isTick=true;
                    timer.startTimer(60);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Because the subscription is sticky, the last posted UserBean is also delivered on
     * registration. The handler runs on the main thread and shows userMoney as the top amount.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(UserBean userBean){
        if (userBean!=null){
            setTopNum(userBean.getUserMoney()+"");
        }
    }
    public void setData() {
        tv_left_wallet.setText("余额变化记录");
        tv_right_wallet.setText("提现记录");
        // The phone field is filled only when a cached phone number is present. Otherwise it stays
        // empty, and withdrawal and code requests fail the phone check.
        if (!TextUtils.isEmpty(UserCacheConfig.getPhone())){
            etPhoneNum.setText(UserCacheConfig.getPhone());
        }
        setTopContent("账户金额(元)");
        setTopNum(UserCacheConfig.getUserMoney()+"");
    }
}
