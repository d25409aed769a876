/*
 * Feeds a list of SchoolBean items into an AdapterView, inflating one item_school row per entry
 * and showing the school name. Each row's views are kept in a ViewHolder stored as the row's tag,
 * so findViewById runs only when a row is first inflated and not when a row is reused.
 */
package com.lorleno.zzkh.modules.my.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.tools.bean.SchoolBean;

import java.util.List;

public class SchoolListAdapte extends BaseAdapter {
    /**
     * Held by reference, not copied, so later changes to the caller's list show up here once the
     * adapter is told to refresh.
     */
    List<SchoolBean> schoolBeans;
    private Context context;
    public SchoolListAdapte(List<SchoolBean> schoolBeans, Context context) {
        this.schoolBeans = schoolBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return schoolBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return schoolBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when entries are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            //第一步：实例化View对象
            view = LayoutInflater.from(context).inflate(R.layout.item_school, null);
            //第二步：实例化
            holder.tv_school_name = view.findViewById(R.id.tv_school_name);
            holder.iv_check = view.findViewById(R.id.iv_check);
            //第三步：在内存中储存好控件的引用
            view.setTag(holder);
        } else {
            // A reused row already carries the holder set when it was first inflated.
            holder = (ViewHolder) view.getTag();
        }
        //第四步：添加数据
        SchoolBean schoolBean = schoolBeans.get(position);
        // A null entry keeps whatever name the reused row showed before.
        if (schoolBean != null) {
            holder.tv_school_name.setText(schoolBean.getSchoolName());
        }
        return view;
    }

    class ViewHolder {
        public TextView tv_school_name;
        public ImageView iv_check;
    }
}
