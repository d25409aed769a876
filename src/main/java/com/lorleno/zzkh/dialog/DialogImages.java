/*
 * Full-screen image viewer that pages through a list of image URLs, starting at a given index and
 * showing a 1-based "n/total" counter. When delete is enabled, a confirmation dialog builds the
 * list without the current image and posts it to the album endpoint. On status 10000 it reports
 * the deleted index to the ClickListener. The caller then changes the same list and calls
 * updateImage, which redraws the pages or closes the viewer once the list is empty. Tapping any
 * image also closes the viewer.
 */
package com.lorleno.zzkh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.netlibrary.utils.LoadingDialog;
import com.zs.tools.UrlConstants;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DialogImages extends Dialog implements ViewPager.OnPageChangeListener {

    private Context mContext;

    private ViewPager viewPager;
    private ImageView iv_delete;
    private TextView tv_num;

    private int currentIndex = 0;//当前页数
    private List<String> mPhotos;//资源页面list
    private boolean isShowDelete = false;//删除按钮是否显示
    private ClickListener listener;//删除按钮点击回调
    private PhotoPageAdapter adapter;

    public DialogImages(@NonNull Context context, List<String> mPhotos, int index) {
        this(context, mPhotos, index, false);
    }

    public DialogImages(@NonNull Context context, List<String> mPhotos, int index, boolean isShowDelete) {
        super(context, R.style.ImageDialogStyle);
        mContext = context;
        this.mPhotos = mPhotos;
        currentIndex = index;
        this.isShowDelete = isShowDelete;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void init() {
        viewPager = findViewById(R.id.viewPager);
        iv_delete = findViewById(R.id.iv_delete);
        tv_num = findViewById(R.id.tv_num);
        if (isShowDelete) {
            iv_delete.setVisibility(View.VISIBLE);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DialogNotifys
                            .Builder(getContext())
                            .content("你确定要删除？")
                            .title("提示")
                            .btnConfirmName("确认")
                            .onConformClickListener(new DialogNotifys.ConfirmClickListener() {
                                @Override
                                public void onClick() {
                                    // Every kept URL is prefixed with a comma. For photos a, b, c
                                    // with index 1 the string becomes ",a,c", which saveAlbum
                                    // trims to "a,c". Deleting the only photo leaves an empty
                                    // string.
                                    String deleteStr = "";
                                    if (mPhotos.size() != 0) {
                                        for (int i = 0; i < mPhotos.size(); i++) {
                                            if (i != currentIndex) {
                                                deleteStr = deleteStr + "," + mPhotos.get(i);
                                            }
                                        }
                                    }
                                    saveAlbum(deleteStr, currentIndex);
                                }
                            })
                            .btnCancleName("取消")
                            .build()
                            .show();
                }
            });
        } else {
            iv_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the index from the pager, so the counter and currentIndex follow swipes; at page
     * index 1 of 5 it shows "2/5".
     */
    private void initTitle() {
        currentIndex = viewPager.getCurrentItem();
        tv_num.setText(String.format(Locale.getDefault(),"%d/%d",currentIndex + 1,mPhotos.size()));
    }

    private void initViewPage() {
        adapter = new PhotoPageAdapter();
        // Keeps up to four pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        // The listener is attached after setCurrentItem, so the counter for the starting page
        // comes from the explicit initTitle call below.
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(this);
        initTitle();
    }

    /**
     * Clearing the decor view's padding lets the MATCH_PARENT size reach the screen edges; it runs
     * after setContentView in onCreate.
     */
    protected void setFullScreen() {
        final Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_images);
        // Back-press and outside taps cannot close the viewer. It closes through an image tap, or
        // when updateImage finds the list empty.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setFullScreen();
        init();
        initViewPage();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        initTitle();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    class PhotoPageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mPhotos == null ? 0 : mPhotos.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so pages
            // reload from the shrunken list after a delete.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            TouchImageView itemView = new TouchImageView(getContext());
            container.addView(itemView);
            DisplayImageTools.loadImage(itemView, mPhotos.get(position));
            // Each page closes the whole viewer on a tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 保存相册
     *
     * @param album 相册
     */
    public void saveAlbum(final String album, final int index) {
        // The loading dialog shown here is hidden in onNetComplete. album is expected to start
        // with a comma, as the delete handler builds it; without one, albumParam stays empty.
        LoadingDialog.getInstance(mContext).showProcessDialog();
        Map<String, String> map = new HashMap<>();
        String albumParam = "";
        if (!TextUtils.isEmpty(album) && album.startsWith(",")) {
            albumParam = album.substring(1, album.length());
        }
        if (!TextUtils.isEmpty(album) && album.endsWith(",")) {
            albumParam = album.substring(0, album.length());
        }
        map.put("album", albumParam);
        NetWorkUtils.postForm(UrlConstants.ALBUM, map, new ResultCallback() {
            @Override
            protected void onStatusReceived(int status, String msg) {
                // Only status 10000 counts as success, and only then is the listener told the
                // index. The listener must have been set through setListener, as it is called
                // without a null check.
                if (status == 10000) {
                    listener.onDelete(index);
                } else {
                    ToastUtil.showToast("删除失败");
                }
            }

            @Override
            public void onNetComplete() {
                LoadingDialog.getInstance(mContext).hideProcessDialog(0);
            }
        });
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onDelete(int index);
    }

    /**
     * Works on mPhotos, the list passed to the constructor, not on urls, so the caller must change
     * that list first. With 3 photos left and currentIndex 3, the index is clamped to 2 before the
     * pages are rebuilt and the counter is re-read.
     */
    public void updateImage(List<String> urls) {
        if (mPhotos.size() == 0) {
            this.dismiss();
            return;
        }
        if (mPhotos.size() - 1 < currentIndex) {
            currentIndex = mPhotos.size() - 1;
        }
        adapter.notifyDataSetChanged();
        initTitle();
    }
}
