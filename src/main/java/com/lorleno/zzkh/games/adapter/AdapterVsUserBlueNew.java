/*
 * RecyclerView adapter that binds each Member into a circular avatar, a shortened nickname and a
 * marker image. The marker shows only on the row whose unionId equals the id held by
 * UserCacheConfig. A null entry gets the default head, a blank name and a hidden marker. Images
 * load through DisplayImageTools with the context saved in onCreateViewHolder, which RecyclerView
 * always calls before binding a new holder.
 */
package com.lorleno.zzkh.games.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.bean.Member;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.List;

public class AdapterVsUserBlueNew extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private List<Member> list;
    private int offset=0;
    private boolean colored=false;

    private static final String TAG="AdapterVsUserBlue";


    public AdapterVsUserBlueNew(List<Member> list) {
        this.list = list;
        Log.e(TAG,"list size = "+list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for the image loads in onBindViewHolder.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_vs_user_blue_new, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            Member member=list.get(position);
            Log.e(TAG,"member"+member);
            if (member!=null){
                myHolder.tvName.setText(member.getAvatar());
                DisplayImageTools.loadCircleImage(mContext, myHolder.ivHead, member.getAvatar());
                // INVISIBLE rather than GONE keeps the marker's space, so rows with and without
                // the marker stay the same size.
                if (TextUtils.equals(member.getUnionId(), UserCacheConfig.getUnionId())){
                    myHolder.ivTriangle.setVisibility(View.VISIBLE);
                }else {
                    myHolder.ivTriangle.setVisibility(View.INVISIBLE);
                }

                // A nickname of 4 or more characters is cut to its first 3 plus "..", and shorter
                // or empty names are shown as they are. For example, "Alexander" becomes "Ale..",
                // "Anna" becomes "Ann.." and "Bob" stays "Bob".
                myHolder.tvName.setText(((!TextUtils.isEmpty(member.getNickname())&&member.getNickname().length()>=4)?(member.getNickname().substring(0,3)+".."):member.getNickname()));
            }else {
                myHolder.tvName.setText("");
                // The null branch resets all three views so a recycled holder shows no leftover
                // user.
                DisplayImageTools.loadCircleImageRes(mContext, myHolder.ivHead, R.mipmap.ic_head_default);
                myHolder.ivTriangle.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setColored(){
        colored=true;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        ImageView ivTriangle;
        /**
         * Looks up the three views once, when the holder is built.
         */
        public MyHolder(View itemView) {
            super(itemView);
            ivHead= itemView.findViewById(R.id.iv_head);
            ivTriangle= itemView.findViewById(R.id.iv_sanjiao);
            tvName= itemView.findViewById(R.id.tv_name);
        }
    }
}
