/*
 * Lists the members of one side, taken once from InOutRoomManager in the constructor, as grid
 * cells that show either the blue or the green include. Item types come from the list size. When
 * the count is odd, the last member gets its own view type, its own layout and, under a
 * GridLayoutManager, the full row width. Every other member takes one span. Both holder kinds are
 * bound the same way, with the visible include chosen by isBlue.
 */
package com.lorleno.zzkh.games.layout.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.InOutRoomManager;
import com.lorleno.zzkh.games.bean.Member;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.List;

public class AdapterVsLoading extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Fetched from InOutRoomManager in the constructor for the chosen side; the item count, the
     * view type and binding all read this same reference.
     */
    private List<Member> list;
    /**
     * Chooses which side's list is shown and which of the two includes in each cell is made
     * visible.
     */
    private boolean isBlue;

    public AdapterVsLoading(boolean isBlue){
        this.isBlue = isBlue;
        blueNum = InOutRoomManager.getInstace().getLeftNum();
        list = isBlue ? InOutRoomManager.getInstace().getLeftList() :
                InOutRoomManager.getInstace().getRightList();
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last item is set apart only when the count is odd. Example: with 5 members, position
        // 4 is TYPE_HEADER and 0 to 3 are TYPE_NORMAL; with 4 members every position is
        // TYPE_NORMAL; with 1 member, position 0 is TYPE_HEADER.
        return list.size() % 2 == 1 && position == list.size() - 1 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only for a GridLayoutManager; under any other manager items
        // are placed by that manager's own rules.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // The odd last item takes every span, so with a span count of 2 it fills its
                    // own row while the others pair up at one span each.
                    return (type == TYPE_HEADER) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    private int blueNum = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Both branches bind alike; they differ only in holder class, because each view type was
        // inflated from its own layout.
        if(getItemViewType(position) == TYPE_HEADER) {
            if (viewHolder instanceof MyHolderEnd) {
                MyHolderEnd holder = (MyHolderEnd) viewHolder;
                Member member = list.get(position);
                // A null member returns early and leaves the cell as it was last bound.
                if (member == null) return;
                // The include for the other side is hidden so each cell shows only this adapter's
                // side.
                if(isBlue){
                    holder.blueInclude.setVisibility(View.VISIBLE);
                    holder.greenInclude.setVisibility(View.GONE);
                    DisplayImageTools.loadCircleImage(mContext, holder.blueHead, member.getAvatar());
                    holder.blueName.setText(member.getNickname());
                } else {
                    holder.blueInclude.setVisibility(View.GONE);
                    holder.greenInclude.setVisibility(View.VISIBLE);
                    DisplayImageTools.loadCircleImage(mContext, holder.greenHead, member.getAvatar());
                    holder.greenName.setText(member.getNickname());
                }
            }
        } else {
            if (viewHolder instanceof MyHolder) {
                MyHolder holder = (MyHolder) viewHolder;
                Member member = list.get(position);
                if (member == null) return;
                if(isBlue){
                    holder.blueInclude.setVisibility(View.VISIBLE);
                    holder.greenInclude.setVisibility(View.GONE);
                    DisplayImageTools.loadCircleImage(mContext, holder.blueHead, member.getAvatar());
                    holder.blueName.setText(member.getNickname());
                } else {
                    holder.blueInclude.setVisibility(View.GONE);
                    holder.greenInclude.setVisibility(View.VISIBLE);
                    DisplayImageTools.loadCircleImage(mContext, holder.greenHead, member.getAvatar());
                    holder.greenName.setText(member.getNickname());
                }
            }
        }

    }


    /**
     * View type of the single trailing item when the count is odd; getItemViewType, getSpanSize
     * and onCreateViewHolder all key on it.
     */
    public final static int TYPE_HEADER = 0;

    public final static int TYPE_NORMAL = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_HEADER) {
            // No root is given, so the layout's own layout_ attributes are not applied;
            // RecyclerView gives the view default layout params when adding it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_vs_loading_new, null, false);
            return new MyHolderEnd(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_vs_loading, null, false);
        return new MyHolder(view);
    }

    /**
     * Both includes reuse the same child ids, so each lookup searches inside its own include to
     * tell the blue copy from the green one.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        RelativeLayout blueInclude,
                greenInclude,blueItem,greenItem,blueItemParent,greenItemParent;
        TextView blueName, greenName;
        ImageView blueHead, greenHead;

        public MyHolder(View view) {
            super(view);
            blueInclude = view.findViewById(R.id.include_blue);
            greenInclude = view.findViewById(R.id.include_green);
            blueItem = blueInclude.findViewById(R.id.rl_item);
            greenItem = greenInclude.findViewById(R.id.rl_item);
            blueItemParent = blueInclude.findViewById(R.id.rl_item_parent);
            greenItemParent = greenInclude.findViewById(R.id.rl_item_parent);
            blueName = blueInclude.findViewById(R.id.tv_name);
            greenName = greenInclude.findViewById(R.id.tv_name);
            blueHead = blueInclude.findViewById(R.id.iv_head);
            greenHead = greenInclude.findViewById(R.id.iv_head);
        }
    }

    /**
     * Makes the same lookups as MyHolder, on the layout used for the odd last item.
     */
    class MyHolderEnd extends RecyclerView.ViewHolder {

        RelativeLayout blueInclude,
                greenInclude,blueItem,greenItem,blueItemParent,greenItemParent;
        TextView blueName, greenName;
        ImageView blueHead, greenHead;

        public MyHolderEnd(View view) {
            super(view);
            blueInclude = view.findViewById(R.id.include_blue);
            greenInclude = view.findViewById(R.id.include_green);
            blueItem = blueInclude.findViewById(R.id.rl_item);
            greenItem = greenInclude.findViewById(R.id.rl_item);
            blueItemParent = blueInclude.findViewById(R.id.rl_item_parent);
            greenItemParent = greenInclude.findViewById(R.id.rl_item_parent);
            blueName = blueInclude.findViewById(R.id.tv_name);
            greenName = greenInclude.findViewById(R.id.tv_name);
            blueHead = blueInclude.findViewById(R.id.iv_head);
            greenHead = greenInclude.findViewById(R.id.iv_head);
        }
    }

}
