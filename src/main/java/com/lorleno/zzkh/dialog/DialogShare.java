/*
 * Builds a share card that shows either a room number with a title or the current user's invite
 * code, plus a background image and a QR code fetched at runtime. onCreate binds views, asks
 * PlatformHelp for a QR url for the given type and room code, and downloads that image on a worker
 * thread. The worker hands the bitmap back through handler to iv_code. The two share buttons pass
 * the linear layout's drawing cache to the ClickListener and then dismiss, while tapping the outer
 * frame only dismisses. The dialog fills the screen and ignores back presses and outside touches.
 */
package com.lorleno.zzkh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.modules.HomeActivity2;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class DialogShare extends Dialog {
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
    private int type = -1;
    private String matchNum = null;
    private String title = null;

    public DialogShare(Context context, int type) {
        // Passes null name, code and image url, which puts initData into invite-code mode with a
        // randomly picked background.
        this(context, type, null, null, null);
    }

    private String imgUrl = null;

    public DialogShare(Context context, int type, String name, String code, String imgUrl) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
        this.type = type;
        this.title = name;
        this.matchNum = code;
        this.imgUrl = imgUrl;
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
        // With caching enabled, getDrawingCache in the share handlers returns a snapshot of the
        // card as currently drawn.
        linear.setDrawingCacheEnabled(true);
        linear.buildDrawingCache();
        img_groud = findViewById(R.id.img_groud);
        tv_share_name = findViewById(R.id.tv_share_name);
        lin_share_weixin = findViewById(R.id.lin_share_weixin);
        lin_share_friends = findViewById(R.id.lin_share_friends);
        lin_share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap is taken at tap time, after the QR and background may have loaded;
                // dismiss runs whether or not a listener is set.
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
                dismiss();
            }
        });
    }

    /**
     * Measures the view with UNSPECIFIED specs so it takes its own preferred size, lays it out at
     * the origin, then returns its drawing cache as a bitmap.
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
        // matchNum picks the mode. When it is non-null, the card shows a room label, the code and
        // the title. When it is null, the card shows the nickname passed through OSUtil.getStrNum
        // with 6, and the user id as the code.
        if (matchNum != null) {
            tv_name.setText("房间号：");
            tv_code.setText(matchNum);
            tv_share_name.setText(title + "");
        } else {
            tv_myname.setText(OSUtil.getStrNum(UserCacheConfig.getNickName(), 6) + "的邀请码：");
            tv_code.setText(UserCacheConfig.getUserId() + "");
        }
        if (imgUrl != null) {
            DisplayImageTools.loadImage(img_groud, this.imgUrl);
        } else {
            // With no url given, picks a background from HomeActivity2.ruleCacheIndex at a random
            // index from 0 to size minus 1; with 4 entries, nextInt(4) yields 0 through 3. nextInt
            // throws IllegalArgumentException on an empty list, so the list must hold at least one
            // entry first.
            Random rand = new Random();
            int index = rand.nextInt(HomeActivity2.ruleCacheIndex.size());
            DisplayImageTools.loadImage(img_groud, HomeActivity2.ruleCacheIndex.get(index).getVsImg());
        }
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

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
        DisplayImageTools.clearMemory(mContext);
        platformHelp = new PlatformHelp();
        // The callback is registered before getZxingCode so the url can be delivered, and each
        // delivered url is handed to getImageBitmap for download.
        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onZixing(String url) {
                getImageBitmap(url);
            }
        });
        // Sends the constructor's type and matchNum, so the room code, when set, is part of the
        // request.
        platformHelp.getZxingCode(type, matchNum);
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
        if (isShowing()) dismiss();
        super.show();
    }

    /**
     * Created when the dialog is constructed, so it is bound to that thread's Looper, normally the
     * main thread, which lets worker threads hand bitmaps to iv_code. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Bitmap bitmap = (Bitmap) message.obj;
            // A null bitmap, which comes from a stream BitmapFactory could not decode, clears the
            // image.
            iv_code.setImageBitmap(bitmap);
            return false;
        }
    });

    public void getImageBitmap(final String url) {
        // Network I/O runs on a new thread because Android forbids it on the main thread, and the
        // UI update goes back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL imgUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    Message message = new Message();
                    message.what = 0;
                    message.obj = bitmap;
                    // The message is sent before the stream closes, and handleMessage ignores
                    // what. On a MalformedURLException or IOException no message is sent, so
                    // iv_code keeps its current image.
                    handler.sendMessage(message);
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
