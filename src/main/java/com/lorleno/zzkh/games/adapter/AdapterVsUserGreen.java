/*
 * RecyclerView adapter that fills one UserGreenLayout per list entry. Every bind first resets the
 * row to the default head and a blank name, then shows the avatar and nickname only for a non-null
 * member with a non-empty nickname. A member with an avatar but no nickname therefore looks like
 * an empty seat.
 */
package com.lorleno.zzkh.games.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.bean.Member;
import com.lorleno.zzkh.games.layout.UserGreenLayout;

import java.util.List;

public class AdapterVsUserGreen extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    private Context mContext;
    private List<Member> list;
    private int offset=0;
    private static final String TAG="AdapterVsUserGreen";

    public AdapterVsUserGreen(List<Member> list) {
        this.list = list;
        Log.e(TAG,"list size = "+list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent at creation and is used here only to inflate the row.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_vs_user_green, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            // Resetting before the checks clears whatever a recycled holder last showed, so the
            // branch below needs no else.
            myHolder.userGreenLayout.setIv_head(R.mipmap.ic_head_default);
            myHolder.userGreenLayout.setTv_name("");
            // getItemCount returns list.size(), so any bound position is valid. The size check
            // only matters if the caller empties the list before RecyclerView is notified.
            if (list.size()>0&&list.get(position)!=null){
                if (!TextUtils.isEmpty(list.get(position).getNickname())){
                    myHolder.userGreenLayout.setIv_head(list.get(position).getAvatar());
                    myHolder.userGreenLayout.setTv_name(list.get(position).getNickname());
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Caches the row's UserGreenLayout so binding does not search for it again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        UserGreenLayout userGreenLayout;
        public MyHolder(View itemView) {
            super(itemView);
            userGreenLayout= itemView.findViewById(R.id.user_layout_green);
        }
    }
}
