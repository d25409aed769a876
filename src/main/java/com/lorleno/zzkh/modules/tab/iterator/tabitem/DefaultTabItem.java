/*
 * Builds one tab from settings gathered in a fluent builder. build wraps the builder in a
 * DefaultTabItem, and builder() takes the inflated view and looks up the icon, title and badge in
 * it. setChecked and setUnRead then restyle those views. Until builder() has run the view fields
 * are null, so setChecked does nothing and setUnRead only stores the count.
 */
package com.lorleno.zzkh.modules.tab.iterator.tabitem;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.modules.tab.iterator.ITabItem;

/**
 * Tab view with an icon (iv_icon), a title (tv_title) and, if the layout has one, an unread badge (tv_num).
 */
public class DefaultTabItem extends AbsTabItem<DefaultTabItem.DefaultTabItemBuilder> {
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvNum;

    private DefaultTabItem(DefaultTabItemBuilder params) {
        super(params);
    }

    @Override
    public View builder() {
        View view = super.builder();
        ivIcon = view.findViewById(R.id.iv_icon);
        tvTitle = view.findViewById(R.id.tv_title);
        // If the layout has no tv_num this is null, and setUnRead then only records the count.
        tvNum = view.findViewById(R.id.tv_num);
        tvTitle.setText(getParams().titleRes);
        setUnRead(getParams().num);
        // Every tab starts with its normal icon and title colour.
        setChecked(false);
        return view;
    }

    @Override
    public String getTabString() {
        // The tag is the resolved title text, so two tabs with the same title string would get the
        // same tag.
        return getParams().context.getString(getParams().titleRes);
    }

    @Override
    public Class<?> getFragmentClazz() {
        return getParams().fragmentClazz;
    }

    @Override
    public void setChecked(boolean checked) {
        DefaultTabItemBuilder p = getParams();
        if (ivIcon == null) return;
        ivIcon.setImageResource(checked ? p.imagePress : p.imageNormal);
        // The colour fields hold colour resource ids, not ARGB values, so they are resolved
        // through the builder's context.
        tvTitle.setTextColor(ContextCompat.getColor(p.context, checked ? p.titlePressColor : p.titleNormalColor));
    }

    public void setUnRead(int num) {
        getParams().num = num;
        if (tvNum == null) return;
        tvNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show as "99+" (150 becomes "99+"). Zero or a negative count hides the
        // badge, but the text is still set.
        tvNum.setText(num > 99 ? "99+" : String.valueOf(num));
    }

    public static class DefaultTabItemBuilder extends ITabItem.TabItemParams {
        private final Context context;
        /**
         * All of these stay 0 until their setters run.
         */
        private int titleRes, imageNormal, imagePress, titleNormalColor, titlePressColor, num;
        private Class<?> fragmentClazz;

        public DefaultTabItemBuilder(Context context, int layoutRes) {
            this.context = context;
            this.layoutId = layoutRes;
        }

        @Override
        public View inflate(int layoutId) {
            // The layout is inflated with a null parent, so the XML root's layout params are not
            // applied here.
            return LayoutInflater.from(context).inflate(layoutId, null);
        }

        public DefaultTabItemBuilder setTitle(int strRes) {
            titleRes = strRes;
            return this;
        }

        public DefaultTabItemBuilder setImageNormal(int res) {
            imageNormal = res;
            return this;
        }

        public DefaultTabItemBuilder setImagePress(int res) {
            imagePress = res;
            return this;
        }

        public DefaultTabItemBuilder setTitleNormalColor(int colorRes) {
            titleNormalColor = colorRes;
            return this;
        }

        public DefaultTabItemBuilder setTitlePressColor(int colorRes) {
            titlePressColor = colorRes;
            return this;
        }

        public DefaultTabItemBuilder setNum(int num) {
            this.num = num;
            return this;
        }

        public DefaultTabItemBuilder setFragmentClazz(Class<?> clazz) {
            fragmentClazz = clazz;
            return this;
        }

        /**
         * Each call makes a new item around this same builder object.
         */
        public ITabItem build() {
            return new DefaultTabItem(this);
        }
    }
}
