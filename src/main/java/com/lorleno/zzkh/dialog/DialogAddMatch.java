/*
 * Invitation dialog for a match. It fills its texts from a RuleBean, and when the add button is
 * tapped it dismisses itself and hands the same bean to the AddCallback. setListener must be
 * called before the user can tap add, since the click handler calls the callback without a null
 * check.
 */
package com.lorleno.zzkh.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseDialog;
import com.lorleno.zzkh.games.bean.RuleBean;

public class DialogAddMatch extends BaseDialog {

    private Context mContext;
    private TextView tv_name;
    private TextView tv_name_spolor;
    private TextView tv_initMoney;
    private TextView tv_topMoney;
    private TextView tv_describe;
    private TextView tv_card;
    private TextView tv_add;

    private RuleBean bean;
    private int type = 0;
    private AddCallback callback;

    public DialogAddMatch(Context context, RuleBean bean, int type) {
        super(context);
        mContext = context;
        this.bean = bean;
        this.type = type;
    }

    private void init() {
        tv_name = findViewById(R.id.tv_name);
        tv_name_spolor = findViewById(R.id.tv_name_spolor);
        tv_initMoney = findViewById(R.id.tv_initMoney);
        tv_topMoney = findViewById(R.id.tv_topMoney);
        tv_describe = findViewById(R.id.tv_describe);
        tv_card = findViewById(R.id.tv_card);
        tv_add = findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onAdd(bean);
            }
        });
    }

    /**
     * Returns early on a null bean, which also leaves the close button hidden and without a
     * handler. With name "Cup" and sponsor "S" the first line reads "Cup S荣誉赞助".
     */
    @SuppressLint("SetTextI18n")
    private void initData() {

        if (bean == null) return;
        tv_name.setText(bean.getName() + " " + bean.getSponsor() + "荣誉赞助");

        // Type 2 only logs the need value; it changes nothing on screen.
        if (type == 2) {
            Log.e("DialogAddMatch", "initData++: " + bean.getNeed());
        }
        tv_describe.setText(bean.getDescribe());


        showCloseButton();
        // The close icon calls hide() rather than dismiss(), so the dialog instance is hidden, not
        // dismissed.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_addmatch;
    }

    @Override
    protected int getContentHeightDp() {
        return 325;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tv_title is written after super.onCreate, and only for a non-empty home name; for "A" it
        // becomes "A邀请你加入战斗".
        if (bean != null && !TextUtils.isEmpty(bean.getHomeName())) {
            tv_title.setText(bean.getHomeName() + "邀请你加入战斗");
        }
        init();
        initData();
    }

    public void setListener(AddCallback listener) {
        callback = listener;
    }

    public interface AddCallback {
        void onAdd(RuleBean bean);
    }


}
