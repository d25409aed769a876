/*
 * Shows the signed-in user's avatar, nickname and ID from the user cache, and fills a two-column
 * grid with rules fetched through PlatformHelp. Each loadData call creates a fresh PlatformHelp,
 * registers a callback and then requests rules. The callback builds the layout manager and a new
 * OpenMoneyAdapter around the returned list, so the grid has no adapter until onRules fires. The
 * annotated view fields are filled by the matching binding class.
 */
package com.lorleno.zzkh.modules.question.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseFragment;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.modules.question.adapter.secode.OpenMoneyAdapter;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.List;

@SuppressLint("ValidFragment")
public class FreeGoldBeanFragment extends BaseFragment {
    @BindView(R.id.iv_headImg)
    ImageView ivHeadImg;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.linear_out)
    LinearLayout linearOut;
    @BindView(R.id.iv_jindou)
    ImageView ivJindou;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.rea_left_jindou)
    LinearLayout reaLeftJindou;
    @BindView(R.id.recy_view)
    RecyclerView recyView;
    @BindView(R.id.tv_Invitation)
    TextView tvInvitation;
    /**
     * Only init assigns mContext; the rules callback in loadData passes it to both the layout
     * manager and the adapter.
     */
    private Context mContext;


    private PlatformHelp platformHelp;
    private OpenMoneyAdapter freeGoldBeanAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_free_gold_bean;
    }


    @Override
    protected void loadData(boolean isFirst) {
        DisplayImageTools.loadCircleImage(getActivity(),ivHeadImg,UserCacheConfig.getUserHead());
        tvUsername.setText(UserCacheConfig.getNickName());
        tvId.setText("ID："+UserCacheConfig.getUserId());
        platformHelp = new PlatformHelp();
        // Registered before getRules is called, so the rules result has a listener to deliver to.
        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onRules(List<RuleBean> ruleBeanList) {
                // Two columns stacked vertically: for example, five rules fill three rows, and the
                // last row holds one cell.
                GridLayoutManager manager = new GridLayoutManager(mContext, 2);
                manager.setOrientation(GridLayoutManager.VERTICAL);
                recyView.setLayoutManager(manager);
                // A new adapter is built around the list as delivered, so every rules result
                // replaces the grid's contents instead of adding to them.
                freeGoldBeanAdapter = new OpenMoneyAdapter(mContext, ruleBeanList);
                recyView.setAdapter(freeGoldBeanAdapter);
            }
        });
        platformHelp.getRules(2);
    }

    @Override
    protected void init() {
        this.mContext = getActivity();
    }

}
