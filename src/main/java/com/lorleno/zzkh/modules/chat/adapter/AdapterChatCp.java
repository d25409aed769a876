/*
 * RecyclerView adapter that shows users as rows, each with a circular avatar, the nickname, the
 * school name and a divider that is hidden on the last row. It reads the caller's list directly,
 * so callers change that list and then notify the adapter. Row taps are passed to the
 * ItemClickListener with the position and user. The Context used for image loading is taken from
 * the parent in onCreateViewHolder, which RecyclerView calls before it binds any holder.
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
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.List;

public class AdapterChatCp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = AdapterChatList.class.getSimpleName();

    /**
     * Shared with the caller rather than copied; getItemCount reads its size on every call.
     */
    private List<UserBean> list;
    private Context mContext;
    private ItemClickListener listener;

    private UserListType showType;


    /**
     * Uses BLACK as the list type when none is given.
     */
    public AdapterChatCp(List<UserBean> list) {
        this(list, UserListType.BLACK);
    }
    public AdapterChatCp(List<UserBean> list, UserListType showType) {
        this.list = list;
        this.showType = showType;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // This adapter only creates MyHolder, so the check passes for every holder it made.
        if (holder instanceof MyHolder) {
            final MyHolder myHolder = (MyHolder) holder;
            final UserBean user;

            // A null entry binds nothing, so the recycled row keeps its earlier content.
            if (list.size() > 0 && list.get(position) != null) {
                user = list.get(position);

                // 列表点击
                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position, user);
                        }
                    }
                });

                // 最后一项不显示分割线
                if (position == list.size() - 1) {
                    myHolder.divider.setVisibility(View.GONE);
                } else {
                    myHolder.divider.setVisibility(View.VISIBLE);
                }


                if (user != null) {
                    DisplayImageTools.loadCircleImage(mContext, myHolder.avatar, user.getAvatar());
                    myHolder.name.setText(user.getNickName());
                }
                myHolder.content.setText(user.getSchoolName());

                // The CP count text is hidden on every row.
                myHolder.cpNum.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is cached here for loadCircleImage during binding.
        mContext = parent.getContext();

        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_cp_list, parent, false);
        return new MyHolder(v);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        View divider;
        ImageView avatar;
        TextView name;
        TextView content;
        TextView cpNum;

        public MyHolder(View itemView) {
            super(itemView);

            divider = itemView.findViewById(R.id.line);
            avatar = itemView.findViewById(R.id.iv_head);
            content = itemView.findViewById(R.id.tv_content);
            name = itemView.findViewById(R.id.tv_name);
            cpNum = itemView.findViewById(R.id.tv_cp_num);
        }
    }

    public interface ItemClickListener {
        public void onItemClick(int position, UserBean user);
    }

    /**
     * The row type is chosen at construction: CpActivity passes CP, and the one-argument
     * constructor uses BLACK.
     */
    public enum UserListType {
        CP,CHAT_GROUP, BLACK
    }
}
