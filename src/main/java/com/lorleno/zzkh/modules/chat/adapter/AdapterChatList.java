/*
 * RecyclerView adapter for the conversation list. Each row shows the other participant's avatar
 * and name (or a group title), the last message text, a formatted time, an unread badge and a
 * delete button. It uses the caller's ChatMessage list directly. When binding, it finds the other
 * participant by comparing the sender and receiver ids with the cached current user id. A row tap
 * goes to the ItemClickListener and hides the badge. Delete removes the row from the list, deletes
 * the conversation and its local messages through ChatUtils, and then calls the listener's
 * onDelete.
 */
package com.lorleno.zzkh.modules.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.imserver.bean.ChatMessage;
import com.zs.imserver.bean.MessageUser;
import com.zs.imserver.tim.ChatUtils;
import com.zs.tools.utils.DateFormatUtil;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.List;

public class AdapterChatList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = AdapterChatList.class.getSimpleName();

    private List<ChatMessage> list;
    private Context mContext;
    private ItemClickListener listener;


    /**
     * The context is supplied up front and is used both for inflating rows and for loading images.
     */
    public AdapterChatList(Context context, List<ChatMessage> list) {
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
            final MyHolder myHolder = (MyHolder) holder;
            final ChatMessage msg;

            if (list.size() > 0 && list.get(position) != null) {
                msg = list.get(position);

                // 列表点击
                myHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position, msg);
                            myHolder.unreadNum.setVisibility(View.GONE);
                        }
                    }
                });

                // set avatar, title, content, time, num
                MessageUser user = new MessageUser();
                if (!TextUtils.equals("" + UserCacheConfig.getUserId(), msg.getSender().getUserId())) {
                    user.setUserId(msg.getSender().getUserId());
                    user.setAvatar(msg.getSender().getAvatar());
                    user.setUserName(msg.getSender().getUserName());

                }
                if (!TextUtils.equals("" + UserCacheConfig.getUserId(), msg.getReceiver().getUserId())) {
                    user.setUserId(msg.getReceiver().getUserId());
                    user.setAvatar(msg.getReceiver().getAvatar());
                    user.setUserName(msg.getReceiver().getUserName());
                }

                if (user != null) {
                    DisplayImageTools.loadCircleImage(mContext, myHolder.avatar, user.getAvatar());
                    // The group title joins the owner name, 的, the user name picked above, and 群.
                    if (msg.isGroup()) {
                        myHolder.name.setText(msg.getGroupOwnerName() + "的" + user.getUserName() + "群");
                    } else {
                        myHolder.name.setText(user.getUserName());
                    }
                }
                // DateFormatUtil formats the timestamp with the pattern MM月dd日 HH:mm.
                myHolder.time.setText(DateFormatUtil.getChatTime(msg.getTimestamp(), "MM月dd日 HH:mm"));
                myHolder.content.setText(msg.getDescripe());
                // 小红点
                if (msg.getUnReadNum() == 0) {
                    myHolder.unreadNum.setVisibility(View.GONE);
                } else {
                    myHolder.unreadNum.setVisibility(View.VISIBLE);
                    myHolder.unreadNum.setText(msg.getUnReadNum() > 99 ? "99+" : "" + msg.getUnReadNum());
                }

                // 删除按钮
                myHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 删除列表
                        if (myHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return; // already removed
                        list.remove(myHolder.getAdapterPosition());
                        notifyItemRemoved(myHolder.getAdapterPosition());

                        // 删除本地保存
                        if (msg.isGroup()) {
                            ChatUtils.getInstance().deleteGroupConversationAndLocalMsgs(user.getUserId());
                        } else {
                            ChatUtils.getInstance().deleteConversationAndLocalMsgs(user.getUserId());
                        }

                        // onDelete is called only after the row and the local data have been
                        // removed, so the listener sees the updated list.
                        if (listener != null) {
                            listener.onDelete();
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the constructor's context, not the parent's.
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_chat_list, parent, false);
        return new MyHolder(v);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView name;
        TextView content;
        TextView time;
        TextView unreadNum;
        RelativeLayout mainLayout;
        Button deleteButton;
        public MyHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.iv_head);
            content = itemView.findViewById(R.id.tv_content);
            name = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.tv_time);
            unreadNum = itemView.findViewById(R.id.tv_num);
            mainLayout = itemView.findViewById(R.id.main);
            deleteButton = itemView.findViewById(R.id.bt_delete);
        }
    }

    /**
     * onItemClick reports a row tap with its message, and onDelete reports that a row has been
     * deleted.
     */
    public interface ItemClickListener {
        public void onItemClick(int position, ChatMessage message);
        public void onDelete();
    }
}
