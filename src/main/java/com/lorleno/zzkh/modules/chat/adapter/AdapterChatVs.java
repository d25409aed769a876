/*
 * RecyclerView adapter that shows RuleBean entries as rows, each with a circular image loaded from
 * the rule's bg value and the rule's name. It reads the caller's list directly and reports row
 * taps, with the position and rule, to an ItemClickListener. The Context used for image loading is
 * captured in onCreateViewHolder, which RecyclerView calls before it binds any holder.
 */
package com.lorleno.zzkh.modules.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.List;

public class AdapterChatVs extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = AdapterChatList.class.getSimpleName();

    /**
     * Shared with the caller, so changes appear only after the caller notifies the adapter.
     */
    private List<RuleBean> list;
    private Context mContext;
    private ItemClickListener listener;


    public AdapterChatVs(List<RuleBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            final MyHolder myHolder = (MyHolder) holder;
            final RuleBean rule;

            // A null entry binds nothing and leaves the recycled row unchanged.
            if (list.size() > 0 && list.get(position) != null) {
                rule = list.get(position);

                // 列表点击
                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position, rule);
                        }
                    }
                });

                if (rule != null) {
                    DisplayImageTools.loadCircleImage(mContext, myHolder.avatar, rule.getBg());
                    myHolder.name.setText(rule.getName());
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for loadCircleImage in onBindViewHolder.
        mContext = parent.getContext();

        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_chat_vs, parent, false);
        return new MyHolder(v);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView name;

        public MyHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.iv_head);
            name = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Receives the tapped row's position and its RuleBean.
     */
    public interface ItemClickListener {
        public void onItemClick(int position, RuleBean rule);
    }

}
