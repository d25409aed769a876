/*
 * Always shows four seat heads, read from the left team in InOutRoomManager with keys 2 to 5. Each
 * seat shows the member's head and nickname, or a default head, a placeholder label and an
 * empty-seat marker when no member holds that key.
 */
package com.lorleno.zzkh.games.layout.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.InOutRoomManager;
import com.lorleno.zzkh.games.bean.Member;
import com.zs.tools.utils.image.DisplayImageTools;

public class AdapterVsReadyNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private boolean isLeft;

    public AdapterVsReadyNew(boolean isLeft){
        this.isLeft = isLeft;
    }
    @Override
    public int getItemCount() {
        // Fixed at four rows whatever the team size; seats without a member bind as empty.
        return 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyHolder) {
            MyHolder holder = (MyHolder) viewHolder;
            Member member;
            // Keys are position + 2, so positions 0 to 3 read seats 2 to 5 from the left team's
            // map.
            member = InOutRoomManager.getInstace().getLeftTeam().get(new Integer(position + 2));
            // A filled seat hides the marker with INVISIBLE so its space stays reserved; an empty
            // seat shows the default head and the placeholder text.
            if(member != null){
                DisplayImageTools.loadCircleImage(mContext, holder.head, member.getAvatar());
                holder.name.setText(member.getNickname());
                holder.headNull.setVisibility(View.INVISIBLE);
            } else {
                DisplayImageTools.loadCircleImageRes(mContext, holder.head, R.mipmap.ic_head_default);
                holder.name.setText("空位");
                holder.headNull.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Same head cell layout as AdapterVsReady, inflated with the parent's layout params but
        // left for RecyclerView to attach.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_vs_ready_head, parent, false);
        return new MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView head,headNull;

        public MyHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            head = view.findViewById(R.id.iv_head);
            headNull = view.findViewById(R.id.iv_head_null);
        }
    }

}
