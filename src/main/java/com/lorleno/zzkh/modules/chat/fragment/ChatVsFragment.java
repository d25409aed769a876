package com.lorleno.zzkh.modules.chat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.dialog.DialogNotify;
import com.lorleno.zzkh.dialog.PopWindowBuyCard;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.lorleno.zzkh.modules.chat.adapter.AdapterChatVs;
import com.lorleno.zzkh.modules.chat.view.ChatVsRulePopup;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

import java.util.ArrayList;
import java.util.List;

public class ChatVsFragment extends Fragment implements AdapterChatVs.ItemClickListener {
    private static final String TAG = "SquareListFragment";
    private View mView;
    private List<RuleBean> list;
    private RecyclerView recycler_view;
    private AdapterChatVs adapter;
    private ChatVsRulePopup popup;
    private PlatformHelp help;
    private int pkType = 1;
    private OnChatVsItemListener listener;

    private PlatformCallback callback = new PlatformCallback(){
        @Override
        public void onRules(List<RuleBean> rules) {
            // A null result keeps the rows already shown.
            if(rules == null) return;
            ChatVsFragment.this.list.clear();
            ChatVsFragment.this.list.addAll(rules);
            ChatVsFragment.this.adapter.notifyDataSetChanged();
        }
    };
    private void initData(){
        help = new PlatformHelp();
        help.setCallback(callback);
        help.getRules(-1);
    }
    private void initView(){
        recycler_view = mView.findViewById(R.id.recycler_view);
        adapter = new AdapterChatVs(list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle b = getArguments();
        if(b != null && b.containsKey("pkType")){
            // Defaults to 1 when the argument is absent; passed unchanged to the listener.
            pkType = b.getInt("pkType");
        }
        mView = inflater.inflate(R.layout.fragment_chat_vs, container, false);
        // Created before initView because the adapter holds this list; onRules refills it in
        // place.
        list = new ArrayList<>();
        initView();
        // Runs after initView since the rules callback notifies the adapter.
        initData();
        return mView;
    }

    @Override
    public void onItemClick(int position, RuleBean bean) {
        // Only one rule popup is open at a time.
        if(popup != null && popup.isShowing()){
            popup.dismiss();
        }
        popup = new ChatVsRulePopup(getContext(), bean);
        popup.setListener(new ChatVsRulePopup.OnListener() {
            @Override
            public void onRuleClick(int ruleType, RuleBean rule) {
                // Type 1 is paid with relive cards; any other type is checked against the bean
                // count.
                int num = ruleType == 1 ? UserCacheConfig.getReliveCardNum() : UserCacheConfig.getBeanNum();
                if(num < rule.getNeed().intValue()){
                    // A shortfall on type 1 offers a card purchase, and on type 2 shows a toast;
                    // other types get no feedback.
                    if(ruleType == 1){
                        new DialogNotify.Builder(ChatVsFragment.this.getContext())
                                .content("开黑卡不足，请购卡")
                                .btnName("去购卡")
                                .onClicktListener(new DialogNotify.ClickListener() {
                                    @Override
                                    public void onClick() {
                                        new PopWindowBuyCard(ChatVsFragment.this.getContext()).show();
                                    }
                                })
                                .build().show();
                    }else if(ruleType == 2){
                        ToastUtil.showToast("金豆不足，快去做任务吧");
                    }
                }else{
                    // setListener must be called before any rule is chosen, or this throws.
                    listener.onItemClick(ruleType, pkType, rule);
                    if(popup != null && popup.isShowing()){
                        popup.dismiss();
                    }
                }
            }
        });
        popup.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setListener(OnChatVsItemListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the chosen rule type, the fragment's pkType and the rule once the user holds enough
     * to pay for it.
     */
    public interface OnChatVsItemListener{
        void onItemClick(int ruleType, int pkType, RuleBean rule);
    }
}
