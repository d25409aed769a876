/*
 * Sign-in cell adapter that takes the lit count as a string. It shows the reward amount on every
 * cell, including the badge cells at positions 2 and 6. A lit cell always shows its day label,
 * even at a badge position. setNum stores the count and redraws every cell.
 */
package com.lorleno.zzkh.modules.goldbean.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.tools.bean.SignTaskBean;

import java.util.List;

public class SignInAdapter1 extends RecyclerView.Adapter<SignInAdapter1.MyViewHolder> {
    private List<SignTaskBean> signTaskBeans;
    Context context;
    /**
     * The lit count as text. It is parsed again with Integer.parseInt on each bind, so it must be
     * a decimal integer string by the time any item binds.
     */
    private String num = "";

    public SignInAdapter1(Context context, List<SignTaskBean> signTaskBeans) {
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
            // Positions 2 and 6 start out as reward badges. A lit cell is switched back to a day
            // label further down.
            if (i == 2 || i == 6) {
                myViewHolder.tv_sign_tianshu.setVisibility(View.GONE);
                myViewHolder.tv_sign_jiangli.setVisibility(View.VISIBLE);
                myViewHolder.tv_sign_jiangli.setText("奖励");
                myViewHolder.tv_sign_jiangli.setBackgroundResource(R.mipmap.ic_jiangli);
            } else {
                myViewHolder.tv_sign_jiangli.setVisibility(View.GONE);
                myViewHolder.tv_sign_tianshu.setVisibility(View.VISIBLE);
                myViewHolder.tv_sign_tianshu.setText("第" + bean.getCondition() + "天");
            }
            // Unlike SignInAdapter, the amount is shown on badge cells too, so every cell shows
            // "+" followed by its reward.
            myViewHolder.tv_add_reward.setText("+" + bean.getReward());
            // Example: with num "3", cell 2 loses its badge and shows its day label with a lit
            // coin, while cell 6 keeps its badge with a gray coin.
            if (i < Integer.parseInt(num)) {
                myViewHolder.tv_sign_jiangli.setVisibility(View.GONE);
                myViewHolder.tv_sign_tianshu.setVisibility(View.VISIBLE);
                myViewHolder.tv_sign_tianshu.setText("第" + bean.getCondition() + "天");
                myViewHolder.tv_num.setBackgroundResource(R.mipmap.ic_jindou);
                myViewHolder.tv_add_reward.setText("+" + bean.getReward());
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
        private TextView tv_add_reward;
        private TextView tv_sign_jiangli;
        private TextView tv_sign_tianshu;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.tv_one);
            tv_sign_tianshu = itemView.findViewById(R.id.tv_sign_tianshu);
            tv_add_reward = itemView.findViewById(R.id.tv_add_reward);
            tv_sign_jiangli = itemView.findViewById(R.id.tv_sign_jiangli);

        }
    }

    public void setNum(String num) {
        this.num = num;
        // Every cell is rebound, and each rebind parses the new string.
        notifyDataSetChanged();
    }
}
