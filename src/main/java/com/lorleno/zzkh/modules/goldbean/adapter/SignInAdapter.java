/*
 * Lays out a row of sign-in day cells, one per SignTaskBean. Positions 2 and 6 show a reward
 * badge, and the others show a day label with a reward amount. setNum sets how many leading cells
 * show the lit coin and redraws every cell.
 */
package com.lorleno.zzkh.modules.goldbean.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.tools.bean.SignTaskBean;

import java.util.List;

public class SignInAdapter extends RecyclerView.Adapter<SignInAdapter.MyViewHolder> {
    private List<SignTaskBean> signTaskBeans;
    Context context;
    /**
     * The count of lit cells, from 0 upward. At 0 every coin is gray.
     */
    private int num = 0;

    public SignInAdapter(Context context, List<SignTaskBean> signTaskBeans) {
        this.context = context;
        this.signTaskBeans = signTaskBeans;
    }

    @Override
    public int getItemCount() {
        return signTaskBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        SignTaskBean bean = signTaskBeans.get(i);
        if (bean != null) {
            // These are fixed positions, not a check on the bean. With seven items they are the
            // third and seventh cells.
            if (i == 2 || i == 6) {
                myViewHolder.tv_sign_tianshu.setVisibility(View.GONE);
                myViewHolder.tv_sign_jiangli.setVisibility(View.VISIBLE);
                myViewHolder.tv_sign_jiangli.setText("奖励");
                myViewHolder.tv_sign_jiangli.setBackgroundResource(R.mipmap.ic_jiangli);
                // Views are recycled, so the reward text is cleared so that a badge cell does not
                // show an amount left from another row.
                myViewHolder.tv_add_reward.setText("");
            } else {
                myViewHolder.tv_sign_jiangli.setVisibility(View.GONE);
                myViewHolder.tv_sign_tianshu.setVisibility(View.VISIBLE);
                // Example: condition 4 and reward 10 produce "第4天" and "+10".
                myViewHolder.tv_sign_tianshu.setText("第" + bean.getCondition() + "天");
                myViewHolder.tv_add_reward.setText("+" + bean.getReward());
            }
            // Cells whose index is below num get the lit coin. For example, num 3 lights cells 0,
            // 1 and 2.
            if (i < num) {
                myViewHolder.tv_num.setBackgroundResource(R.mipmap.ic_jindou);
            } else {
                myViewHolder.tv_num.setBackgroundResource(R.mipmap.ic_jindou_gray);
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_sign_in, viewGroup, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_num;
        private ImageView iv_gift;
        private TextView tv_add_reward;
        private TextView tv_sign_jiangli;
        private TextView tv_sign_tianshu;
        private LinearLayout fl_sign;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.tv_one);
            iv_gift = itemView.findViewById(R.id.iv_gift);
            fl_sign = itemView.findViewById(R.id.fl_sign);
            tv_sign_tianshu = itemView.findViewById(R.id.tv_sign_tianshu);
            tv_add_reward = itemView.findViewById(R.id.tv_add_reward);
            tv_sign_jiangli = itemView.findViewById(R.id.tv_sign_jiangli);

        }
    }

    public void setNum(int num) {
        this.num = num;
        // A full rebind is needed because each cell's coin depends on num and not on its own item.
        notifyDataSetChanged();
    }
}
