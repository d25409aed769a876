/*
 * Shows a history table in four text columns. Row 0 is a header, and each later row is bound from
 * list entry position - 1. The SHOW_TYPE given to the constructor is fixed for the adapter's
 * lifetime. It decides both the header captions and the class each entry is cast to: PointRecord
 * for points, DrawMoneyBean for withdrawals, and OpertionRecord for the bean, card and earnings
 * histories. setData swaps in a raw list whose entries must match that class.
 */
package com.lorleno.zzkh.dialog.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.dialog.DialogRecord;
import com.lorleno.zzkh.platform.bean.DrawMoneyBean;
import com.lorleno.zzkh.platform.bean.OpertionRecord;
import com.lorleno.zzkh.platform.bean.PointRecord;
import com.zs.tools.utils.DateFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterRecord extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AdapterRecord";
    private Context mContext;
    /**
     * Raw list, because the element class depends on type. An entry of another class throws
     * ClassCastException at the cast in onBindViewHolder.
     */
    private List list;
    private DialogRecord.SHOW_TYPE type;

    /**
     * 构造方法
     *
     */
    public AdapterRecord(DialogRecord.SHOW_TYPE type) {
        // An empty list still yields one row, the header.
        list = new ArrayList<>();
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Used for the status colour lookups in withdrawal rows.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_record,
                parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.i(TAG, "position=" + position);

        if (holder instanceof MyHolder) {
            final MyHolder myHolder = (MyHolder) holder;
            // Each case binds the header at position 0 and returns. Every later position n maps to
            // entry n - 1, so position 3 shows list.get(2).
            switch (type) {
                case POINT_RECORD: //积分记录

                    // Points header columns are date, points, status and quantity.
                    if (position == 0) {
                        myHolder.dateText.setText("日期");
                        myHolder.amountText.setText("积分");
                        myHolder.statusText.setText("状态");
                        myHolder.extraText.setText("数量");
                        return;
                    }
                    // With no entries, nothing is bound beyond the header.
                    if (list.size() == 0) {
                        return;
                    }
                    // A null entry leaves the row as it was last bound.
                    if (list.get(position - 1) == null) {
                        return;
                    }
                    PointRecord pointRecord = (PointRecord) list.get(position - 1);
                    // createTime is passed to java.util.Date as epoch milliseconds and printed
                    // down to the second.
                    myHolder.dateText.setText(DateFormatUtil.formatTime(new Date(pointRecord.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
                    myHolder.amountText.setText(pointRecord.getOperationType());
                    myHolder.statusText.setText(pointRecord.getType());
                    // Appending an empty string turns the numeric score into text.
                    myHolder.extraText.setText(pointRecord.getScore() + "");

                    break;

                case DRAW_RECORD://提现记录
                    // The withdrawal header uses only three columns, and the fourth cell is
                    // hidden.
                    if (position == 0) {
                        myHolder.dateText.setText("日期");
                        myHolder.amountText.setText("金额");
                        myHolder.statusText.setText("状态");
                        myHolder.extraText.setVisibility(View.GONE);
                        return;
                    }
                    if (list.size() == 0) {
                        return;
                    }
                    if (list.get(position - 1) == null) {
                        return;
                    }
                    DrawMoneyBean drawMoneyBean = (DrawMoneyBean) list.get(position - 1);
                    myHolder.dateText.setText(DateFormatUtil.formatTime(new Date(drawMoneyBean.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
                    myHolder.amountText.setText(drawMoneyBean.getAmount() + "");
                    // The pay status picks both the label and its colour: 0 is pending, 1 is
                    // withdrawn and 2 is failed. Any other value shows a dash in white.
                    switch (drawMoneyBean.getPayStatus()) {
                        case 0:
                            myHolder.statusText.setText("提现中");
                            myHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.head_stroke));
                            break;
                        case 1:
                            myHolder.statusText.setText("已提现");
                            myHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.text_green));
                            break;
                        case 2:
                            myHolder.statusText.setText("提现失败");
                            myHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.text_draw_status));
                            break;
                        default:
                            myHolder.statusText.setText("--");
                            myHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.white));
                            break;
                    }
                    //隐藏最后一项
                    myHolder.extraText.setVisibility(View.GONE);

                    break;

                case PEAS_RECORD: //金豆记录
                    // Bean header columns are date, amount, status and quantity. The quantity
                    // column shows the entry's num.
                    if (position == 0) {
                        myHolder.dateText.setText("日期");
                        myHolder.amountText.setText("金额");
                        myHolder.statusText.setText("状态");
                        myHolder.extraText.setText("数量");
                        return;
                    }
                    if (list.size() == 0) {
                        return;
                    }
                    if (list.get(position - 1) == null) {
                        return;
                    }
                    OpertionRecord peasRecord = (OpertionRecord) list.get(position - 1);
                    myHolder.dateText.setText(DateFormatUtil.formatTime(new Date(peasRecord.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
                    myHolder.amountText.setText(peasRecord.getOperationType());
                    myHolder.statusText.setText(peasRecord.getType());
                    myHolder.extraText.setText(peasRecord.getNum() + "");
                    break;

                case CARD_RECORD://开黑卡记录
                    // The card header matches the bean header, and its entries are the same
                    // OpertionRecord class.
                    if (position == 0) {
                        myHolder.dateText.setText("日期");
                        myHolder.amountText.setText("金额");
                        myHolder.statusText.setText("状态");
                        myHolder.extraText.setText("数量");
                        return;
                    }
                    if (list.size() == 0) {
                        return;
                    }
                    if (list.get(position - 1) == null) {
                        return;
                    }
                    OpertionRecord cardRecord = (OpertionRecord) list.get(position - 1);
                    myHolder.dateText.setText(DateFormatUtil.formatTime(new Date(cardRecord.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
                    myHolder.amountText.setText(cardRecord.getOperationType());
                    myHolder.statusText.setText(cardRecord.getType());
                    myHolder.extraText.setText(cardRecord.getNum() + "");

                    break;

                case SUM_RECORD://收益记录
                    // The earnings header repeats the amount caption in the fourth column, which
                    // holds sumAmount.
                    if (position == 0) {
                        myHolder.dateText.setText("日期");
                        myHolder.amountText.setText("金额");
                        myHolder.statusText.setText("状态");
                        myHolder.extraText.setText("金额");
                        return;
                    }
                    if (list.size() == 0) {
                        return;
                    }
                    if (list.get(position - 1) == null) {
                        return;
                    }
                    OpertionRecord sumRecord = (OpertionRecord) list.get(position - 1);
                    myHolder.dateText.setText(DateFormatUtil.formatTime(new Date(sumRecord.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
                    myHolder.amountText.setText(sumRecord.getOperationType());
                    myHolder.statusText.setText(sumRecord.getType());
                    myHolder.extraText.setText(sumRecord.getSumAmount() + "");
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        // One extra row holds the header. An empty list shows 1 row, and ten entries show 11.
        return list.size() + 1;
    }

    /**
     * viewHolder
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView dateText;//日期
        TextView amountText;//第二列
        TextView statusText;//状态
        TextView extraText;//数量或金额

        public MyHolder(View itemView) {
            super(itemView);
            // The columns map to tv_record_1 through tv_record_4, left to right. Every record type
            // reuses the same four cells.
            dateText = itemView.findViewById(R.id.tv_record_1);
            amountText = itemView.findViewById(R.id.tv_record_2);
            statusText = itemView.findViewById(R.id.tv_record_3);
            extraText = itemView.findViewById(R.id.tv_record_4);
        }
    }

    /**
     * 添加新数据
     *
     * @param list
     */
    public void setData(List list) {
        // The caller's list is bound directly, so its element class must suit the type fixed in
        // the constructor.
        this.list = list;
        notifyDataSetChanged();
    }

}
