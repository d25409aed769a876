/*
 * Lists gold-bean exchange offers. Each row shows an image, a card count, a bean price and an
 * exchange button. setData swaps in the whole list and rebinds. Pressing a row's exchange button
 * hands that row's position and GoodsPeasBean to the registered listener. Unlike the card and
 * wallet lists, no row is ever marked as chosen.
 */
package com.lorleno.zzkh.dialog.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.platform.bean.GoodsPeasBean;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.ArrayList;
import java.util.List;

public class AdapterPopPeas extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AdapterPopPeas";
    private Context mContext;
    private List<GoodsPeasBean> list;
    private ItemClickListener listener;


    /**
     * 构造方法
     */
    public AdapterPopPeas() {
        // Starts empty, so getItemCount is 0 before setData runs.
        list = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_pop_peas,
                parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.i(TAG, "position=" + position);
        if (holder instanceof MyHolder) {
            final MyHolder myHolder = (MyHolder) holder;
            // A null entry skips binding, leaving the recycled view's previous content and handler
            // in place.
            if (list.size() > 0 && list.get(position) != null) {
                final GoodsPeasBean peasBean = list.get(position);
                // The image comes from the bean's img value through the shared image loader.
                DisplayImageTools.loadImage(myHolder.imageView, peasBean.getImg());
                myHolder.cardNumText.setText(peasBean.getNum() + "张开黑卡");
                myHolder.peasNumText.setText(peasBean.getPoint() + "金豆");

                // Only the exchange button reacts to taps, not the whole row.
                myHolder.conversionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //防止快速点击
                        myHolder.conversionText.setClickable(false);
                        // Re-enables the button 100 ms later to damp rapid repeat taps. The tap
                        // itself is still reported at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myHolder.conversionText.setClickable(true);
                            }
                        }, 100);
                        // With no listener set, a tap only toggles clickability and does nothing
                        // else.
                        if (listener != null) {
                            listener.onItemClick(position, peasBean);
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
        TextView cardNumText; //卡数量
        TextView peasNumText;//金豆数量
        TextView conversionText; //兑换
        ImageView imageView;//图片

        public MyHolder(View itemView) {
            super(itemView);
            cardNumText = itemView.findViewById(R.id.tv_card_num);
            peasNumText = itemView.findViewById(R.id.tv_peas_num);
            conversionText = itemView.findViewById(R.id.tv_conversion);
            imageView = itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * 添加新数据
     *
     * @param list
     */
    public void setData(List<GoodsPeasBean> list) {
        // The caller's list object is stored as given. Later changes made by the caller appear
        // after the next rebind.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


    public interface ItemClickListener {
        void onItemClick(int position, GoodsPeasBean peasBean);
    }


}
