/*
 * Shows purchasable card packs as selectable rows, each labelled with a card count and a price,
 * and keeps one row highlighted as the current choice. setData replaces the list and resets the
 * choice to the first row. A tap moves the highlight through clickItem, which rebinds every row,
 * and then reports the row and its CardBean to the listener. Callers can read the chosen pack at
 * any time with getCurCheckBean, so the stored index and the list must stay in step.
 */
package com.lorleno.zzkh.dialog.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.platform.bean.CardBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterPopBuyCard extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AdapterPopBuyCard";
    private Context mContext;
    private List<CardBean> list;
    private ItemClickListener listener;

    /**
     * Index of the highlighted row. It starts at 0, so the first pack is chosen before any tap,
     * and setData puts it back to 0.
     */
    private int curCheckNum = 0;//当前选中，默认为0
    private int newCheckNum = 0;
    /**
     * Backgrounds are cycled by position. Row 5 gives 5 % 4 = 1, the second drawable, so the packs
     * repeat the four colours in order.
     */
    int[] cardBackgrounds = new int[]{
            R.drawable.bg_buy_card_1,
            R.drawable.bg_buy_card_2,
            R.drawable.bg_buy_card_3,
            R.drawable.bg_buy_card_4
    };
    /**
     * 构造方法
     */
    public AdapterPopBuyCard() {
        list = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the colour lookup in onBindViewHolder. RecyclerView creates a holder before it
        // binds one, so this is set by then.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_pop_buy_card,
                parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.i(TAG, "position=" + position);

        if (holder instanceof MyHolder) {
            final MyHolder myHolder = (MyHolder) holder;
            // A null entry skips binding, so the row keeps whatever it was last bound with.
            if (list.size() > 0 && list.get(position) != null) {
                final CardBean cardBean = list.get(position);
                myHolder.contentText.setText(cardBean.getNum() + "张开黑卡");
                myHolder.moneyText.setText(cardBean.getMoney() + "元");
                //按位置循环选择背景
                myHolder.backgroundLayout.setBackgroundResource(cardBackgrounds[position % 4]);
                // Clears the checked frame first, because a recycled holder may still carry it
                // from another position. Only the row equal to curCheckNum gets the frame back.
                myHolder.containLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                if (curCheckNum == position) {
                    myHolder.containLayout.setBackgroundResource(R.drawable.bg_buy_card_checked);
                }

                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //防止快速点击
                        myHolder.itemView.setClickable(false);
                        // Re-enables the row after 100 ms on the thread that created the Handler,
                        // which damps rapid double taps.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myHolder.itemView.setClickable(true);
                            }
                        }, 100);
                        // The selection is updated before the callback, so a listener that calls
                        // getCurCheckBean already sees the tapped pack.
                        clickItem(position);
                        if (listener != null) {
                            listener.onItemClick(position, cardBean);
                        }
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * viewHolder
     */
    class MyHolder extends RecyclerView.ViewHolder {
        FrameLayout containLayout;
        LinearLayout backgroundLayout;//背景色
        TextView contentText; //内容
        TextView moneyText;//金额

        public MyHolder(View itemView) {
            super(itemView);
            containLayout = itemView.findViewById(R.id.fl_contain);
            backgroundLayout = itemView.findViewById(R.id.ll_background);
            contentText = itemView.findViewById(R.id.tv_content);
            moneyText = itemView.findViewById(R.id.tv_money);
        }
    }

    /**
     * 添加新数据
     *
     * @param list
     */
    public void setData(List<CardBean> list) {
        this.list = list;
        curCheckNum = 0;
        notifyDataSetChanged();
    }

    /**
     * 点击事件
     *
     * @param position
     */
    private void clickItem(int position) {
        // Tapping the row that is already chosen skips the full refresh.
        if (curCheckNum == position) {
            return;
        }
        curCheckNum = position;
        // A full rebind is needed because both the old row and the new row change their frame.
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 获取当前选择的数据
     *
     * @return
     */
    public CardBean getCurCheckBean() {
        // Returns the pack at curCheckNum, or null for an empty list. With the default index 0, a
        // non-empty list yields its first pack until the user taps another row.
        if (list.size() != 0) {
            return list.get(curCheckNum);
        }
        return null;
    }

    public interface ItemClickListener {
        void onItemClick(int position, CardBean cardBean);
    }


}
