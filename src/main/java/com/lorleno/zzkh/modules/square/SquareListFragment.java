/*
 * Shows a two-column grid of other users under a banner header, with pull-to-refresh, paged
 * load-more and an invite-code popup. onCreateView filters the banner list passed in the arguments
 * by the cached sex, builds the views and helpers, then requests the first page through
 * PlatformHelp. onActivityCreated attaches the adapter and header, so that call relies on
 * onCreateView having run first. Results come back through MyCallback, which writes into the same
 * beans list the adapter was built on and updates mPage and the lx/ly cursors that later requests
 * send back.
 */
package com.lorleno.zzkh.modules.square;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.bean.BannerBean;
import com.lorleno.zzkh.modules.HomeActivity2;
import com.lorleno.zzkh.modules.my.PersonalActivity;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.platform.WebBannerActivity;
import com.lorleno.zzkh.utils.InvatHelper;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

import java.util.ArrayList;

public class SquareListFragment extends Fragment {
    private static final String TAG = "SquareListFragment";

    /**
     * Root view from onCreateView; the popup is anchored to it and the invitation button is looked
     * up in it.
     */
    private View mView;
    /**
     * 每次翻页需要传递的参数
     */
    private String lx;
    /**
     * Both are overwritten by each successful page callback and sent with the next request; a
     * refresh resends the last values instead of clearing them.
     */
    private String ly;

    /**
     * Cleared in onStart before the forced setUserVisibleHint(true) call.
     */
    private boolean mIsFirstTime = true;

    private AdapterSquare squareAdapter;
    private Context mContext;
    private PlatformHelp platformHelp;
    private View headerView;
    private ConvenientBanner convenientBanner;
    private ArrayList<BannerBean> banners = new ArrayList<>();
    private PopupWindow popupWin;
    InvatHelper invatHelper;

    private RecyclerView recyclerView;
    private EasyRefreshLayout refreshLayout;
    private TextView tv_Invitation;
    public TextView tv_diss;
    public EditText et_number;
    public TextView tv_ok;
    public TextView tv_message;
    /**
     * The adapter holds this same list, so MyCallback changes it in place and then notifies the
     * adapter.
     */
    private ArrayList<UserBean> beans;
    private int last;
    /**
     * Page to request next: it starts at 1, goes up only after a full page of 10, and goes back to
     * 1 on refresh.
     */
    private int mPage = 1;

    private GridLayoutManager gridLayoutManager;
    private TextView tv_sex_name;

    /**
     * Needs tv_sex_name, convenientBanner and platformHelp to exist already, so onCreateView calls
     * it last.
     */
    private void getData(){
        //1 男 2 女
        tv_sex_name.setText(UserCacheConfig.getSex() == 1 ? "以下小姐姐求组CP" : "以下小哥哥求组CP");


        setBannerData();
        // Uses the no-argument request, so the first load sends neither a page number nor lx/ly.
        platformHelp.getSquareList();
    }

    private void init() {
        invatHelper = new InvatHelper();
        invatHelper.setCallback(new InvatHelper.InvatCallBack() {
            @Override
            public void onInvat(int flag, String msg, String data) {
                // Code 10000 means success; one specific system-error message is replaced by a
                // generic failure toast; any other message from the server is shown as it is.
                if (flag == 10000) {
                    ToastUtil.showToast("邀请成功");
                } else if (TextUtils.equals(msg, "系统异常")) {
                    ToastUtil.showToast("邀请失败");
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
        // Created here, before onActivityCreated hands squareAdapter to the RecyclerView.
        beans = new ArrayList<>();
        squareAdapter = new AdapterSquare(beans);
        squareAdapter.setItemClickListener(new AdapterSquare.ItemClickListener() {
            @Override
            public void onItemClick(int position, UserBean bean) {
                Intent intent = new Intent(getContext(), PersonalActivity.class);
                intent.putExtra("userBean", bean);
                startActivity(intent);
            }
        });

        tv_Invitation = mView.findViewById(R.id.tv_Invitation);
        // Each tap inflates a new popup and rebinds the public tv_diss, et_number, tv_ok and
        // tv_message fields to its views.
        tv_Invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_invitation_popup, null);
                popupWin = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置允许在外点击消失
                popupWin.setFocusable(true);
                // 设置弹出窗体动画效果
                popupWin.setAnimationStyle(R.style.PopupAnimationStyle);
                //软键盘弹出时调整布局
                popupWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                ColorDrawable dw = new ColorDrawable(0x00000000);  //设置边框背景，解决背景布局
                popupWin.setBackgroundDrawable(dw);

                // Anchored at the bottom of the fragment's root view, full width, with no offset.
                popupWin.showAtLocation(mView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                tv_diss = contentView.findViewById(R.id.tv_diss);
                et_number = contentView.findViewById(R.id.et_number);

                SpannableString ss = new SpannableString("请输入邀请码");//定义hint的值
                et_number.setHint(ss);


                tv_ok = contentView.findViewById(R.id.tv_ok);
                tv_message = contentView.findViewById(R.id.tv_message);
                tv_diss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWin.dismiss();
                        OSUtil.hideKeyboardPopWindow(getActivity());
                    }
                });
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty code gets a prompt, a code equal to the user's own id as a
                        // string is refused, and any other code is sent to InvatHelper.
                        String inviteCode = et_number.getText().toString();
                        if (TextUtils.isEmpty(inviteCode)) {
                            ToastUtil.showToast("请输入邀请码");
                        } else if (TextUtils.equals(inviteCode, "" + UserCacheConfig.getUserId())) {
                            ToastUtil.showToast("不能邀请自己");
                        } else {
                            invatHelper.getInvat(inviteCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * Called only when banners is non-empty, which keeps the modulo below from dividing by zero.
     */
    private void initBanner() {
        convenientBanner.setCanLoop(true);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Brings the position the banner reports back into the range of the list, e.g. 5
                // with three banners gives index 2.
                position = position % banners.size();
                BannerBean bannerBean = banners.get(position);
                if (bannerBean != null) {
                    // Action 1 switches the host activity to tab 3, which requires the host to be
                    // a HomeActivity2; any other action opens the banner in WebBannerActivity.
                    if (bannerBean.getAction() == 1) {
                        ((HomeActivity2) mContext).setcurrenttab(3);
                    } else {
                        WebBannerActivity.goIntent(mContext, bannerBean);
                    }
                }
            }
        });
    }

    /**
     * The header holds the banner and the sex label and is added to the adapter later, in
     * onActivityCreated.
     */
    private void initJoinableLayout() {
        //动态加载headView
        headerView = View.inflate(mContext, R.layout.layout_home_square_top, null);
        convenientBanner = headerView.findViewById(R.id.convenientBanner);
        tv_sex_name = headerView.findViewById(R.id.tv_sex_name);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);

        if (banners != null && banners.size() > 0) {
            initBanner();
        }
    }

    private void initListener() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Requests page mPage with the stored cursors; MyCallback decides whether mPage
                // goes up or load-more is turned off.
                platformHelp.getSquareList(mPage, lx, ly);
                // Marks loading complete right after the request is issued, not when the callback
                // arrives.
                refreshLayout.loadMoreComplete();
            }

            @Override
            public void onRefreshing() {
                // Turns load-more back on, since an earlier short page may have set it to NONE.
                refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                mPage = 1;
                platformHelp.getSquareList(mPage, lx, ly);
                refreshLayout.refreshComplete();
            }
        });
    }


    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_square);
        refreshLayout = view.findViewById(R.id.refreshLayout);

    }

    public SquareListFragment() {
    }


    /**
     * 设置轮播图数据
     */
    private void setBannerData() {
        // Each holder gets the banner count; pages turn automatically every 5000 ms, indicators
        // sit on the right, and manual swiping stays enabled.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerHolderView(banners.size());
            }
        }, banners).setPointViewVisible(true).setPageIndicator(new int[]{R.drawable.banner_checked, R.drawable.banner_uncheck})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                //设置自动切换（同时设置了切换时间间隔）
                .startTurning(5000)
                //设置页面切换监听器
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i2) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                }).setManualPageable(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated");
        //创建两列的网格布局
        gridLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);


        // Two columns, vertical, not reversed.
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(squareAdapter);
        // The header must be set after the adapter is attached and before the notify so that it is
        // drawn.
        squareAdapter.setHeaderView(headerView);
        squareAdapter.notifyDataSetChanged();
    }

    @SuppressLint("HandlerLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        mContext = getActivity();
        //获取bundle 构造参数
        Bundle bundle = this.getArguments();
        banners = new ArrayList<>();
        ArrayList<BannerBean> temp = new ArrayList<>();
        // Without a "banners" argument, temp stays an empty list and no banners are shown.
        if (bundle != null && bundle.containsKey("banners")) {
            temp = (ArrayList<BannerBean>) bundle.get("banners");
        }
        if (temp != null) {
            for (int index = 0; index < temp.size(); index++) {
                /**
                 * 女岛banner
                 */
                if (UserCacheConfig.getSex() == 1) {
                    // Sex 1 keeps only banners with action 1, and sex 0 or 2 keeps only action 2;
                    // any other sex value keeps none.
                    if (temp.get(index).getAction() == 1) {
                        banners.add(temp.get(index));
                    }
                }
                /**
                 * 男岛banner
                 */
                if (UserCacheConfig.getSex() == 0 || UserCacheConfig.getSex() == 2) {
                    if (temp.get(index).getAction() == 2) {
                        banners.add(temp.get(index));
                    }
                }
            }
        }

        // initView and initJoinableLayout must run before init and getData, which use the views
        // they find.
        mView = inflater.inflate(R.layout.fragment_square_list, container, false);
        initView(mView);
        initJoinableLayout();
        //初始化方法
        init();
        // 设置刷新和加载更多监听
        initListener();
        // Created after initListener; this works because the refresh handlers read platformHelp
        // only when they fire.
        platformHelp = new PlatformHelp();
        platformHelp.setCallback(new MyCallback());
        // 加载页面数据
        getData();
        return mView;
    }


    @Override
    public void onPause() {
        super.onPause();

        Log.i(TAG, "onPause");
    }

    /**
     * Clears the first-time flag before calling setUserVisibleHint(true), so that call is no
     * longer cut short by the flag.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        mIsFirstTime = false;
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint-" + isVisibleToUser);

        if (mIsFirstTime) return;
    }

    /**
     * Receives the results of PlatformHelp requests and applies them to the shared list, the page
     * counter and the load-more state.
     */
    private class MyCallback extends PlatformCallback {
        @Override
        public void onBanner(ArrayList<BannerBean> bannerList) {
            // Only notifies the adapter; the banners list itself is not replaced here.
            if (bannerList != null && bannerList.size() > 0) {
                squareAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSquareList(boolean success, ArrayList<UserBean> squareList, String lx, String ly) {

            // An empty or failed page changes nothing on page 1; the short-circuit means
            // squareList is not read when success is false.
            if (success && squareList.size() > 0) {
                // Page 1 replaces the list, as on first load or refresh; later pages are appended.
                if (mPage == 1) {
                    beans.clear();
                }
                SquareListFragment.this.lx = lx;
                SquareListFragment.this.ly = ly;

                beans.addAll(squareList);
                squareAdapter.notifyDataSetChanged();

                // Ten results is treated as a full page, e.g. 10 results on page 1 move mPage to
                // 2, while 4 results on page 2 are appended and load-more turns off.
                if (squareList.size() == 10) {
                    mPage++;

                } else {
                    refreshLayout.setLoadMoreModel(LoadModel.NONE);
                    ToastUtil.showToast("没有更多了");
                }

            } else {
                // On a later page, mPage steps back by one and load-more is turned off.
                if (mPage != 1) {
                    mPage--;
                    refreshLayout.setLoadMoreModel(LoadModel.NONE);
                    ToastUtil.showToast("没有更多了");
                }

            }
        }
    }

}
