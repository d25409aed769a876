/*
 * Binds a list of gold-bean tasks to rows of a list view, showing each task's title and reward and
 * one of three status labels. The list is held by reference and rows are inflated once, then
 * reused through a tag-stored holder. For each row, getView picks the label from the task's type
 * and, for higher types, from whether the completed count matches the required count.
 */
package com.lorleno.zzkh.modules.goldbean.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.tools.bean.TaskBean;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {
    private Context context;
    private String title;
    private int reward;
    List<TaskBean.ETaskListBean> taskList;
    /**
     * Overwritten with the current row's task on every getView call, so it only holds the last row
     * drawn.
     */
    private TaskBean.ETaskListBean taskBean;

    public TaskListAdapter(Context context,List<TaskBean.ETaskListBean> mList) {
        this.context = context;
        this.taskList = mList;

    }

    /**
     * Returns the list the adapter was built with, so changes made through it show after
     * notifyDataSetChanged.
     */
    public List<TaskBean.ETaskListBean> getData() {
        return taskList;
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       // A new row is inflated and its views are looked up once, then cached in the tag; a
       // recycled row reuses the cached holder and skips the findViewById calls.
       ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_task, null);
            mHolder.tv_upload = convertView.findViewById(R.id.tv_upload);
            mHolder.tv_sign = convertView.findViewById(R.id.tv_sign);
            mHolder.tv_sign1 = convertView.findViewById(R.id.tv_sign1);
            mHolder.tv_sign2 = convertView.findViewById(R.id.tv_sign2);
            mHolder.tv_jindou = convertView.findViewById(R.id.tv_jindou);
            mHolder.img_goldbean = convertView.findViewById(R.id.img_glodbean);


            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        taskBean=taskList.get(position);

        if (taskBean!=null){
          String userCount=  taskBean.getUserCount();//已完成人数
        String finCount=taskBean.        getCondition();//需要完成人数

        // Types 1 and 2 show the plain sign label, with no progress count.
        if (taskBean.getType() > 0 && taskBean.getType() <= 2) {
            mHolder.tv_upload.setText(taskBean.getTitle());
            mHolder.img_goldbean.setVisibility(View.VISIBLE);
            mHolder.tv_jindou.setText("金豆+"+taskBean.getReward());
            mHolder.tv_sign.setVisibility(View.VISIBLE);
            mHolder.tv_sign1.setVisibility(View.GONE);
            mHolder.tv_sign2.setVisibility(View.GONE);
        }else if (taskBean.getType() >=4) {

            // The counts are compared as strings, so "3" against "5" shows "去完成(3/5)", and "5"
            // against "5" shows the finished label tv_sign2.
            if (!(TextUtils.equals(userCount, finCount))) {//已完成人数！=需要完成人数
            mHolder.tv_upload.setText(taskBean.getTitle());
            mHolder.img_goldbean.setVisibility(View.VISIBLE);
            mHolder.tv_jindou.setText("金豆+"+taskBean.getReward());
            mHolder.tv_sign.setVisibility(View.GONE);
            mHolder.tv_sign1.setVisibility(View.VISIBLE);
            mHolder.tv_sign1.setText("去完成("+taskBean.getUserCount()+"/"+taskBean.getCondition()+")");
            mHolder.tv_sign2.setVisibility(View.GONE);}
            else {//已完成人数=需要完成人数
            mHolder.tv_upload.setText(taskBean.getTitle());
            mHolder.img_goldbean.setVisibility(View.VISIBLE);
            mHolder.tv_jindou.setText("金豆+"+taskBean.getReward());
            mHolder.tv_sign.setVisibility(View.GONE);
            mHolder.tv_sign1.setVisibility(View.GONE);
            mHolder.tv_sign2.setVisibility(View.VISIBLE);}
            }



        }
        return convertView;


    }
    /**
     * Holds the row's child views so a reused row needs no fresh lookups.
     */
    class ViewHolder {
        public ImageView img_goldbean;
        public TextView tv_upload;
        public TextView tv_sign;
        public TextView tv_jindou;
        public TextView tv_sign2;
        public TextView tv_sign1;
    }

}
