/*
 * Lets the user turn blocking of one target user on or off with a toggle. Turning it on sends
 * pullBlack and turning it off sends relieverBlack through RelatioHelper, and each result is shown
 * as a toast. The target id and the current relationship come from intent extras, and a
 * relationship of 3 or more starts with the toggle on. For about one second after initView,
 * isFirst makes onCheck return early, so that initial toogleOn sends no request.
 */
package com.lorleno.zzkh.modules.my;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.modules.my.black.ToogleButton;
import com.lorleno.zzkh.utils.RelatioHelper;
import com.zs.tools.utils.ToastUtil;

public class BlackListSettingActivity extends BaseActivity implements View.OnClickListener, ToogleButton.OnCheckListener{

    private ImageView img_back;
    private ToogleButton img_switch;
    /**
     * This stays 0 when the "user_id" extra is absent, and onCheck then sends nothing in either
     * direction.
     */
    int targetUserId;
    private RelatioHelper relatioHelper;
    private int relation;
    /**
     * This is true from creation until the delayed runnable clears it. While it is set, every
     * toggle change is ignored.
     */
    private boolean isFirst = true;

    private void initListener() {
        img_back.setOnClickListener(this);
        img_switch.setOnCheckListener(this);
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        img_switch = findViewById(R.id.img_switch);
        // The handler is created on the main thread, and isFirst is cleared 1000 ms after this
        // post. A user toggle inside that window is also ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirst = false;
            }
        },1000);
        // For example, a relation of 3 or 4 turns the switch on, while 0 to 2 leave it off.
        if (relation>=3){
            img_switch.toogleOn();
        }
    }

    @Override
    public void onCheck(boolean isCheck) {
        if (isFirst){
            return;
        }
        if (isCheck) {
            if (targetUserId != 0) {
                // The id is sent as a decimal string, so 42 becomes "42".
                relatioHelper.pullBlack(targetUserId + "");
            }
        } else {
            if (targetUserId != 0) {
                relatioHelper.relieverBlack(targetUserId + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist_setting);
        // If an extra is missing, the field keeps its default of 0.
        if (getIntent().hasExtra("user_id")) {
            targetUserId = getIntent().getIntExtra("user_id", 0);
        }
        if (getIntent().hasExtra("user_relationship")) {
            relation = getIntent().getIntExtra("user_relationship", 0);
        }
        // The callback is registered before initView, so any toggle after the first second has a
        // handler for its reply.
        relatioHelper = new RelatioHelper();
        relatioHelper.setCallback(new RelatioHelper.RelatioCallBack() {
            @Override
            public void onBlack(int code, String msg, String uid) {
                // A code of 10000 counts as success and "系统异常" as a generic failure. Any
                // other result shows msg exactly as received.
                String blackMsg = "拉黑失败";
                if (code==10000){
                    blackMsg = "拉黑成功";
                }else if (TextUtils.equals(msg, "系统异常")){
                    blackMsg = "拉黑失败";
                }else {
                    ToastUtil.showToast(msg);
                    return;
                }
                ToastUtil.showToast(blackMsg);
            }

            @Override
            public void onRelieve(int code, String msg, String uid) {
                // This uses the same rules as onBlack: code 10000 means success, "系统异常" gives the
                // failure text, and any other reply shows msg as it came.
                String relieveMsg = "解除拉黑失败";
                if (code==10000){
                    relieveMsg = "解除拉黑成功";
                }else if (TextUtils.equals(msg, "系统异常")){
                    relieveMsg = "解除拉黑失败";
                }else {
                    ToastUtil.showToast(msg);
                    return;
                }
                ToastUtil.showToast(relieveMsg);
            }
        });
        // initView reads relation, so the extras have to be read before this call.
        initView();
        initListener();
    }
}
