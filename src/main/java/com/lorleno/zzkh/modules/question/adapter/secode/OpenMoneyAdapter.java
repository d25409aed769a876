/*
 * Binds RuleBean entries to item_free_gold_bean cards in a RecyclerView, loading the background
 * image and showing the name and short description. A tap disables the card for 1.5 seconds to
 * block repeat taps, then passes position and bean to the ItemClickListener given through
 * setItemListener, if any.
 */
package com.lorleno.zzkh.modules.question.adapter.secode;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.ArrayList;
import java.util.List;

public class OpenMoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The empty default is replaced by the constructor argument, which is then held by reference.
     */
    private List<RuleBean> list = new ArrayList<>();
    private ItemClickListener listener;

    public OpenMoneyAdapter(Context context, List<RuleBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder always returns a MyHolder, so this check always passes for holders
        // made here.
        if (viewHolder instanceof MyHolder) {
            MyHolder holder = (MyHolder) viewHolder;
            RuleBean bean = list.get(position);
            DisplayImageTools.loadImage(holder.tv_img,bean.getBg());
            holder.tv_name.setText(bean.getName());
            holder.tv_content.setText(bean.getSmallDescribe());
            // A new listener is attached on every bind, capturing the position and bean of this
            // bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //禁止两次快速点击
                    holder.itemView.setClickable(false);
                    // The Handler uses the looper of the thread handling the click, so the card is
                    // clickable again 1500 ms later on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.itemView.setClickable(true);
                        }
                    }, 1500);

                    // With no listener set, a tap only does the temporary disable.
                    if (listener != null) {
                        listener.onItemClick(position, bean);
                    }
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The stored context is replaced by the parent's context on each holder creation.
        context = viewGroup.getContext();
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so layout params are read.
        View view = LayoutInflater.from(context).inflate(R.layout.item_free_gold_bean, viewGroup, false);
        return new MyHolder(view);
    }

    public void setItemListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private ImageView tv_img;
        private TextView tv_name;
        private TextView tv_content;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_img=itemView.findViewById(R.id.tv_img);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_content=itemView.findViewById(R.id.tv_content);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int pos, RuleBean bean);
    }
}
