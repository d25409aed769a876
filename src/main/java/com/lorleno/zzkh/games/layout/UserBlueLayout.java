/*
 * Builds a player badge entirely in code: a one-line name label with a blue background, and a
 * round avatar drawn on top of it inside one FrameLayout. Callers can change the avatar from a
 * resource id or a URL, change the name text, and switch the label to its green background with
 * setColor. The avatar sits at the top-left corner and overlaps the left end of the label.
 */
package com.lorleno.zzkh.games.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.image.DisplayImageTools;
import com.zs.tools.widget.SquareImageView;

public class UserBlueLayout extends FrameLayout {

    private SquareImageView iv_head;

    private TextView tv_name;

    private Context mContext;

    private int tag;

    public UserBlueLayout(Context context) {
        this(context, null);
    }

    public UserBlueLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserBlueLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is stored before init() runs, because init() uses it to create both child
        // views and to convert dp values.
        mContext = context;
        init();
    }

    private void init() {
        tv_name = new TextView(mContext);
        tv_name.setBackgroundResource(R.mipmap.bg_vs_name_blue);
        tv_name.setTextSize(10);
        tv_name.setTextColor(getResources().getColor(R.color.text_name));
        tv_name.setGravity(Gravity.CENTER);
        tv_name.setLines(1);
        tv_name.setEllipsize(TextUtils.TruncateAt.END);
        // The 10dp inner padding on each side narrows the text area of the 74dp label, so together
        // with one line and END ellipsizing, long names end in "…" before they reach the edges of
        // the background.
        tv_name.setPadding(OSUtil.dp2px(mContext, 10), 0, OSUtil.dp2px(mContext, 10), 0);
        tv_name.setText("你叫顺溜");

        iv_head = new SquareImageView(mContext);
        iv_head.setBackgroundResource(R.drawable.stroke_headimg);
        DisplayImageTools.loadCircleImageRes(mContext, iv_head, R.mipmap.ic_head_default);
        // The label is 74x13dp. It starts 20dp from the left and 4dp from the top, so it spans
        // 20–94dp across and 4–17dp down. The 30dp avatar therefore covers its first 10dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(OSUtil.dp2px(mContext, 74), OSUtil.dp2px(mContext, 13));
        layoutParams.leftMargin = OSUtil.dp2px(mContext, 20);
        layoutParams.topMargin = OSUtil.dp2px(mContext, 4);
        addView(tv_name, layoutParams);

        FrameLayout.LayoutParams layoutParamsIcon = new FrameLayout.LayoutParams(OSUtil.dp2px(mContext, 30), OSUtil.dp2px(mContext, 30));
        // The avatar is added after the label, so FrameLayout draws it above the label where the
        // two overlap.
        addView(iv_head, layoutParamsIcon);
    }

    public void setColor() {
        // Only the label background is replaced; the text, the text colour and the avatar stay as
        // they are.
        tv_name.setBackgroundResource(R.mipmap.bg_vs_name_green);
    }

    /**
     * The resource-id and URL overloads both load the image cropped to a circle through
     * DisplayImageTools, replacing the default head image set in init().
     */
    public void setIv_head(int id) {
        DisplayImageTools.loadCircleImageRes(mContext, iv_head, id);
    }

    public void setIv_head(String url) {
        DisplayImageTools.loadCircleImage(mContext, iv_head, url);
    }

    public void setTv_name(String name) {
        tv_name.setText(name);
    }

}
