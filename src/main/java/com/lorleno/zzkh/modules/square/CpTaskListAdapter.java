/*
 * Backs a ListView with a list of CP tasks, inflating a row view only when no recycled one is
 * offered and reusing its ViewHolder through the view tag. Each row shows the title and the
 * reward. A task whose user count string equals its condition string shows the done marker, and
 * any other task shows a progress label. The list passed to the constructor is held by reference,
 * and getData returns that same list.
 */
package com.lorleno.zzkh.modules.square;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.tools.bean.TaskBean;

import java.util.List;

public class CpTaskListAdapter extends BaseAdapter {
    private Context context;
    List<TaskBean.ETaskListBean> taskList;

    public CpTaskListAdapter(Context context, List<TaskBean.ETaskListBean> taskList) {
        this.context = context;
        this.taskList = taskList;
    }

    @Override
    public int getCount() {
        // The row count follows the list, so a replaced list needs a new adapter or a notify call
        // to take effect.
        return taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cp_task,null);
            viewHolder.tv_upload = convertView.findViewById(R.id.tv_upload);
            viewHolder.tv_sign = convertView.findViewById(R.id.tv_sign);
            viewHolder.tv_sign1 = convertView.findViewById(R.id.tv_sign1);
            viewHolder.tv_jindou= convertView.findViewById(R.id.tv_jindou);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows get their holder back from the tag set when they were first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TaskBean.ETaskListBean bean = taskList.get(position);
        String doingNumber = bean.getUserCount();
        String finishNumber=bean.getCondition();
        if (bean != null) {
            // The counts are compared as strings: "3" equals "3", but "03" does not. Two nulls
            // also count as equal.
            if(TextUtils.equals(doingNumber,finishNumber)){
                viewHolder.tv_upload.setText(bean.getTitle());
                viewHolder.tv_jindou.setText("CP值+" + bean.getReward());
                // Both markers get an explicit visibility in each branch because a recycled row
                // may still show the other state.
                viewHolder.tv_sign1.setVisibility(View.VISIBLE);
                viewHolder.tv_sign.setVisibility(View.GONE);
            }else {
                viewHolder.tv_upload.setText(bean.getTitle());
                viewHolder.tv_jindou.setText("CP值+" + bean.getReward());
                viewHolder.tv_sign1.setVisibility(View.GONE);
                viewHolder.tv_sign.setVisibility(View.VISIBLE);
                // The label shows progress as count/condition. For example, a user count of "1"
                // and a condition of "3" show (1/3).
                viewHolder.tv_sign.setText("去完成("+bean.getUserCount()+"/"+bean.getCondition()+")");
            }

        }


        return convertView;
    }


    /**
     * Caches the row's text views so getView does not repeat findViewById for recycled rows.
     */
    class ViewHolder {
        public TextView tv_upload;
        public TextView tv_sign;
        public TextView tv_sign1;
        public TextView tv_jindou;

    }

    public List<TaskBean.ETaskListBean> getData() {

        return taskList;
    }
}
