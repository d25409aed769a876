/*
 * Shows the seats of one team as heads in a grid. The number of seats and the members both come
 * from InOutRoomManager on every call. The span lookup changes the cell widths with the seat
 * count. Binding maps each position to a seat number in the team map. Seats with no member show a
 * default head, a dash and an empty-seat marker.
 */
package com.lorleno.zzkh.games.layout.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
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
import com.zs.tools.widget.MyGridLayoutManager;

public class AdapterVsReady extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private boolean isLeft;

    public AdapterVsReady(boolean isLeft){
        this.isLeft = isLeft;
    }
    @Override
    public int getItemCount() {
        // Read from the manager on every call, so no count is stored here; a change still needs a
        // notify for the grid to redraw.
        return isLeft ? InOutRoomManager.getInstace().getLeftNum() :
                InOutRoomManager.getInstace().getRightNum();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span rule is installed only when the manager is a MyGridLayoutManager.
        if (manager instanceof MyGridLayoutManager) {
            final MyGridLayoutManager gridLayoutManager = (MyGridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            int num = isLeft ? InOutRoomManager.getInstace().getLeftNum() :
                                    InOutRoomManager.getInstace().getRightNum();
                            // Example with a span count of 2: four seats give two rows of two;
                            // three seats put seat 0 alone on the first row and the other two side
                            // by side; two seats, or any other count, give each seat a full row.
                            switch (num){
                                case 4:
                                    return 1;
                                case 3:
                                    return position == 0 ? 2 : 1;
                                case 2:
                                    return 2;
                            }
                            return 2;
                        }
                    }
            );
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyHolder) {
            MyHolder holder = (MyHolder) viewHolder;
            Member member;
            if(isLeft){
                // The team map is keyed by seat number from 1. Left seats use position + 1, and
                // right seats continue after the left ones: with 3 left seats, right position 0
                // reads key 4.
                member = InOutRoomManager.getInstace().getLeftTeam()
                        .get(new Integer(position + 1));
            } else {
                member = InOutRoomManager.getInstace().getRightTeam()
                        .get(new Integer(position + 1 + InOutRoomManager.getInstace().getLeftNum()));
            }
            // A filled seat hides the marker with INVISIBLE, so its space stays reserved; an empty
            // seat gets the default head, a dash and the visible marker.
            if(member != null){
                DisplayImageTools.loadCircleImage(mContext, holder.head, member.getAvatar());
                holder.name.setText(member.getNickname());
                holder.headNull.setVisibility(View.INVISIBLE);
            } else {
                DisplayImageTools.loadCircleImageRes(mContext, holder.head, R.mipmap.ic_head_default);
                holder.name.setText("——");
                holder.headNull.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Uses the same head cell layout for every seat, attached by RecyclerView rather than by
        // the inflater.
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
