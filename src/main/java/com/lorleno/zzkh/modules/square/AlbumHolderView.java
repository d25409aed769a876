/*
 * Renders one page of a ConvenientBanner whose items are image URLs. createView inflates the
 * banner layout and keeps its image and point-background views, and UpdateUI relies on those
 * fields to load the URL and size the point background to the item count.
 */
package com.lorleno.zzkh.modules.square;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.lorleno.zzkh.R;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.image.DisplayImageTools;

public class AlbumHolderView implements Holder<String> {

    private View bg_point;
    private ImageView imageView;
    private int items;

    public AlbumHolderView(int items) {
        this.items=items;
    }

    @Override
    public void UpdateUI(Context context, int position, String imageUrl) {
        DisplayImageTools.loadImage(imageView, imageUrl);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bg_point.getLayoutParams();
        // The width is 11 dp per item plus 4 dp of padding. For example, 3 items give 37 dp, and
        // the height stays 9 dp.
        params.width= items*OSUtil.dp2px(context,11)+OSUtil.dp2px(context,4);
        params.height= OSUtil.dp2px(context,9);
        bg_point.setLayoutParams(params);
    }

    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.layout_banner_home, null);
        imageView = view.findViewById(R.id.banner_bg);
        bg_point = view.findViewById(R.id.bg_point);
        return view;
    }
}
