/*
 * Builds a paged emoji picker. initData takes the emoji pages that FaceConversionUtil has already
 * split, and for each page it creates one 8-column GridView and one indicator RadioButton, then
 * hands the grids to the ViewPager through MViewPagerAdapter. Each grid shows its page's emojis
 * plus one extra trailing cell that acts as a delete key. Taps go to the listener set through
 * setOnEmojiconClickListener, with null and isDelete=true for that extra cell. onCreateView has to
 * look up mPoints before it calls initData, because initData adds the dots to it.
 */
package com.lorleno.zzkh.modules.chat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.modules.chat.emoji.ChatEmoji;
import com.lorleno.zzkh.modules.chat.emoji.FaceConversionUtil;
import com.lorleno.zzkh.modules.chat.emoji.ListBaseAdapter;
import com.zs.tools.log.MLog;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.List;

/**
 * 表情选择页
 *
 */
public class EmojiconFragment extends Fragment {
    private static final String TAG = "EmojiconFragment";

    private ViewPager mViewPager; // 表情分页
    private RadioGroup mPoints; // 记录 小点点
    private GridView[] mGridViews; // 当做Vpager 的数据
    private RadioButton[] mRadioButtons;

    private List<ChatEmoji> mData;

    private static final int ITEM_PER_PAGE = 28;

    private OnEmojiconClickListener mListener;

    /**
     * Each inner list is one page. The number of pages sets the length of both mGridViews and
     * mRadioButtons, so page, grid and dot share the same index.
     */
    private List<List<ChatEmoji>> vpDatas;

    private void initData() {
        vpDatas = FaceConversionUtil.getInstace().emojiLists;
        mGridViews = new GridView[vpDatas.size()];

        // 小圆点
        mRadioButtons = new RadioButton[vpDatas.size()];

        for (int i = 0; i < vpDatas.size(); i++) {

            // 当前页的表情数据
            final List<ChatEmoji> emojiList = vpDatas.get(i);

            GridView gv = new GridView(getActivity());
            gv.setNumColumns(8);
            gv.setHorizontalSpacing(1);
            gv.setVerticalSpacing(1);
            gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gv.setCacheColorHint(0);
            gv.setPadding(2, 0, 2, 0);

            gv.setVerticalFadingEdgeEnabled(false);
            gv.setAdapter(new EmojiconGridViewAdapter(emojiList));

            // 点击事件
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // The listener is read at tap time, so a listener set after the view is built
                    // still receives taps; if none is set, taps are ignored. A position equal to
                    // emojiList.size() is the extra cell added by getCount: on a 20-emoji page,
                    // cells 0 to 19 are emojis and cell 20 is delete.
                    if (mListener != null)
                        if (position == emojiList.size()) // 如果点击最后一个，则为回退键
                            mListener.onEmojiconClick(null, true);
                        else {
                            ChatEmoji ce = emojiList.get(position);
                            mListener.onEmojiconClick(ce, false);
                        }
                }
            });

            // 每一页的表情 GridView
            mGridViews[i] = gv;
            // This value is only used as the left margin between dots.
            int padding = 10;

            // 小圆点
            RadioButton btn = new RadioButton(getActivity());
            btn.setBackgroundResource(R.drawable.selector_bg_tip);

            // The dot size is 8 by 8 in raw pixels, not dp, and each dot gets a 10-pixel left
            // margin.
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(8, 8);
            lp.leftMargin = padding;
            mPoints.addView(btn, lp);

            // The first dot starts checked because the pager opens on page 0.
            if (i == 0)
                btn.setChecked(true);

            mRadioButtons[i] = btn;
        }

        mViewPager.setAdapter(new MViewPagerAdapter());
        // 判定当前的图标
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int positon) {
                // 改变小圆点的背景
                MLog.v(TAG, "onPageSelected, and positon is " + positon);
                // The page index is used directly as a dot index, which relies on there being
                // exactly one dot per page.
                mRadioButtons[positon].setChecked(true);

            }
        });

    }

    /**
     * 表情分页的 Adapter
     *
     */
    private class MViewPagerAdapter extends PagerAdapter {

        /**
         * The grids live in mGridViews for the whole life of the view, so destroying a page only
         * detaches it, and instantiateItem later re-adds the same GridView instance.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mGridViews[position]);
        }

        @Override
        public int getCount() {
            return mGridViews.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mGridViews[position], new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The page key is the view itself, which is why isViewFromObject compares the two by
            // identity.
            return mGridViews[position];
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_emojicon, container, false);
        mViewPager = rootView.findViewById(R.id.view_pager);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        // The pager height is screen width divided by 8, then times 3. The division is integer
        // division and happens first: a width of 1080 gives 135 * 3 = 405 pixels, and a width of
        // 1085 also gives 405.
        lp.height = OSUtil.getScreenWidth() / 8 * 3;
        mViewPager.setLayoutParams(lp);
        mPoints = rootView.findViewById(R.id.rg_point);
        initData();
        return rootView;
    }

    /**
     * 每个表情的 Adapter
     *
     */
    private class EmojiconGridViewAdapter extends ListBaseAdapter<ChatEmoji> {

        public EmojiconGridViewAdapter(List<ChatEmoji> datas) {
            super(datas);
        }

        @Override
        public int getCount() {
            // A null list gives no cells at all, not even the delete cell.
            if (items == null) {
                return 0;
            }
            // There is one cell more than the data, for the delete key.
            return items.size()+1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;

            // A recycled cell reuses its ViewHolder from the tag, so the ImageView is looked up
            // only once per inflated cell.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.chat_emojicon_grid_item, parent, false);
                vh.grid_view_emojicon = convertView
                        .findViewById(R.id.grid_view_emojicon);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The trailing position draws the emoji_delete drawable; every other position loads
            // the drawable id stored in its ChatEmoji.
            if (position == items.size()) {
                DisplayImageTools.loadImageRes(vh.grid_view_emojicon, R.drawable.emoji_delete);
            } else {
                DisplayImageTools.loadImageRes(vh.grid_view_emojicon, getItem(position).getId());
            }

            return convertView;
        }

        class ViewHolder {
            private ImageView grid_view_emojicon;
        }

    }

    /**
     * 点击事件回调接口，通知点击表情
     *
     */
    public interface OnEmojiconClickListener {
        void onEmojiconClick(ChatEmoji emojicon, boolean isDelete);

    }

    /**
     * 设置listener
     */
    public void setOnEmojiconClickListener(OnEmojiconClickListener listener) {
        mListener = listener;
    }
}
