/*
 * Shows a pop-up for buying cards. It contains a vertical list of cards on sale, a horizontal
 * description strip, the cached card count at the top and a link to the card change records.
 * Opening it requests the card list through PlatformHelp, whose callback fills the card adapter.
 * Pressing buy sends the checked card's id to GameHelper to get an order. OrderCallback hands the
 * returned WXPay to WxHelper, and WXCallback turns the payment result code into a toast; on
 * success it also refreshes the count from fresh user info. Dismissing unregisters the WeChat
 * helper and closes any open record dialog.
 */
package com.lorleno.zzkh.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BasePopUpWindow;
import com.lorleno.zzkh.dialog.adapter.AdapterPopBuyCard;
import com.lorleno.zzkh.dialog.adapter.AdapterPopDes;
import com.lorleno.zzkh.games.helper.GameHelper;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.platform.bean.CardBean;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.lorleno.zzkh.utils.UpdateUtils;
import com.lorleno.zzkh.wx.WxHelper;
import com.lorleno.zzkh.wx.bean.WXPay;
import com.lorleno.zzkh.wx.callback.IWXCallback;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PopWindowBuyCard extends BasePopUpWindow implements View.OnClickListener {

    private RecyclerView rv_card;
    private RecyclerView rv_describ;
    /**
     * Holds only the most recently opened record dialog, because each record tap replaces it, so
     * dismiss closes only that one.
     */
    private DialogRecord dialogRecord;
    private TextView tv_right_card;
    private TextView tv_buy;

    private AdapterPopBuyCard cardAdapter;
    private AdapterPopDes desAdapter;

    private PlatformHelp platformHelp;
    private GameHelper gameHelper;
    private WxHelper wxHelper;

    public PopWindowBuyCard(Context context) {
        super(context);
        // Views are bound first. platformHelp and the helpers must exist before setData, which
        // installs the PlatformHelp callback and then requests the card list.
        init();
        platformHelp = new PlatformHelp();
        gameHelper = new GameHelper(new OrderCallback());
        wxHelper = new WxHelper(new WXCallback());
        setData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popwindow_buy_card;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (wxHelper != null) wxHelper.unRegist();
        if (dialogRecord != null && dialogRecord.isShowing()) {  //隐藏dialog
            dialogRecord.dismiss();
        }
    }

    private void init() {
        rv_card = this.contentView.findViewById(R.id.rv_card);
        rv_describ = this.contentView.findViewById(R.id.rv_describ);

        tv_right_card = this.contentView.findViewById(R.id.tv_right_buy_card);
        tv_buy = this.contentView.findViewById(R.id.tv_buy);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_card.setLayoutManager(linearLayoutManager);
        cardAdapter = new AdapterPopBuyCard();
        rv_card.setAdapter(cardAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv_describ.setLayoutManager(linearLayoutManager2);
        desAdapter = new AdapterPopDes(AdapterPopDes.POP_DES_TYPE.POP_CARD);
        rv_describ.setAdapter(desAdapter);
    }


    private void setListener() {
        tv_buy.setOnClickListener(this);
        tv_right_card.setOnClickListener(this);

        // This callback is installed before setData calls buyCardSelect. Each list it receives
        // replaces the card adapter's data.
        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onPayCardList(ArrayList<CardBean> list) {
                cardAdapter.setData(list);
            }
        });
    }

    @Override
    protected PopType getPopType() {
        return PopType.BUY_CARD;
    }

    @Override
    protected String getTitle() {
        return "我的开黑卡";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_buy_card://复活卡变更记录
                dialogRecord = new DialogRecord(mContext, DialogRecord.SHOW_TYPE.CARD_RECORD, "黑卡变化记录");
                dialogRecord.show();
                break;
            case R.id.tv_buy://购买
                CardBean bean = cardAdapter.getCurCheckBean();
                // Nothing is sent when no card is checked in the adapter.
                if (bean == null) return;
                Map<String, String> params = new HashMap<>();
                // The id is sent as a string under payCardId, so id 3 becomes "3".
                params.put("payCardId", bean.getId() + "");
                // The reply arrives in OrderCallback.onOrderInfo, which continues into WeChat
                // payment.
                gameHelper.getOrderInfo(params);
                break;
        }
    }

    public void setData() {
        setTopContent("我的开黑卡(张)");
        // The starting value comes from the local cache. updateData re-reads it after a successful
        // payment.
        setTopNum(UserCacheConfig.getReliveCardNum() + "");
        tv_right_card.setText("黑卡变化记录");

        setListener();
        platformHelp.buyCardSelect();
    }

    private void updateData() {
        UpdateUtils.getIns().getUserInfo();
        // Replaces the listener on the instance returned by getIns(). The top number is re-read
        // from UserCacheConfig, not taken from userBean, and only when userBean is non-null.
        UpdateUtils.getIns().setListener(new UpdateUtils.Callback() {
            @Override
            public void onUpdateInfo(UserBean userBean) {
                if (userBean != null) {
                    setTopNum(UserCacheConfig.getReliveCardNum() + "");
                }
            }
        });
    }

    private class OrderCallback implements GameHelper.HttpListener {
        @Override
        public void onSaveResult(boolean isSuc) {
        }

        @Override
        public void onOrderInfo(WXPay wxPay) {
            // The order details from GameHelper go straight to WxHelper. The outcome comes back
            // through WXCallback.onPayCode.
            wxHelper.pay(wxPay);
        }

        @Override
        public void onAgainMatch(String url) {
        }
    }

    private class WXCallback extends IWXCallback {
        @Override
        public void onPayCode(int errCode) {
            String result;
            // Code 0 toasts success and refreshes the count, -1 and -2 only toast, and any other
            // code is ignored.
            switch (errCode) {
                case 0:
                    result = "购卡成功";
                    ToastUtil.showToast(result);
                    updateData();
                    break;
                case -1:
                    result = "购卡失败";
                    ToastUtil.showToast(result);
                    break;
                case -2:
                    result = "取消购卡";
                    ToastUtil.showToast(result);
                    break;
            }
        }
    }
}
