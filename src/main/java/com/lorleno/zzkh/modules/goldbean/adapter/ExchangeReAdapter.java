/*
 * Lists exchangeable goods, each showing an image, a name and a price in points. A tap on a row
 * opens a confirmation dialog. Only when the user confirms is the row's position and item passed
 * to the ItemClickListener that the host set through setItemClickListener.
 */
package com.lorleno.zzkh.modules.goldbean.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.dialog.DialogNotifys;
import com.zs.tools.bean.GoodsBean;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.List;

public class ExchangeReAdapter extends RecyclerView.Adapter<ExchangeReAdapter.MyViewHolder> {
    /**
     * The adapter reads the list the caller passed in, so the caller's later edits appear once the
     * adapter is notified.
     */
    List<GoodsBean.ListBean> goodsList;
    Context context;

    public ExchangeReAdapter(List<GoodsBean.ListBean> goodsList, Context context) {
        this.goodsList = goodsList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        // For a null entry no image or text is set, so a recycled holder keeps what it showed
        // before. The click listener is still attached.
        final GoodsBean.ListBean goodsBean = goodsList.get(i);
        if (goodsBean != null) {
            DisplayImageTools.loadImage(myViewHolder.iv_img, goodsBean.getImg());
            // String concatenation shows a null name as the text "null" and not as an empty field.
            myViewHolder.tv_name.setText(goodsBean.getName() + "");
            // Example: a point value of 500 is shown as "500金豆".
            myViewHolder.tv_jindou.setText(goodsBean.getPoint() + "金豆");
        }
        // A new listener is attached on every bind and captures this bind's i and goodsBean, so
        // the position reported is the one the row had when it was last bound.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogNotifys.Builder(context).content("你确定要兑换吗").title("提示")
                        .btnConfirmName("确认")
                        .onConformClickListener(new DialogNotifys.ConfirmClickListener() {
                            @Override
                            public void onClick() {
                                // With no listener set, confirming closes the dialog and does
                                // nothing else.
                                if (listener != null) {
                                    listener.onItemClick(i, goodsBean);
                                }
                            }
                        }).btnCancleName("取消")
                        .build().show();
            }
        });
    }
    public interface ItemClickListener{
        void onItemClick(int position,GoodsBean.ListBean listBean);
    }

    private ItemClickListener listener;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with false gives the row the parent's layout params without adding it
        // to the parent yet.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recy_exchange, viewGroup, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_jindou;
        private TextView tv_name;
        private ImageView iv_img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_jindou = itemView.findViewById(R.id.tv_jindou);
        }
    }
}
