/*
 * Shows an invite-code share card for the current user, made of a nickname label, the user id as
 * the code, and a QR image. onCreate binds views, starts the QR request with a fixed type and no
 * room code, fills the text and sizes the window to full screen. As in DialogShare, the share
 * buttons hand the linear layout's drawing cache to the ClickListener before dismissing, and
 * tapping the outer frame dismisses. Back presses and outside touches are ignored.
 */
package com.lorleno.zzkh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

public class DialogShareInav extends Dialog {
    private Context mContext = null;
    private TextView tv_name;
    private TextView tv_code;
    private TextView tv_share_name;

    private LinearLayout lin_share_weixin;
    private LinearLayout lin_share_friends;

    private ImageView iv_code;
    private LinearLayout linear;
    private ImageView img_groud;
    private FrameLayout rl;
    private TextView tv_myname;
    private TextView tv_confirm;

    public DialogShareInav(Context context) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        // Takes only a context; all text comes from UserCacheConfig when onCreate runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private PlatformHelp platformHelp;

    private void init() {
        rl = findViewById(R.id.rl);
        tv_name = findViewById(R.id.tv_name);
        tv_myname = findViewById(R.id.tv_myname);
        tv_code = findViewById(R.id.tv_code);
        iv_code = findViewById(R.id.iv_code);
        linear = findViewById(R.id.linear);
        // With caching on, the share handlers read a snapshot of the card as drawn at tap time,
        // including whichever QR image has loaded by then.
        linear.setDrawingCacheEnabled(true);
        linear.buildDrawingCache();
        img_groud = findViewById(R.id.img_groud);
        tv_share_name = findViewById(R.id.tv_share_name);
        lin_share_weixin = findViewById(R.id.lin_share_weixin);
        lin_share_friends = findViewById(R.id.lin_share_friends);
        lin_share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses after the listener returns, and also when none is set.
                if (listener != null) listener.onShareWx(linear.getDrawingCache());
                dismiss();
            }
        });
        lin_share_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onShareFriends(linear.getDrawingCache());
                dismiss();
            }
        });
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the outer frame closes the dialog without sharing.
                dismiss();
            }
        });
    }

    /**
     * Measures with UNSPECIFIED specs, lays the view out at its preferred size from the origin,
     * and returns its drawing cache.
     */
    private Bitmap convertViewToBitmap(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void initData() {
        // The nickname goes through OSUtil.getStrNum with 6 before the fixed label suffix, and the
        // numeric user id becomes the code text.
        tv_myname.setText(OSUtil.getStrNum(UserCacheConfig.getNickName(), 6) + "的邀请码：");
        tv_code.setText(UserCacheConfig.getUserId() + "");
    }

    protected void setWindowStyle() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 设置高度
        lp.gravity = Gravity.CENTER; // 设置内容显示的位置
        window.setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setClickListener(DialogShareInav.ClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shareinav);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
        // A fixed image fills the QR slot straight away. The invite QR code's url, delivered to
        // onZixing, replaces it through DisplayImageTools, with no manual download thread.
        DisplayImageTools.loadImage(iv_code, "https://files.example/apk/download.png");
        platformHelp = new PlatformHelp();
        // The callback is set before getZxingCode so that the url it reports reaches iv_code.
        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onZixing(String url) {
                DisplayImageTools.loadImage(iv_code, url);
            }
        });
        // Always sends type 1 with no code, whereas DialogShare passes its constructor's type and
        // matchNum here.
        platformHelp.getZxingCode(1, null);

        initData();
        setWindowStyle();
    }

    private ClickListener listener;

    public interface ClickListener {
        void onShareWx(Bitmap bitmap);

        void onShareFriends(Bitmap bitmap);
    }

    @Override
    public void show() {
        // A repeat show while visible dismisses first and then shows again.
        if (isShowing()) dismiss();
        super.show();
    }
}
