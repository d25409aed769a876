/*
 * Shows the user's friend list with a total CP value and refreshes both through PlatformHelp each
 * time the fragment resumes. onCreateView creates the shared list and adapter first, and then
 * initData attaches the callback, so onFriends can refill the list the adapter already holds.
 * Tapping a row opens PersonalActivity with that row's UserBean.
 */
package com.lorleno.zzkh.modules.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.modules.chat.adapter.AdapterChatCp;
import com.lorleno.zzkh.modules.my.PersonalActivity;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class CpFragment extends Fragment implements AdapterChatCp.ItemClickListener{
    private static final String TAG = "CpFragment";
    private View mView;// 当前View
    private TextView tv_total_cp_num;// CP值
    private RecyclerView recycler_view;
    private AdapterChatCp adapter;
    private List<UserBean> list;
    private PlatformHelp help;

    /**
     * Receives the PlatformHelp results. onFriends refills the existing list in place with clear
     * and then addAll, because the adapter was built around this same list object, and assigning a
     * new list would leave the adapter bound to the old one.
     */
    private PlatformCallback callback = new PlatformCallback() {
        @Override
        public void onFriends(int total_cp, ArrayList<UserBean> friends) {
            list.clear();
            list.addAll(friends);
            adapter.notifyDataSetChanged();
            tv_total_cp_num.setText("总CP值：" + total_cp);
        }

        // The agent count is requested in onResume, but its result is not used here.
        @Override
        public void onMyAgentCount(String count) {
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_cp_list, container, false);
        // This has to exist before initView, which builds the adapter around it.
        list = new ArrayList<>();
        initView();
        initData();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // A zero total is shown until the first onFriends result arrives.
        tv_total_cp_num.setText("总CP值：0");
        help = new PlatformHelp();
        help.setCallback(callback);
    }

    private void initView() {
        tv_total_cp_num = mView.findViewById(R.id.tv_total_cp_num);
        recycler_view = mView.findViewById(R.id.recycler_view);

        adapter = new AdapterChatCp(list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page 1 is requested on every resume, so coming back from PersonalActivity reloads the
        // list; help is already set because onCreateView runs before onResume.
        help.getMyFriends(1);
        help.getAgentNum();
    }

    @Override
    public void onItemClick(int position, UserBean userBean) {
        Intent intent = new Intent(getContext(), PersonalActivity.class);
        intent.putExtra("userBean", userBean);
        startActivity(intent);
    }

}
