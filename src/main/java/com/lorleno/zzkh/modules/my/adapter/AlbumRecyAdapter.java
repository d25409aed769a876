/*
 * Shows up to six picture URLs in a RecyclerView, plus a trailing add tile while fewer than six
 * are present. getItemCount and onBindViewHolder use the same rule to tell picture slots from the
 * add tile, and taps are passed to the ItemClickListener given through setItemListener, if any.
 */
package com.lorleno.zzkh.modules.my.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.List;

public class AlbumRecyAdapter extends RecyclerView.Adapter<AlbumRecyAdapter.MyHolder> {

    private Context context;
    private ItemClickListener listener;
    private List<String> list;

    public AlbumRecyAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public interface ItemClickListener {
        void onAddClick();//添加

        void onDelete(int position);//删除

        void onPictrueClick(int position);
    }

    @Override
    public int getItemCount() {
        // Six pictures is the cap, so there is no add tile and the count equals the list size.
        // Otherwise one extra slot is added: for example, 3 URLs give 4 items.
        if (list.size() == 6) {
            return list.size();
        } else {
            return list.size() + 1;
        }
    }

    @Override
    @NonNull
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // A slot is a picture when the list is full or the slot is not the one just past the last
        // URL. With 3 URLs, positions 0 to 2 load images and position 3 is the add tile.
        if (list.size() == 6 || position != list.size()) {
            // Both views are set on every bind because a recycled holder may last have shown the
            // other kind of item.
            holder.iv_pictrue.setVisibility(View.VISIBLE);
            holder.tv_add.setVisibility(View.GONE);
            DisplayImageTools.loadImage(holder.iv_pictrue, list.get(position));
            holder.iv_pictrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still gets the
                    // tap.
                    if (listener != null) {
                        listener.onPictrueClick(position);
                    }
                }
            });
        } else {
            holder.iv_pictrue.setVisibility(View.GONE);
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView iv_pictrue;
        private TextView tv_add;

        public MyHolder(View view) {
            super(view);
            tv_add = view.findViewById(R.id.tv_add);
            iv_pictrue = view.findViewById(R.id.iv_pictrue);
        }

    }

    public void setItemListener(ItemClickListener itemListener) {
        this.listener = itemListener;
    }
}
