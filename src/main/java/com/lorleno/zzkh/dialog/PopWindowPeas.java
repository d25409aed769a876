/*
 * Shows the bean pop-up. It contains the cached bean balance, a horizontal list of goods that can
 * be exchanged for beans, a description strip, and buttons for records, a match and free beans.
 * The constructor binds the views, asks PlatformHelp for the goods list and then installs the
 * callback that fills the list and handles exchange results. Tapping an item compares the cached
 * balance with the item's price and either requests an exchange or shows a notice. A successful
 * exchange refreshes the balance from fresh user info. The match and free-bean buttons only
 * forward to a PopPeasListener supplied by the caller.
 */
package com.lorleno.zzkh.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BasePopUpWindow;
import com.lorleno.zzkh.dialog.adapter.AdapterPopDes;
import com.lorleno.zzkh.dialog.adapter.AdapterPopPeas;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.platform.bean.GoodsPeasBean;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.lorleno.zzkh.utils.UpdateUtils;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.UserCacheConfig;

import java.util.ArrayList;

public class PopWindowPeas extends BasePopUpWindow implements View.OnClickListener {

    private RecyclerView rv_card;
    private RecyclerView rv_describ;

    /**
     * Only the last record dialog opened is kept, so dismiss closes that one alone.
     */
    private DialogRecord dialogRecord;
    private TextView tv_right_peas;
    private TextView tv_peas_match;
    private TextView tv_peas_getfree;

    private AdapterPopPeas peasAdapter;
    private AdapterPopDes desAdapter;
    private PopPeasListener listener;

    private PlatformHelp platformHelp;

    public PopWindowPeas(Context context) {
        super(context);
        init();
        platformHelp = new PlatformHelp();
        // The goods request is sent here, before setData installs the PlatformHelp callback that
        // fills the adapter.
        platformHelp.getPeases();
        setData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.popwindow_peas;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dialogRecord != null && dialogRecord.isShowing()) {  //隐藏dialog
            dialogRecord.dismiss();
        }
    }

    private void init() {
        rv_card = this.contentView.findViewById(R.id.rv_card);
        rv_describ = this.contentView.findViewById(R.id.rv_describ);

        tv_peas_match = this.contentView.findViewById(R.id.tv_peas_match);
        tv_peas_getfree = this.contentView.findViewById(R.id.tv_peas_getfree);
        tv_right_peas = this.contentView.findViewById(R.id.tv_right_peas);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv_card.setLayoutManager(linearLayoutManager);
        peasAdapter = new AdapterPopPeas();
        peasAdapter.setItemClickListener(new AdapterPopPeas.ItemClickListener() {
            @Override
            public void onItemClick(int position, GoodsPeasBean bean) {
                // A balance equal to the price is enough. With 30 beans, a 30-point item is
                // exchanged and a 31-point item shows the shortage notice. The balance is the
                // cached value, not a fresh server read.
                if (UserCacheConfig.getBeanNum() >= bean.getPoint()) {
                    //去兑换
                    platformHelp.conversionPeas(bean.getId());
                } else {
                    new DialogNotify.Builder(mContext).content("金豆不足").build().show();
                }
            }
        });
        rv_card.setAdapter(peasAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv_describ.setLayoutManager(linearLayoutManager2);
        desAdapter = new AdapterPopDes(AdapterPopDes.POP_DES_TYPE.POP_PEAS);
        rv_describ.setAdapter(desAdapter);
    }


    private void setListener() {
        tv_right_peas.setOnClickListener(this);
        tv_peas_match.setOnClickListener(this);
        tv_peas_getfree.setOnClickListener(this);
        // This is the same PlatformHelp instance that the item clicks use, so exchange results
        // come back through this callback.
        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onGoodsPeasList(ArrayList<GoodsPeasBean> list) {
                peasAdapter.setData(list);
            }

            @Override
            public void onConversionPeas(int errorCode, String hint) {
                // Code 10000 shows success and refreshes the balance, 13013 shows the returned
                // hint, and any other code is ignored.
                if (errorCode == 10000) {
                    new DialogNotify.Builder(mContext).content("兑换成功").build().show();
                    updateData();  //兑换成功后刷新金豆数量
                } else if (errorCode == 13013) {
                    new DialogNotify.Builder(mContext).content(hint).build().show();
                }
            }
        });
    }

    /**
     * 设置监听器
     */
    public void setListener(PopPeasListener listener) {
        // This overload only stores the caller's listener. The private no-argument setListener
        // wires the views and the PlatformHelp callback.
        this.listener = listener;
    }

    /**
     * 监听器
     */
    public interface PopPeasListener {
        void onPeasJoinMatch();

        void onPeasGetFree();
    }

    @Override
    protected PopType getPopType() {
        // Returns the same pop-up type as PopWindowBuyCard.
        return PopType.BUY_CARD;
    }

    @Override
    protected String getTitle() {
        // Sets the subtitle as a side effect every time getTitle is called, so subhead must
        // already exist at that point.
        subhead.setText("1V1对战答题，获胜赢金豆");
        return "我的金豆";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_peas://金豆记录
                dialogRecord = new DialogRecord(mContext, DialogRecord.SHOW_TYPE.PEAS_RECORD, "金豆变化记录");
                dialogRecord.show();
                break;
            case R.id.tv_peas_getfree:
                // Without a PopPeasListener, the match and free-bean buttons do nothing.
                if (listener != null) {
                    listener.onPeasGetFree();
                }
                break;
            case R.id.tv_peas_match:
                if (listener != null) {
                    listener.onPeasJoinMatch();
                }
                break;
        }
    }

    public void setData() {
        setTopContent("我的金豆：");
        // The starting balance comes from the cache. updateData re-reads it after a successful
        // exchange.
        setTopNum(UserCacheConfig.getBeanNum() + "");
        tv_right_peas.setText("金豆记录");
        setListener();
    }

    private void updateData() {
        UpdateUtils.getIns().getUserInfo();
        // Replaces any listener the UpdateUtils instance held. The number shown is re-read from
        // UserCacheConfig when userBean is non-null, not taken from userBean itself.
        UpdateUtils.getIns().setListener(new UpdateUtils.Callback() {
            @Override
            public void onUpdateInfo(UserBean userBean) {
                if (userBean != null) {
                    setTopNum(UserCacheConfig.getBeanNum() + "");
                }
            }
        });
    }

}
