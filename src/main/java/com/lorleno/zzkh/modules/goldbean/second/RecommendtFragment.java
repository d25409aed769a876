/*
 * Shows how many people the user has invited and lets them share an invite image to WeChat. The
 * invite count is fetched through GetGoldHelper on every resume and written to a label by a
 * callback. Sharing opens a dialog whose bitmap goes to WxHelper, and WeChat's result code comes
 * back through MyWxCallback, which reports a pending share type to PlatformHelp only when the
 * share succeeds.
 */
package com.lorleno.zzkh.modules.goldbean.second;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseFragment;
import com.lorleno.zzkh.dialog.DialogShare;
import com.lorleno.zzkh.modules.chat.activity.CpActivity;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.GetGoldHelper;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.lorleno.zzkh.wx.WxHelper;
import com.lorleno.zzkh.wx.callback.IWXCallback;
import com.zs.tools.utils.ToastUtil;

public class RecommendtFragment extends BaseFragment  implements View.OnClickListener {
    @BindView(R.id.tv_renshu)
    TextView tvRenshu;
    @BindView(R.id.tv_shengcheng)
    TextView tvShengcheng;
    private GetGoldHelper getGoldHelper;
    /**
     * Address sent with every shared bitmap, from either dialog choice.
     */
    String shareUrl="https://files.example/code/twoDimensionCode_user_wx_code_61160.png";
    private WxHelper wxHelper;
    private PlatformHelp platformHelp;
    /**
     * The share type to report after WeChat succeeds; -1 means nothing is pending.
     */
    private int shareType=-1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommendt;
    }

    @Override
    protected void initView() {
        tvShengcheng.setOnClickListener(this);
        tvRenshu.setOnClickListener(this);
        getGoldHelper=new GetGoldHelper();
        // The helpers must exist before initData sets the callback and before onResume asks for
        // the count.
        wxHelper=new WxHelper(new MyWxCallback());
        platformHelp=new PlatformHelp();
        initData();
    }

    public void initData() {
        getGoldHelper.setCallback(new PlatformCallback(){
            @Override
            public void onShareNum(int num) {
                // For example, a count of 3 shows "已邀请3人".
                tvRenshu.setText("已邀请"+num+"人");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_renshu:
                startActivity(new Intent(getActivity(), CpActivity.class));
                break;
            case R.id.tv_shengcheng:
                    shareType=2; // an invite, reported once WeChat shares it
                    DialogShare dialogShare=new DialogShare(getContext(),1);
                    dialogShare.setClickListener(new DialogShare.ClickListener() {
                        @Override
                        public void onShareFriends(Bitmap bitmap) {
                            // The two dialog choices differ only in the first argument passed to
                            // shareBitmap.
                            wxHelper.shareBitmap(true,bitmap,shareUrl);
                        }

                        @Override
                        public void onShareWx(Bitmap bitmap) {
                            wxHelper.shareBitmap(false,bitmap,shareUrl);
                        }
                    });
                    dialogShare.show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the count again on every resume, so the label updates after returning from
        // sharing or from another screen.
        setData();
    }

    private void setData() {
        getGoldHelper.getPersonNum();
    }

    /**
     * 通用分享回调
     */
    class MyWxCallback extends IWXCallback {
        @Override
        public void onShareCode(int code) {
            // 0: success, -2: cancelled by user, -4: denied
            switch (code) {
                case 0:
                    Log.i("WxShare", "微信分享成功.....");
                    // A share is reported only when an invite click has set a type first.
                    if (shareType!=-1){
                        platformHelp.share(shareType);
                    }
                    break;
                case -2:
                    Log.i("WxShare", "微信分享取消.....");
                    ToastUtil.showToast("取消分享");
                    break;
                case -4:
                    Log.i("WxShare", "微信分享被拒绝.....");
                    ToastUtil.showToast("分享失败");
                    break;
            }
            // Cleared after any result code, including ones not listed, so a later share is not
            // reported twice.
            shareType=-1;
        }
    }
}
