/*
 * Feeds a RecyclerView with a list of UserBean entries, optionally preceded by one header view
 * that shifts every data row down by one position. getItemCount, getItemViewType and
 * getRealPosition all branch on whether mHeaderView is set, and setHeaderView announces the header
 * as an insertion at position 0. When the adapter is attached to a grid, a span lookup makes the
 * header fill a whole row. Each bound data row shows a name, school, distance and circular avatar,
 * and a tap is passed to the registered ItemClickListener with the data index and the user.
 */
package com.lorleno.zzkh.modules.square;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.ArrayList;
import java.util.List;

public class AdapterSquare extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    private static final String TAG = "AdapterSquare";
    /**
     * The constructor replaces this default with the caller's list and keeps that reference, so
     * the caller's changes appear after a notify call.
     */
    private List<UserBean> list = new ArrayList<>();
    /**
     * Captured from the parent in onCreateViewHolder and used for avatar loading in
     * onBindViewHolder; a header holder never sets it.
     */
    private Context mContext;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;
    private ItemClickListener listener;

    private int num = 0;
    private boolean isLive = false;

    public AdapterSquare(List<UserBean> list) {
        this.list = list;
    }
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemCount() {
        // The header adds one slot to the user count. For example, 5 users with a header gives 6
        // items.
        if (mHeaderView == null) {
            return list.size();
        } else {
            return list.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, only position 0 is the header type. Without one, every position is a
        // normal row.
        if (mHeaderView == null){
            return TYPE_NORMAL;
        }else  {
            if (position == 0){
                return TYPE_HEADER;
            }
        }
        return TYPE_NORMAL;
    }

    /**
     * Maps a layout position to a list index by removing the header offset. For example, layout
     * position 3 with a header maps to index 2.
     */
    public int getRealPosition(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager needs a span lookup. On a 3-span grid the header returns 3 and
        // fills its row, while each user takes 1.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Log.i(TAG,"position="+position);
        // The header holder has no user data to bind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // The index is fixed at bind time, and the click listener below captures it.
        final int dataPosition = getRealPosition(holder);
        if(dataPosition==0){
            num=0;
            isLive=false;

        }
        if (holder instanceof MyHolder) {
            final MyHolder myHolder = (MyHolder) holder;
            // A null entry is skipped, so the holder keeps the text and click listener from its
            // previous binding.
            if (list.size() > 0&&list.get(dataPosition) != null) {
                final UserBean user = list.get(dataPosition);
                myHolder.nameView.setText(user.getNickName());
                // Empty school or distance strings fall back to a placeholder text instead of
                // leaving the view blank.
                myHolder.schoolView.setText(TextUtils.isEmpty(user.getSchoolName()) ? "未知": user.getSchoolName());
                myHolder.locationView.setText(TextUtils.isEmpty(user.getDistance()) ? "未知" : user.getDistance() + "");
                DisplayImageTools.loadCircleImage(mContext, myHolder.avatarView, user.getAvatar());
                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the row for 200 ms blocks a fast second tap from reaching the
                        // listener twice. The Handler is created on the UI thread that delivers
                        // the click.
                        myHolder.itemView.setClickable(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myHolder.itemView.setClickable(true);
                            }
                        },200);
                        // A listener is optional, and without one a tap only causes the short
                        // disable.
                        if(listener!=null){
                            listener.onItemClick(dataPosition,user);
                        }
                    }
                });

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header gets a MyHolder too, so its view lookups return null for any ids the header
        // layout lacks.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new MyHolder(mHeaderView);
        }
        mContext = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_square, parent, false);
        return new MyHolder(view);
    }

    /**
     * Announcing an insertion at 0 makes existing rows move down by one, matching the extra count.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Serves both header and user rows. Only user rows are expected to contain the looked-up ids.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView,locationView, schoolView, lookView;

        public MyHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_item_head);
            nameView = itemView.findViewById(R.id.tv_item_name);
            locationView = itemView.findViewById(R.id.tv_item_location);
            lookView = itemView.findViewById(R.id.tv_look);
            schoolView = itemView.findViewById(R.id.tv_school);

        }
    }


    public void setItemClickListener(ItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Receives the list index from getRealPosition, not the adapter position.
     */
    public interface  ItemClickListener{
            void onItemClick(int position, UserBean user);
    }
}
