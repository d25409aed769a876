/*
 * Builds the mirror of the blue badge entirely in code: a one-line name label and a round avatar
 * in one FrameLayout. Here the label is anchored to the bottom and the 30dp avatar to the right.
 * The avatar can be changed from a resource id or a URL, and the name by setTv_name. There is no
 * colour switch.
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

public class UserGreenLayout extends FrameLayout {

    private TextView tv_name;

    private SquareImageView iv_head;

    private Context mContext;

    public UserGreenLayout(Context context) {
        this(context, null);
    }

    public UserGreenLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGreenLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be set before init(), which builds both children and converts dp with
        // it.
        mContext = context;

        init();
    }

    private void init() {
        tv_name = new TextView(mContext);
        tv_name.setBackgroundResource(R.mipmap.ic_green2);
        tv_name.setTextSize(10);
        tv_name.setLines(1);
        tv_name.setEllipsize(TextUtils.TruncateAt.END);
        tv_name.setTextColor(getResources().getColor(R.color.text_name));
        tv_name.setGravity(Gravity.CENTER);
        // With 10dp of padding on each side of a 74dp-wide label, only about 54dp is left for
        // text, and longer names are ellipsized at the end.
        tv_name.setPadding(OSUtil.dp2px(mContext, 10), 0, OSUtil.dp2px(mContext, 10), 0);
        tv_name.setText("你叫顺溜");
        iv_head = new SquareImageView(mContext);
        iv_head.setBackgroundResource(R.drawable.stroke_headimg);
        DisplayImageTools.loadCircleImageRes(mContext, iv_head, R.mipmap.ic_head_default);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(OSUtil.dp2px(mContext, 74), OSUtil.dp2px(mContext, 13));
        layoutParams.rightMargin = OSUtil.dp2px(mContext, 20);
        layoutParams.bottomMargin = OSUtil.dp2px(mContext, 4);
        // The label uses BOTTOM gravity with a 4dp bottom margin, so its lower edge sits 4dp above
        // the bottom of this layout.
        layoutParams.gravity = Gravity.BOTTOM;
        addView(tv_name, layoutParams);
        FrameLayout.LayoutParams layoutParamsIcon = new FrameLayout.LayoutParams(OSUtil.dp2px(mContext, 30), OSUtil.dp2px(mContext, 30));
        // RIGHT gravity pins the avatar to the top-right corner. It is added last, so it draws
        // over the label wherever they meet.
        layoutParamsIcon.gravity = Gravity.RIGHT;
        addView(iv_head, layoutParamsIcon);
    }

    public void setIv_head(int id) {
        // Both overloads load the image cropped to a circle; the int overload takes a drawable
        // resource id.
        DisplayImageTools.loadCircleImageRes(mContext, iv_head, id);
    }

    public void setIv_head(String url) {
        DisplayImageTools.loadCircleImage(mContext, iv_head, url);
    }

    public void setTv_name(String name) {
        tv_name.setText(name);
    }

}
