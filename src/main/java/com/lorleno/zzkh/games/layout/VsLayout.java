/*
 * Inflates layout_vs and drives one question screen of a two-side quiz: header texts, the question
 * shown as text, image or audio, a countdown and a vertical list of answer options. initData turns
 * a QuestionBean into one QuestionAnswerBean per option and hands the list to AdapterVsAnswer in
 * checked state 0. selectData and selectOppData then record our pick and the opponent's pick in
 * state 1, and selectedData marks the right answer plus both picks in state 2. All three read and
 * update the same answerBeans list, so they only act after initData has filled it. Option clicks
 * from the adapter go out through the ItemClickListener given to setListener.
 */
package com.lorleno.zzkh.games.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.GameContent;
import com.lorleno.zzkh.games.bean.AnswerBean;
import com.lorleno.zzkh.games.bean.Member;
import com.lorleno.zzkh.games.bean.QuestionAnswerBean;
import com.lorleno.zzkh.games.bean.QuestionBean;
import com.lorleno.zzkh.games.layout.adapter.AdapterVsAnswer;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.ArrayList;

public class VsLayout extends FrameLayout {

    private static String TAG = "VsLayout";

    private RecyclerView rv_answer;

    private AdapterVsAnswer adapter;

    private boolean isLeft = true;

    private int type;

    private TextView tv_question;

    private TextView tv_question_image;

    private TextView tv_title;

    private TextView tv_relive;

    private FrameLayout fl_audio;

    private ImageView iv_question_image;

    /**
     * Starts as WRAP_CONTENT, which is -2. A measured width is never negative, so the first
     * onMeasure always passes the real width on to the adapter.
     */
    private int width = LayoutParams.WRAP_CONTENT;

    private TextView tv_count_down;

    private View mView;

    private Context mContext;

    private Animation animation;

    /**
     * Stays null until initData runs. Entry i is option i, counting from 0, and the same objects
     * are given to the adapter by every setData call.
     */
    private ArrayList<QuestionAnswerBean> answerBeans;

    public VsLayout(@NonNull Context context) {
        this(context, null);
    }

    public VsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The view is inflated without attaching and then added explicitly. Because it is added
        // before init(), the findViewById lookups in init() can find its children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_vs, this, false);
        addView(mView);
        init();
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_audio);
        // The linear interpolator keeps the audio animation running at a constant rate.
        animation.setInterpolator(new LinearInterpolator());

    }


    @SuppressLint("ResourceAsColor")
    private void init() {
        tv_title = mView.findViewById(R.id.tv_title);
        tv_relive = mView.findViewById(R.id.tv_relive);
        tv_question = mView.findViewById(R.id.tv_question);
        tv_question_image = mView.findViewById(R.id.tv_question_image);
        fl_audio = mView.findViewById(R.id.fl_audio);
        iv_question_image = mView.findViewById(R.id.iv_question_image);
        fl_audio = mView.findViewById(R.id.fl_audio);
        // This lookup runs on the layout itself rather than on mView. It still finds the list
        // because mView is already a child.
        rv_answer = findViewById(R.id.rv_answer);
        tv_count_down = mView.findViewById(R.id.tv_count_down);
        fl_audio.setAnimation(animation);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        rv_answer.setLayoutManager(linearLayoutManager);

        adapter = new AdapterVsAnswer();
        rv_answer.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The wrapper reads the listener field at click time, so setListener may be called after
        // construction as long as it is called before the first click.
        adapter.setListener(new AdapterVsAnswer.ItemClickListener() {
            @Override
            public void onItemClick(int position, QuestionAnswerBean bean) {
                listener.onItemClick(position, bean);
            }
        });

    }

    /**
     * Builds the option list with 0-based indexes. For example, options ["A","B","C"] give beans
     * with index 0, 1 and 2, and each bean carries the question's current number.
     */
    public void initData(QuestionBean questionBean) {
        //构造当前数据
        ArrayList<QuestionAnswerBean> answerData = new ArrayList<>();

        for (int i = 0; i < questionBean.getOptions().size(); i++) {
            QuestionAnswerBean one = new QuestionAnswerBean();
            one.setIndex(i);
            one.setContant(questionBean.getOptions().get(i));
            one.setCurNum(questionBean.getCurrentNum());
            answerData.add(i, one);
        }
        // The new list replaces the previous question's list, so earlier picks and right-answer
        // marks are dropped.
        answerBeans = answerData;

        tv_title.setText("奖金池累计：" + GameContent.parseInt(questionBean.getAwardPool()) + GameContent.name_yuan);
        tv_relive.setText("本轮复活需" + GameContent.name_kaiheika + "：" + questionBean.getBlackCard() + GameContent.name_zhang);
        //0文本 1图片 2语音
        if (questionBean.getType() == 0) {
            // Type 0 shows only the plain question text and hides the image title, the image and
            // the audio frame.
            tv_question.setText(questionBean.getCurrentNum() + "： " + questionBean.getTitle());
            tv_question.setVisibility(View.VISIBLE);
            tv_question_image.setVisibility(View.GONE);
            iv_question_image.setVisibility(View.GONE);
            fl_audio.setVisibility(View.GONE);
        } else if (questionBean.getType() == 1) {
            tv_question_image.setText(questionBean.getCurrentNum() + "： " + questionBean.getTitle());
            DisplayImageTools.loadImage(iv_question_image, questionBean.getUrl());
            tv_question.setVisibility(View.GONE);
            iv_question_image.setVisibility(View.VISIBLE);
            tv_question_image.setVisibility(View.VISIBLE);
            fl_audio.setVisibility(View.GONE);
        } else if (questionBean.getType() == 2) {
            tv_question_image.setText(questionBean.getCurrentNum() + "： " + questionBean.getTitle());
            tv_question.setVisibility(View.GONE);
            tv_question_image.setVisibility(View.VISIBLE);
            iv_question_image.setVisibility(View.GONE);
            fl_audio.setVisibility(View.VISIBLE);
            fl_audio.startAnimation(animation);
            animation.start();
        }

        // State 0 and the total are set before setData, so they are already in place when the new
        // list reaches the adapter.
        adapter.setChecked(0);
        adapter.setTotal(questionBean.getTotal());
        adapter.setData(answerData);


    }

    /**
     * A pass-through that lets callers make the answer list redraw after changing shared beans.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The adapter's item width is updated only when the measured width actually changes, so
        // repeated measure passes at the same size do nothing.
        int width_new = getMeasuredWidth();
        if (width == width_new) {
            return;
        } else {
            width = width_new;
            adapter.setItemWidth(width);
        }
    }

    /**
     * Records our own pick. The select index counts from 1, so selectIndex 2 updates
     * answerBeans.get(1), the second option. It must lie between 1 and the number of options, and
     * nothing checks that here.
     */
    public void selectData(Member member) {
        if (answerBeans == null) {
            return;
        }
        if (answerBeans.size() == 0) {
            return;
        } else {
            QuestionAnswerBean bean = answerBeans.get(member.getSelectIndex() - 1);
            bean.setMine(true);
            bean.setMember(member);
            answerBeans.set(member.getSelectIndex() - 1, bean);
            // State 1 tells the adapter that a pick has been made on the current question.
            adapter.setChecked(1);
            adapter.setData(answerBeans);
        }
    }

    /**
     * Records the opponent's pick on the same shared beans. If both players pick the same option,
     * the mine flag ends up holding whichever call came last; for example, our pick of 2 followed
     * by the opponent's pick of 2 leaves bean 1 with mine false and both members set.
     */
    public void selectOppData(Member member) {
        if (answerBeans == null) {
            return;
        }
        if (answerBeans.size() == 0) {
            return;
        } else {
            QuestionAnswerBean bean = answerBeans.get(member.getSelectIndex() - 1);
            bean.setMine(false);
            bean.setMemberOppo(member);
            answerBeans.set(member.getSelectIndex() - 1, bean);
            adapter.setChecked(1);
            adapter.setData(answerBeans);
        }
    }

    /**
     * Reveal step. It flags the right option, using the 1-based rightSelect (rightSelect 3 flags
     * answerBeans.get(2)), then re-applies both players' picks from the server result and switches
     * the adapter to state 2.
     */
    public void selectedData(AnswerBean bean) {
        if (answerBeans == null) {
            return;
        }
        //标记正确答案
        QuestionAnswerBean answerBean = answerBeans.get(bean.getRightSelect() - 1);
        answerBean.setAnswer(true);
        answerBeans.set(bean.getRightSelect() - 1, answerBean);

        // Our pick is applied only when a union id is present and selectIndex > 0, so our
        // player not answering is skipped.
        if (bean.getSelectInfo() != null && bean.getSelectInfo().getOur() != null && !TextUtils.isEmpty(bean.getSelectInfo().getOur().getUnionId()) && bean.getSelectInfo().getOur().getSelectIndex() > 0) {
            QuestionAnswerBean pickedBean = answerBeans.get(bean.getSelectInfo().getOur().getSelectIndex() - 1);
            pickedBean.setMember(bean.getSelectInfo().getOur());
            pickedBean.setMine(true);
            answerBeans.set(bean.getSelectInfo().getOur().getSelectIndex() - 1, pickedBean);
        }

        // The opponent's pick is checked by a non-empty nickname rather than a union id, and it
        // needs a selectIndex above 0. Because it is applied after ours, a shared option ends with
        // mine set to false.
        if (bean.getSelectInfo() != null && bean.getSelectInfo().getOpposite() != null && !TextUtils.isEmpty(bean.getSelectInfo().getOpposite().getNickname()) && bean.getSelectInfo().getOpposite().getSelectIndex() > 0) {
            QuestionAnswerBean pickedBean = answerBeans.get(bean.getSelectInfo().getOpposite().getSelectIndex() - 1);
            pickedBean.setMemberOppo(bean.getSelectInfo().getOpposite());
            pickedBean.setMine(false);
            answerBeans.set(bean.getSelectInfo().getOpposite().getSelectIndex() - 1, pickedBean);
        }

        adapter.setChecked(2);
        adapter.setData(answerBeans);
    }


    /**
     * From 3 down, the number grows to 18sp and is centred vertically; above 3 it is 15sp. For
     * example, t=5 shows "5" at 15sp and t=2 shows "2" at 18sp. The vertical gravity is not reset
     * when t later rises above 3.
     */
    public void setTick(long t) {
        if (t <= 3) {
            tv_count_down.setTextSize(18);
            tv_count_down.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            tv_count_down.setTextSize(15);
        }
        tv_count_down.setText("" + t);
        tv_count_down.invalidate();
    }

    /**
     * Only the animation stops; the audio frame stays visible until the next initData changes it.
     */
    public void stopAudio() {
        fl_audio.clearAnimation();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private ItemClickListener listener;

    /**
     * The tag argument carries the list position that the adapter reported for the clicked option.
     */
    public interface ItemClickListener {
        void onItemClick(int tag, QuestionAnswerBean bean);
    }
}
