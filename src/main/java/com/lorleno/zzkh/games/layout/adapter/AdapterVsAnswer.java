/*
 * Shows the answer options of one question as rows whose look depends on checkStatus: 0 while
 * answering, 1 to show which blue and green members picked each option, and 2 to add correct or
 * wrong marking. setData copies the options in, re-arms the one-shot isClicked flag and redraws.
 * setChecked and setTotal only store values, so callers refresh afterwards for them to show. Taps
 * go to the listener on every row in mode 0. In mode 1 a tap goes through only once per setData,
 * and only for an option whose getCurNum equals total. Mode 2 never forwards a tap.
 */
package com.lorleno.zzkh.games.layout.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.bean.QuestionAnswerBean;
import com.lorleno.zzkh.games.layout.UserBlueLayout;
import com.lorleno.zzkh.games.layout.UserGreenLayout;

import java.util.ArrayList;

public class AdapterVsAnswer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private int width = 0;

    private int total = 0;

    /**
     * One-shot gate for mode 1 taps: setData sets it and the first forwarded mode 1 tap clears it,
     * so at most one such tap reaches the listener per data load.
     */
    private boolean isClicked = false;

    //0过程 1答案选中蓝绿 2 答案选中对错
    private int checkStatus = 0;

    /**
     * The adapter's own list; setData copies the given elements in, so later changes to the
     * caller's list are not seen until setData is called again.
     */
    private ArrayList<QuestionAnswerBean> list = new ArrayList<>();

    /**
     * Only stores the mode and does not notify, so rows already on screen keep their old look
     * until the next setData or another refresh. A value other than 0, 1 or 2 skips every styling
     * branch and forwards no taps.
     */
    public void setChecked(int checked) {
        this.checkStatus = checked;
    }

    public void setData(ArrayList<QuestionAnswerBean> data) {
        isClicked = true;
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setItemWidth(int width) {
        this.width = width;
        notifyDataSetChanged();
    }

    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Compared with each answer's getCurNum in the click handler; a mode 1 tap is forwarded only
     * when the two are equal.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) viewHolder;
            QuestionAnswerBean answer = list.get(position);
            // A null entry returns before any view is touched, so the row keeps the text, overlays
            // and click listener it was last bound with.
            if (answer == null) return;
            myHolder.answerText.setText(answer.getContant());
            // Holders are recycled, so every overlay is hidden first and each mode below turns on
            // only what it needs.
            myHolder.blueSelect.setVisibility(View.GONE);
            myHolder.greenSelect.setVisibility(View.GONE);
            myHolder.checkedIcon.setVisibility(View.GONE);
            switch (checkStatus) {
                case 0:
                    myHolder.itemView.setClickable(true);
                    // The background follows the row position: 1, 2 and 3 map to bg_answer_2, 3
                    // and 4, while 0 and any position from 4 up fall to bg_answer_1.
                    switch (position) {
                        case 1:
                            myHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_answer_2);
                            break;
                        case 2:
                            myHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_answer_3);
                            break;
                        case 3:
                            myHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_answer_4);
                            break;
                        default:
                            myHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_answer_1);
                            break;
                    }
                    break;
                case 1:
                    // Mode 1 shows a neutral background plus the head and nickname of each side's
                    // member who picked this answer; either side may be absent.
                    myHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_answer_wait);
                    if (answer.getMember() != null) {
                        myHolder.blueSelect.setVisibility(View.VISIBLE);
                        myHolder.blueSelect.setIv_head(answer.getMember().getAvatar());
                        myHolder.blueSelect.setTv_name(answer.getMember().getNickname());
                    }
                    if (answer.getMemberOppo() != null) {
                        myHolder.greenSelect.setVisibility(View.VISIBLE);
                        myHolder.greenSelect.setIv_head(answer.getMemberOppo().getAvatar());
                        myHolder.greenSelect.setTv_name(answer.getMemberOppo().getNickname());
                    }
                    break;
                case 2:
                    // Mode 2 repeats the mode 1 member overlays, then replaces the neutral
                    // background with a correct or wrong one chosen by isAnswer.
                    myHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_answer_wait);
                    if (answer.getMember() != null) {
                        myHolder.blueSelect.setVisibility(View.VISIBLE);
                        myHolder.blueSelect.setIv_head(answer.getMember().getAvatar());
                        myHolder.blueSelect.setTv_name(answer.getMember().getNickname());
                    }
                    if (answer.getMemberOppo() != null) {
                        myHolder.greenSelect.setVisibility(View.VISIBLE);
                        myHolder.greenSelect.setIv_head(answer.getMemberOppo().getAvatar());
                        myHolder.greenSelect.setTv_name(answer.getMemberOppo().getNickname());
                    }
                    if (answer.isAnswer()){//正确
                        myHolder.checkedIcon.setVisibility(View.VISIBLE);
                        myHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_answer_checked);
                    } else {//错误
                        myHolder.backgroundLayout.setBackgroundResource(R.drawable.bg_answer_unchecked);
                    }
                    break;
            }

            // A new listener is set on every bind so that it captures this row's position and
            // answer; setting a listener also makes the view clickable again.
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view stops taking taps at once, even when nothing is forwarded, until it
                    // is bound again. listener must be set before any tap in mode 0 or 1.
                    v.setClickable(false);
                    if (checkStatus == 0) {
                        listener.onItemClick(position, answer);
                    }
                    // Example: with total 3, a tap on an answer whose getCurNum is 3 right after
                    // setData is forwarded and clears isClicked. A second tap, or a tap on one
                    // whose getCurNum is 2, is dropped.
                    if (checkStatus == 1 && answer.getCurNum() == total && isClicked) {
                        listener.onItemClick(position, answer);
                        isClicked = false;
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        mContext = viewGroup.getContext();
        // Inflated against the parent so it gets proper layout params, but not attached;
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_vs_layout, viewGroup, false);
        return new MyHolder(view);
    }

    /**
     * Looks up the row's child views once so binding needs no further lookups.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        RelativeLayout vsLayout,
                backgroundLayout;
        TextView answerText;
        ImageView checkedIcon;
        UserBlueLayout blueSelect;
        UserGreenLayout greenSelect;
        View background;

        public MyHolder(View view) {
            super(view);
            background = view.findViewById(R.id.v_background);
            vsLayout = view.findViewById(R.id.rl_vs_layout);
            backgroundLayout = view.findViewById(R.id.rl_background);
            answerText = view.findViewById(R.id.tv_answer);
            checkedIcon = view.findViewById(R.id.iv_checked);
            blueSelect = view.findViewById(R.id.select_blue);
            greenSelect = view.findViewById(R.id.select_green);
        }
    }

    /**
     * Receives the bound position and answer of each forwarded tap.
     */
    public interface ItemClickListener {
        void onItemClick(int position, QuestionAnswerBean questionAnswerBean);
    }
}
