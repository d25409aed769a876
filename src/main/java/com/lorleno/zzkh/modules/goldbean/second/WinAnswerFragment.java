/*
 * A fragment for the answer-win screen whose single button closes the hosting activity.
 */
package com.lorleno.zzkh.modules.goldbean.second;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseFragment;

public class WinAnswerFragment extends BaseFragment  implements View.OnClickListener {
    @BindView(R.id.tv_shengcheng)
    TextView tvShengcheng;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_win_answer;
    }

    @Override
    protected void initView() {
        tvShengcheng.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The button finishes the whole activity, not just this fragment.
            case R.id.tv_shengcheng:
                getActivity().finish();
                break;
        }
    }
}
