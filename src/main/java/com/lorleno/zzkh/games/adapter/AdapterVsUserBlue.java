/*
 * RecyclerView adapter that shows one UserBlueLayout row per list entry, with avatar and nickname.
 * A null entry is drawn as an empty seat with the default head and a blank name. The adapter keeps
 * the caller's list by reference and does not copy it.
 */
package com.lorleno.zzkh.games.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.bean.Member;
import com.lorleno.zzkh.games.layout.UserBlueLayout;

import java.util.List;

public class AdapterVsUserBlue extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private List<Member> list;
    private int offset=0;
    private boolean colored=false;

    private static final String TAG="AdapterVsUserBlue";


    public AdapterVsUserBlue(List<Member> list) {
        this.list = list;
        // Reading size() here means a null list throws as soon as the adapter is built.
        Log.e(TAG,"list size = "+list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent at creation and is used here only to inflate the row.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_vs_user_blue, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            // Entries may be null, which marks an unoccupied seat.
            Member member=list.get(position);
            Log.e(TAG,"member"+member);
            // After setColored() has been called, every row bound from then on gets setColor.
            if (colored)
                myHolder.userLayout.setColor();
            // Both branches set the head and the name, so a recycled row never keeps the previous
            // member's picture or text.
            if (member!=null){
                myHolder.userLayout.setIv_head(member.getAvatar());
                myHolder.userLayout.setTv_name(member.getNickname());
            }else {
                myHolder.userLayout.setIv_head(R.mipmap.ic_head_default);
                myHolder.userLayout.setTv_name("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * No method sets this back to false, and rows already on screen change only when they are
     * rebound.
     */
    public void setColored(){
        colored=true;
    }

    /**
     * Caches the row's UserBlueLayout so binding does not search for it again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        UserBlueLayout userLayout;
        public MyHolder(View itemView) {
            super(itemView);
            userLayout= itemView.findViewById(R.id.user_layout);
        }
    }
}
