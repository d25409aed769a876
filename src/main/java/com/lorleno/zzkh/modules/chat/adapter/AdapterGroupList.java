/*
 * RecyclerView adapter that lists chat groups. Each row shows a cover image from the group's face
 * URL and a title built from the owner's name and the group name, and row taps go to the
 * ItemClickListener. The list and Context come from the constructor and are used as given. A
 * private grid adapter for member avatars, built on ListBaseAdapter, is also declared; it uses the
 * outer group list's size to decide which cells get an avatar, a delete icon or a cleared image.
 */
package com.lorleno.zzkh.modules.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.modules.chat.emoji.ListBaseAdapter;
import com.zs.imserver.bean.GroupInfo;
import com.zs.imserver.bean.MessageUser;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.List;

public class AdapterGroupList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = AdapterChatList.class.getSimpleName();

    private List<GroupInfo> list;
    private Context mContext;
    private ItemClickListener listener;


    public AdapterGroupList(Context context, List<GroupInfo> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            final GroupInfo groupInfo;

            // A null entry binds nothing.
            if (list.size() > 0 && list.get(position) != null) {
                groupInfo = list.get(position);

                // A missing owner gives an empty prefix: a group named Study shows 的Study群 with no
                // owner, and A的Study群 with an owner named A.
                myHolder.name.setText((groupInfo.getOwner() != null ? groupInfo.getOwner().getUserName() : "") + "的" + groupInfo.getGroupName() + "群");

                DisplayImageTools.loadImage(myHolder.cover, groupInfo.getFaceUrl());

                // The click is set on mainLayout rather than the whole item view; the listener is
                // read at click time.
                myHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position, groupInfo);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_group_list, parent, false);
        return new MyHolder(v);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView name;
        TextView content;
        TextView time;
        TextView count;
        RelativeLayout mainLayout;
        public MyHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.iv_cover);

            content = itemView.findViewById(R.id.tv_content);
            name = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.tv_time);
            count = itemView.findViewById(R.id.tv_num);
            mainLayout = itemView.findViewById(R.id.main);
        }
    }

    public interface ItemClickListener {
        public void onItemClick(int position, GroupInfo groupInfo);
    }

    /**
     * 九宫格适配器
     */

    private class GroupGridViewAdapter extends ListBaseAdapter<MessageUser> {

        /**
         * Hands the member list to ListBaseAdapter, which is where getItem reads the avatars from.
         */
        public GroupGridViewAdapter(List<MessageUser> dataList) {
            super(dataList);
        }

        @Override
        public int getCount() {
            // The grid always reports four cells, whatever the size of the member list.
            return 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupGridViewAdapter.ViewHolder holder;
            // A new ImageView is created only when no recycled view is offered; its holder is
            // stored as the view's tag so that reuse skips this setup.
            if (convertView == null) {
                holder = new GroupGridViewAdapter.ViewHolder();
                convertView = new ImageView(mContext);
                holder.imageView = (ImageView) convertView;
                convertView.setTag(holder);
            } else {
                holder = (GroupGridViewAdapter.ViewHolder) convertView.getTag();
            }
            // These checks compare against list, the outer adapter's group list. With two groups,
            // cell 2 gets the delete icon, cells 0 and 1 load member avatars through getItem, and
            // cell 3 falls through and is cleared.
            if (list.size() > 0) {
                if (position == list.size()) {
                    DisplayImageTools.loadImageRes(holder.imageView, R.mipmap.album_delete);
                    return convertView;
                } else if (position <= list.size()) {
                    DisplayImageTools.loadImage(holder.imageView, getItem(position).getAvatar());
                    return convertView;
                }
            }
            //清除imageView重用时的图片
            holder.imageView.setImageBitmap(null);

            return convertView;
        }

        class ViewHolder {
            private ImageView imageView;
        }
    }
}
