/*
 * Builds the free gold-bean popup, which has three sections: promoter binding, sharing and
 * inviting. The constructor finds the views, then creates the share picker, the WeChat helper and
 * a PlatformHelp whose replies reach MyPlatformCallback. Those replies fill the section texts and
 * icons, switch the promoter area between input and bound state, and set the invite count in the
 * subtitle. The share and invite buttons record shareType and open PopWindowShare. That picker
 * sends a cached or freshly downloaded bitmap to WeChat. A successful WeChat result reports
 * shareType to the platform, and a successful report reloads user info.
 */
package com.lorleno.zzkh.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BasePopUpWindow;
import com.lorleno.zzkh.games.bean.NotifyBean;
import com.lorleno.zzkh.platform.HomeActivityNew;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.lorleno.zzkh.utils.UpdateUtils;
import com.lorleno.zzkh.wx.WxHelper;
import com.lorleno.zzkh.wx.callback.IWXCallback;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.UrlConstants;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 免费得金豆
 */

public class PopWindowPeasGetFree extends BasePopUpWindow implements View.OnClickListener {

    /**
     * Each of the three sections has an icon and description that setData fills from list, plus an
     * action button.
     */
    private ImageView iv_extension_agent;//推广代理
    private TextView tv_extension_agent;
    private TextView tv_btn_extension_agent;

    /**
     * Text field for the promoter ID. onAgentInfo hides it, together with its button, once a
     * binding exists.
     */
    private EditText et_agent;//绑定代理
    private ImageView iv_share;//分享
    private TextView tv_share;
    private TextView tv_btn_share;

    private ImageView iv_invite;//邀请
    private TextView tv_invite;
    private TextView tv_btn_invite;

    private PlatformHelp platformHelp;

    private PopPeasListener listener;

    private PopWindowShare sharePop;

    private DialogRecord dialogRecord;
    /**
     * Starts empty, so the constructor's setData call changes nothing until onLoopBean supplies
     * items.
     */
    private ArrayList<NotifyBean> list = new ArrayList<>();

    /**
     * 1 means the share button, 2 means the invite button and -1 means no pending share.
     * MyWxCallback reads it and resets it after every result.
     */
    private int shareType = -1;

    private WxHelper wxHelper;

    /**
     * init must run first because the callbacks and setData use the views it finds. sharePop must
     * exist before setListener registers a callback on it.
     */
    public PopWindowPeasGetFree(Context context) {
        super(context);

        init();
        sharePop = new PopWindowShare(mContext);
        wxHelper = new WxHelper(new MyWxCallback());

        platformHelp = new PlatformHelp();
        platformHelp.setCallback(new MyPlatformCallback());
        platformHelp.getLoop(3);
        platformHelp.getAgentInfo();
        platformHelp.getAgentNum();

        setData();
        setListener();

    }

    /**
     * Posts an empty form to fetch the share image URL, loads that bitmap, then shares it.
     * shareToFriends is true from onShareFriends and false from onShareWx. An empty URL ends the
     * flow with nothing shared.
     */
    private void download(final boolean shareToFriends) {

        HashMap<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.GET_SHARE_IMG, params, new ResultCallback("img") {
            @Override
            public void onDataFine(String imgUrl) {
                if (TextUtils.isEmpty(imgUrl)) {
                    return;
                }
                // Both the URL and the loaded bitmap go into static fields on HomeActivityNew.
                // Later shares then find a non-null bitmap and skip this request.
                HomeActivityNew.imgUrl = imgUrl;
                DisplayImageTools.loadBitmap(mContext, imgUrl, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        HomeActivityNew.bitmap = bitmap;
                        wxHelper.shareBitmap(shareToFriends, HomeActivityNew.bitmap, HomeActivityNew.imgUrl);
                    }
                });
            }
        });
    }

    private void init() {

        iv_extension_agent = rootView.findViewById(R.id.iv_extension_agent);
        tv_extension_agent = rootView.findViewById(R.id.tv_extension_agent);
        tv_btn_extension_agent = rootView.findViewById(R.id.tv_btn_extension_agent);

        et_agent = rootView.findViewById(R.id.et_agent);

        iv_share = rootView.findViewById(R.id.iv_share);
        tv_share = rootView.findViewById(R.id.tv_share);
        tv_btn_share = rootView.findViewById(R.id.tv_btn_share);

        iv_invite = rootView.findViewById(R.id.iv_invite);
        tv_invite = rootView.findViewById(R.id.tv_invite);
        tv_btn_invite = rootView.findViewById(R.id.tv_btn_invite);

        // dismiss is overridden below, so closing also closes the record dialog and unregisters
        // wxHelper.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Placeholder count of zero until onMyAgentCount supplies the real number.
        setSubheadText("（已经邀请0人）");

    }

    private void setListener() {
        tv_btn_extension_agent.setOnClickListener(this);
        tv_btn_share.setOnClickListener(this);
        tv_btn_invite.setOnClickListener(this);

        sharePop.setListener(new PopWindowShare.Callback() {
            @Override
            public void onShareFriends() {

                // The cached bitmap from an earlier download is reused. download runs only when no
                // bitmap has been stored yet.
                if (HomeActivityNew.bitmap != null) {
                    wxHelper.shareBitmap(true, HomeActivityNew.bitmap, HomeActivityNew.imgUrl);
                    return;
                }
                download(true);
            }

            @Override
            public void onShareWx() {
                if (HomeActivityNew.bitmap != null) {
                    wxHelper.shareBitmap(false, HomeActivityNew.bitmap, HomeActivityNew.imgUrl);
                    return;
                }
                download(false);

            }

            @Override
            public void onDismiss() {

            }
        });

    }


    //重新获取用户信息
    private void updateData() {
        // Reloads the user info after the platform accepts a share report (onShare code 10000).
        UpdateUtils.getIns().getUserInfo();
        UpdateUtils.getIns().setListener(new UpdateUtils.Callback() {
            @Override
            public void onUpdateInfo(UserBean userBean) {
            }
        });
    }


    /**
     * Shows a toast and returns false for null or zero-length text. Whitespace-only input passes.
     */
    public static boolean checkEdit(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("输入为空");
            return false;

        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popwindow_peas_getfree;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The record dialog is closed only if it was created and is still showing.
        if (dialogRecord != null && dialogRecord.isShowing()) {
            dialogRecord.dismiss();
        }
        wxHelper.unRegist();
    }

    @Override
    protected PopType getPopType() {
        return PopType.FREE_GET_PEAS;
    }

    @Override
    protected String getTitle() {
        return "免费得金豆";
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_btn_extension_agent:
                // Null text is rejected before toString. Non-empty text goes to agentInsert, whose
                // reply arrives in onAgentInsert.
                if (et_agent.getText() == null) {
                    ToastUtil.showToast("输入为空");
                    return;
                }
                String text = et_agent.getText().toString();
                if (checkEdit(text)) {
                    platformHelp.agentInsert(text);
                }
                break;
            case R.id.tv_btn_share:
                // The type is set before the picker opens, so the WeChat result can report which
                // action produced the share.
                shareType = 1;
                sharePop.show();
                break;
            case R.id.tv_btn_invite:
                shareType = 2;
                sharePop.show();
                break;

        }
    }

    /**
     * Maps list position to section: 0 is the promoter, 1 is sharing and 2 is inviting. Items past
     * index 2 are ignored. With a two-item list, the invite section keeps its layout defaults.
     */
    public void setData() {
        //代理推广说明_0、分享说明_1、邀请说明_2
        if (list != null && list.size() > 0) {
            int length = list.size();
            for (int i = 0; i < length; i++) {
                NotifyBean bean = list.get(i);
                switch (i) {
                    case 0:
                        DisplayImageTools.loadImage(iv_extension_agent, bean.getIcon());
                        tv_extension_agent.setText(bean.getContent());
                        break;
                    case 1:
                        DisplayImageTools.loadImage(iv_share, bean.getIcon());
                        tv_share.setText(bean.getContent());
                        break;
                    case 2:
                        DisplayImageTools.loadImage(iv_invite, bean.getIcon());
                        tv_invite.setText(bean.getContent());
                        break;
                }
            }
        }
    }


    public void setListener(PopPeasListener listener) {
        this.listener = listener;
    }


    /**
     * Handles WeChat share results. Code 0 reports the share, -4 (refused) and -2 (cancelled) show
     * a toast, and any other code does nothing beyond the reset.
     */
    class MyWxCallback extends IWXCallback {
        @Override
        public void onShareCode(int code) {
            switch (code) {
                case 0:
                    Log.i("ShareLog", "微信分享成功.....");
                    if (shareType != -1) {
                        platformHelp.share(shareType);
                    }
                    break;
                case -4:
                    Log.i("ShareLog", "微信分享被拒绝.....");
                    ToastUtil.showToast("分享失败");
                    break;
                case -2:
                    Log.i("ShareLog", "微信分享取消.....");
                    ToastUtil.showToast("取消分享");
                    break;
            }

            // Reset after every code, so a later result cannot report the same share twice.
            shareType = -1;
        }
    }

    class MyPlatformCallback extends PlatformCallback {

        @Override
        public void onLoopBean(ArrayList<NotifyBean> list) {
            PopWindowPeasGetFree.this.list = list;
            setData();
        }

        @Override
        public void onAgentInsert(int code, String message) {

            // 10000 marks success. Re-querying the agent info lets onAgentInfo switch to the bound
            // view. Any other code shows the server message in a DialogNotify, with the generic
            // system-error text replaced by a submit-failed message.
            if (code == 10000) {
                platformHelp.getAgentInfo();
            } else {
                String content = message;
                if (TextUtils.equals("系统异常", message)) {
                    content = "提交失败";
                }

                DialogNotify dialogNotify = new DialogNotify.Builder(mContext)
                        .content(content).build();
                dialogNotify.show();
            }
        }

        @Override
        public void onAgentInfo(int code, String agent) {
            if (code == 10000 && !TextUtils.isEmpty(agent)) {
                tv_extension_agent.setVisibility(View.VISIBLE);
                tv_btn_extension_agent.setVisibility(View.GONE);
                et_agent.setVisibility(View.GONE);


                // The colour span starts just after the full-width colon in the fixed prefix. For
                // agent "123", only "123" is coloured.
                String agentInfo = "已绑定推广员\n推广员ID：" + agent;
                SpannableString textContent = new SpannableString(agentInfo);
                textContent.setSpan(new ForegroundColorSpan(Color.parseColor("#E0A02B")), agentInfo.indexOf("：") + 1, agentInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_extension_agent.setText(textContent);

            } else {
                // A failed lookup or an empty agent shows the input and button again.
                tv_extension_agent.setVisibility(View.GONE);
                et_agent.setVisibility(View.VISIBLE);
                tv_btn_extension_agent.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onMyAgentCount(String data) {
            // The count string from the platform is inserted as-is between the fixed words.
            setSubheadText("（已经邀请" + data + "人）");
        }

        @Override
        public void onShare(int code, String message) {
            // 10000 marks success, as in onAgentInsert.
            if (code == 10000) {
                updateData();
            } else {
                ToastUtil.showToast("分享失败");
            }
        }
    }


    public interface PopPeasListener {

        public void onPeasJoinMatch();

        public void onPeasGetFree();

    }

}
