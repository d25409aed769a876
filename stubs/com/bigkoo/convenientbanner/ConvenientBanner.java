// Stand-in for convenientbanner's ConvenientBanner: a ViewPager of holder-made pages (looping if asked), with page dots,
// timed turning and page clicks.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout implements ViewPager.OnPageChangeListener {
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT(RelativeLayout.ALIGN_PARENT_LEFT), ALIGN_PARENT_RIGHT(RelativeLayout.ALIGN_PARENT_RIGHT),
        CENTER_HORIZONTAL(RelativeLayout.CENTER_HORIZONTAL);
        final int rule;

        PageIndicatorAlign(int rule) {
            this.rule = rule;
        }
    }

    private static final int LOOPS = 1000;
    private final ViewPager pager;
    private final LinearLayout dots;
    private List<T> data = new ArrayList<>();
    private CBViewHolderCreator creator;
    private boolean canLoop, manualPageable = true, turning;
    private int[] indicator;
    private long interval;
    private OnItemClickListener clickListener;
    private ViewPager.OnPageChangeListener pageListener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pager.getAdapter() != null && pager.getAdapter().getCount() > 1)
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
            postDelayed(this, interval);
        }
    };

    /**
     * This stub ignores attrs and canLoop starts false, while the library reads XML attributes
     * such as canLoop, which defaults to true there.
     */
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return manualPageable && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return manualPageable && super.onTouchEvent(ev);
            }
        };
        pager.addOnPageChangeListener(this);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        dots.setPadding(pad, pad, pad, pad);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(dots, params);
    }

    public ConvenientBanner setPages(CBViewHolderCreator creator, List<T> data) {
        this.creator = creator;
        this.data = data;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return canLoop ? ConvenientBanner.this.data.size() * LOOPS : ConvenientBanner.this.data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                final int index = position % ConvenientBanner.this.data.size();
                Holder<T> holder = (Holder<T>) ConvenientBanner.this.creator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), index, ConvenientBanner.this.data.get(index));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) clickListener.onItemClick(index);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(canLoop ? data.size() * LOOPS / 2 : 0, false);
        showDots();
        return this;
    }

    private void showDots() {
        dots.removeAllViews();
        if (indicator == null) return;
        for (int i = 0; i < data.size(); i++) dots.addView(new ImageView(getContext()));
        markDots(pager.getCurrentItem());
    }

    private void markDots(int position) {
        for (int i = 0; i < dots.getChildCount(); i++)
            ((ImageView) dots.getChildAt(i)).setImageResource(indicator[i == position % data.size() ? 1 : 0]);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        dots.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** indicator[1] marks the current page, indicator[0] the others. */
    public ConvenientBanner setPageIndicator(int[] indicator) {
        this.indicator = indicator;
        showDots();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) dots.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.addRule(align.rule);
        dots.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner startTurning(long ms) {
        interval = ms;
        turning = true;
        removeCallbacks(turn);
        postDelayed(turn, ms);
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
        return this;
    }

    public ConvenientBanner setManualPageable(boolean manualPageable) {
        this.manualPageable = manualPageable;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) startTurning(interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageSelected(int position) {
        markDots(position);
        if (pageListener != null) pageListener.onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (pageListener != null) pageListener.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) pageListener.onPageScrollStateChanged(state);
    }
}
