/*
 * Offers fixed money amounts as selectable tiles and lets the user pick one only if the cached
 * balance covers it. setData replaces the amounts and clears the choice to -1. A tap checks the
 * amount against UserCacheConfig.getUserMoney and then does one of two things. If the balance is
 * too low, it shows a toast and stops. Otherwise it marks the tile through clickItem and passes
 * the position and amount to the listener. getCurCheckBean turns the current choice into an
 * amount, with 0 meaning nothing is picked.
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
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

import java.util.ArrayList;
import java.util.List;

public class AdapterPopWallet extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AdapterPopBuyCard";
    private Context mContext;
    private List<Integer> list;
    private ItemClickListener listener;

    /**
     * -1 means no tile is chosen. onBindViewHolder never matches it, so no frame is drawn until a
     * tap passes the balance check.
     */
    private int curCheckNum = -1;//当前选中，默认为-1表示未选中
    private int newCheckNum = 0;
    /**
     * Same four backgrounds as the card list, cycled by position % 4. Tile 6 gets 6 % 4 = 2, the
     * third drawable.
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
    public AdapterPopWallet() {
        list = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_wallet,
                parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.i(TAG, "position=" + position);

        if (holder instanceof MyHolder) {
            final MyHolder myHolder = (MyHolder) holder;
            // Each entry is an Integer, and it is unboxed into money only after the null check.
            if (list.size() > 0 && list.get(position) != null) {
                final int money = list.get(position);
                myHolder.contentText.setText(money + "元");
                //按位置循环选择背景
                myHolder.backgroundLayout.setBackgroundResource(cardBackgrounds[position % 4]);
                // Resets the recycled frame to transparent before the checked drawable is applied
                // to the single chosen tile.
                myHolder.containLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                if (curCheckNum == position) {
                    myHolder.containLayout.setBackgroundResource(R.drawable.bg_buy_card_checked);
                }

                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //防止快速点击
                        myHolder.itemView.setClickable(false);
                        // The row stays unclickable for 100 ms, which damps rapid repeat taps.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myHolder.itemView.setClickable(true);
                            }
                        }, 100);
                        //判断用户余额是否够用
                        if (money > UserCacheConfig.getUserMoney()) {
                            // The balance check runs before any selection. Tapping 50 against a
                            // balance of 30 shows the toast, keeps curCheckNum unchanged and does
                            // not notify the listener.
                            ToastUtil.showToast("余额不足");
                            return;
                        }
                        // The selection changes before the callback, so the listener can read the
                        // new amount from getCurCheckBean.
                        clickItem(position);
                        if (listener != null) {
                            listener.onItemClick(position, money);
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

        public MyHolder(View itemView) {
            super(itemView);
            containLayout = itemView.findViewById(R.id.fl_contain);
            backgroundLayout = itemView.findViewById(R.id.ll_background);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * 添加新数据
     *
     * @param list
     */
    public void setData(List<Integer> list) {
        this.list = list;
        curCheckNum = -1;
        notifyDataSetChanged();
    }

    /**
     * 点击事件
     *
     * @param position
     */
    private void clickItem(int position) {
        // Re-tapping the chosen tile skips the full refresh.
        if (curCheckNum == position) {
            return;
        }
        curCheckNum = position;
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
    public int getCurCheckBean() {
        // Returns 0 both for an empty list and when nothing is chosen yet, so the return value
        // alone cannot tell these two cases apart.
        if (list.size() != 0 && curCheckNum != -1) {
            return list.get(curCheckNum);
        }
        return 0;
    }

    public interface ItemClickListener {
        void onItemClick(int position, int money);
    }


}
