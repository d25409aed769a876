/*
 * Shows a popup listing two fixed rule labels, and reports the tapped row to a caller-supplied
 * listener. The constructor stores the RuleBean and builds the label list, then wires the cancel
 * text and the adapter. When a row is tapped, the adapter passes its position and that same
 * RuleBean back to the popup. The popup turns the position into a numeric type, calls
 * OnListener.onRuleClick, and then dismisses itself. The listener is called without a null check,
 * so setListener must be called before the user can tap a row.
 */
package com.lorleno.zzkh.modules.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.games.bean.RuleBean;
import com.zs.tools.widget.BaseBellowPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ChatVsRulePopup extends BaseBellowPopupWindow {
    private static final String TAG= "ChatVsRulePopup";

    private MyAdapter adapter;//适配器
    /**
     * Passed unchanged to every row, so each tap reports the same RuleBean whatever row was
     * chosen.
     */
    private RuleBean ruleBean;
    /**
     * Row labels in display order; a row's index decides the type sent in the callback.
     */
    private List<String> list;
    private RecyclerView recycler_view;
    private OnListener listener;
    private TextView tv_cacle;

    public ChatVsRulePopup(Context context, RuleBean ruleBean) {

        super(context);
        this.ruleBean = ruleBean;
        list = new ArrayList<>();
        list.add("免费金豆场");
        list.add("开黑撒钱场");
        // Runs after super(context), so the view lookups depend on the base class already having
        // set up contentView.
        initListView();
    }

    private void initListView() {
        recycler_view = contentView.findViewById(R.id.re_rule);
        tv_cacle = contentView.findViewById(R.id.tv_cacle);
        tv_cacle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The adapter keeps the same list instance rather than a copy, so changes to list show up
        // after a notify.
        adapter = new MyAdapter(list,ruleBean);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(adapter);

        adapter.setItemClickListener(new MyAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position,RuleBean ruleBean) {
                // 第一项对应类型2，第二项对应类型1
                int type = position == 0 ? 2:1;
                type = position == 1 ? 1:type;
                // Forwards the RuleBean handed over by the adapter, which is the one given to the
                // constructor.
                listener.onRuleClick(type,ruleBean);
                dismiss();
            }
        });
        // Sets the adapter's item click listener before telling the list to bind rows.
        adapter.notifyDataSetChanged();
    }


    //-----------------------------回调------------------------------------//
    public interface OnListener{
        void onRuleClick(int type,RuleBean ruleBean); //点击按钮回调
    }



    @Override
    protected int getLayoutId() {
        return R.layout.popwindow_chat_vs_rule;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    //-------------------------------------------------------------------------------------------------------//

    static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private static final String TAG="AdapterChatList";
        private List<String> list; //创建数据源
        private ItemClickListener listener;
        private Context mContext;
        private RuleBean ruleBean;

        /**
         * 设置数据源（list）
         */
        public MyAdapter(List<String> list,RuleBean ruleBean) {
            this.list = list;
            this.ruleBean = ruleBean;
        }
        /**
         *
         * 设置Item的数目
         */
        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * 绑定列表项的数据和点击事件
         * @param holder 列表项的ViewHolder
         * @param position  数据数组list索引
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Only holders created by onCreateViewHolder are bound; any other holder type is left
            // untouched.
            if (holder instanceof MyHolder) {
                final MyHolder myHolder = (MyHolder) holder;
                // Empty lists and null entries skip binding, so such a row gets neither text nor a
                // click handler.
                if (list.size() > 0 && list.get(position) != null){
                    String item = list.get(position);
                    // The handler captures the position from bind time; this is accurate here
                    // because the list is not changed after the popup is built.
                    myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 通知监听器被点击的位置
                            if (listener != null) {
                                listener.onItemClick(position,ruleBean);
                            }
                        }
                    });
                    if(item != null){
                        myHolder.tvName.setText(item);
                    }
                }
            }

        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Keeps the parent's context for inflation; it is taken from the first holder created.
            mContext = parent.getContext();
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_chat_vs_rule, parent, false);
            return new MyHolder(view);
        }

        /**
         * 列表项的视图持有者
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView tvName;

            public MyHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
            }
        }

        /**
         * 对外提供一个接口，用于传递item的点击事件
         */
        public void setItemClickListener(ItemClickListener listener) {
            this.listener = listener;
        }

        public interface ItemClickListener {
            void onItemClick(int position,RuleBean ruleBean);
        }
    }
}
