/*
 * Shows a school list in a ListView whose field is assigned by PopWindowSchool_ViewBinding. init
 * registers a MineHelper callback and requests the schools. setData creates the list and its
 * adapter. When the school reply arrives, onSchool swaps the list contents in place and refreshes
 * the adapter.
 */
package com.lorleno.zzkh.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseInfoPopUpWindow;
import com.lorleno.zzkh.modules.my.school.adapter.SchoolListAdapte;
import com.lorleno.zzkh.utils.MineHelper;
import com.zs.tools.bean.SchoolBean;
import com.zs.tools.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校
 * PopupWidow
 */

public class PopWindowSchool extends BaseInfoPopUpWindow {

    @BindView(R.id.lv_view)
    ListView lvView;

    private MineHelper mineHelper;
    private List<SchoolBean> schoolBean;
    private SchoolListAdapte schoolListAdapte;

    public PopWindowSchool(Context context) {
        super(context);

        init();
        setData(context);
        setListener();
    }

    private void init() {
        mineHelper = new MineHelper();
        mineHelper.setCallback(new MineHelper.MineCallback() {
            @Override
            public void onUpdateUserInfo(String type, UserBean userBean) {

            }

            @Override
            public void onAvtar(String url) {

            }

            @Override
            public void onSchool(List<SchoolBean> schoolBean) {
                // The list is cleared and refilled rather than replaced. The adapter holds this
                // same instance, so a new list object would leave it showing stale rows.
                PopWindowSchool.this.schoolBean.clear();
                PopWindowSchool.this.schoolBean.addAll(schoolBean);
                schoolListAdapte.notifyDataSetChanged();
            }

            @Override
            public void onAlbum(String url) {

            }
        });

        mineHelper.getSchool("");

    }

    private void setData(Context context) {
        // The list is created empty and shared with the adapter. onSchool later updates this same
        // instance.
        this.schoolBean = new ArrayList<>();
        schoolListAdapte = new SchoolListAdapte(schoolBean, context);
        lvView.setAdapter(schoolListAdapte);


    }

    private void setListener() {
        lvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.popwindow_school;
    }

    @Override
    protected String getTitleText() {
        return "就读/毕业的学校";
    }

    @Override
    protected PopType getPopType() {
        return PopType.WALLET;
    }


}
