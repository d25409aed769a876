/*
 * A withdrawal pop-up where the user picks one of a list of preset amounts instead of typing one,
 * with no phone or code step. The constructor prepares the views and list, creates PlatformHelp,
 * and calls setData, which attaches the callback and requests the amount list. The callback fills
 * the list adapter and reports withdrawal results, hiding the loading dialog that the submit click
 * shows. Sticky UserBean events update the balance until dismiss unregisters the window and closes
 * any open record dialogs.
 */
package com.lorleno.zzkh.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BasePopUpWindow;
import com.lorleno.zzkh.dialog.adapter.AdapterPopWallet;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.lorleno.zzkh.utils.UpdateUtils;
import com.zs.netlibrary.utils.LoadingDialog;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.ToastUtil;
import com.zs.tools.utils.UserCacheConfig;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的钱包 按选定金额提现
 */

public class PopWindowWalletNew extends BasePopUpWindow implements View.OnClickListener {

    private RecyclerView rv_card;
    private TextView tv_left_wallet,tv_right_wallet,tv_buy;
    private DialogRecord dialogDraw;
    private DialogRecord dialogSum;
    private PlatformHelp platformHelp;
    private AdapterPopWallet cardAdapter;

    /**
     * platformHelp must be created before setData, because setData sets its callback and calls
     * exchangePeas on it.
     */
    public PopWindowWalletNew(Context context) {
        super(context);
        init();
        platformHelp= new PlatformHelp();
        setData();
        EventBus.getDefault().register(this);
    }

    private void init() {
        rv_card= contentView.findViewById(R.id.rv_card);
        tv_left_wallet= contentView.findViewById(R.id.tv_left_wallet);
        tv_right_wallet= contentView.findViewById(R.id.tv_right_wallet);
        tv_buy= contentView.findViewById(R.id.tv_buy);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initRecyclerView();

    }
    /**
     * A vertical list whose adapter stays empty until onExchangePeasList supplies the amounts.
     */
    private void initRecyclerView() {
        LinearLayoutManager managerCard = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false);
        rv_card.setLayoutManager(managerCard);
        cardAdapter = new AdapterPopWallet();
        rv_card.setAdapter(cardAdapter);
    }


    private void setListener() {
        tv_buy.setOnClickListener(this);
        tv_right_wallet.setOnClickListener(this);
        tv_left_wallet.setOnClickListener(this);
        
        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onDrawmoneyApply(int code, String msg) {
                // The loading dialog is hidden first, whatever the result code. 10000 refreshes
                // user info, 11000 and 12007 show fixed messages, and any other code shows the
                // server message.
                LoadingDialog.getInstance(mContext).hideProcessDialog(0);
                switch (code){
                    case 10000:
                        ToastUtil.showToast("申请成功！");
                        UpdateUtils.getIns().getUserInfo();
                        break;

                    case 11000:
                        ToastUtil.showToast("申请失败！");
                        break;

                    case 12007:
                        ToastUtil.showToast("提现过于频繁，请稍后再试！");
                        break;
                    default:
                        ToastUtil.showToast(msg);
                        break;
                }
            }

            @Override
            public void onExchangePeasList(ArrayList<Integer> list) {
                // The integer amounts from the server become the adapter's data, and the user
                // picks one of them.
                cardAdapter.setData(list);
            }
        });
    }

    /**
     * This requests user info and then attaches a listener. When a non-null UserBean arrives, the
     * listener shows the cached relive card count, not the money, as the top number.
     */
    private void updateData() {
        UpdateUtils.getIns().getUserInfo();
        UpdateUtils.getIns().setListener(new UpdateUtils.Callback() {
            @Override
            public void onUpdateInfo(UserBean userBean) {
                if (userBean!=null){
                    setTopNum(UserCacheConfig.getReliveCardNum()+"");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popwindow_wallet_new;
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering here pairs with the register call at the end of the constructor.
        EventBus.getDefault().unregister(this);
        if (dialogSum!=null&&dialogSum.isShowing()){
            dialogSum.dismiss();
        }
        if (dialogDraw!=null&&dialogDraw.isShowing()){
            dialogDraw.dismiss();
        }
    }
    @Override
    protected PopType getPopType() {
        return PopType.WALLET;
    }
    @Override
    protected String getTitle() {
        return "我的钱包";
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_wallet:
                dialogDraw=new DialogRecord(mContext, DialogRecord.SHOW_TYPE.DRAW_RECORD,"提现记录");
                dialogDraw.show();
                break;
            case R.id.tv_left_wallet:
                dialogSum=new DialogRecord(mContext, DialogRecord.SHOW_TYPE.SUM_RECORD,"余额变化记录");
                dialogSum.show();
                break;
            case R.id.tv_buy:
                // A value of 0 means no amount is selected. Otherwise the amount is sent as a
                // string with null phone and code. For example, a selected 5 is sent as "5".
                int checkBean = cardAdapter.getCurCheckBean();
                if (checkBean==0){
                    ToastUtil.showToast("请选择提现金额");
                    return;
                }
                LoadingDialog.getInstance(mContext).showProcessDialog();
                platformHelp.drawmoneyApply(null,null,checkBean+"");
                break;


            default:
                break;
        }
    }
    /**
     * Sticky and main-thread, as in the typed-amount wallet, so the last posted balance is shown
     * as soon as the window registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(UserBean userBean){
        if (userBean!=null){
            setTopNum(userBean.getUserMoney()+"");
        }
    }
    /**
     * Besides filling the labels and the cached balance, this wires the click listeners and the
     * platform callback and requests the amount list, so calling it again repeats the request.
     */
    public void setData() {
        tv_left_wallet.setText("余额变化记录");
        tv_right_wallet.setText("提现记录");
        setTopContent("账户金额(元)");
        setTopNum(UserCacheConfig.getUserMoney()+"");
        setListener();
        platformHelp.exchangePeas();
    }
}
