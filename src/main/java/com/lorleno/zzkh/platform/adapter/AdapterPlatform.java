/*
 * Binds a list of IndexBean entries to RecyclerView cards. setData replaces the adapter's own copy
 * and refreshes every row. onBindViewHolder loads the image and the texts for a position. A tap on
 * the card goes to the optional ItemClickListener with that position and bean.
 */
package com.lorleno.zzkh.platform.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.tools.bean.IndexBean;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Home index entries: image, name and description, one card per entry.
 */
public class AdapterPlatform extends RecyclerView.Adapter<AdapterPlatform.MyHolder> {
    /**
     * This is a private copy, so later changes to the list passed to setData do not show until
     * setData runs again.
     */
    private final List<IndexBean> list = new ArrayList<>();
    private ItemClickListener listener;

    public void setData(List<IndexBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_gold_bean, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        final IndexBean bean = list.get(position);
        DisplayImageTools.loadImage(holder.iv_img, bean.getImg());
        holder.tv_name.setText(bean.getName());
        holder.tv_content.setText(bean.getDescribe());
        // A new click listener is set on every bind and replaces the one left from the row's
        // previous position. The field listener is read only at tap time, so setting it after the
        // rows are bound still works.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;
        private TextView tv_name;
        private TextView tv_content;

        MyHolder(View itemView) {
            super(itemView);
            // In the layout, the image view's id is tv_img.
            iv_img = itemView.findViewById(R.id.tv_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, IndexBean bean);
    }
}
