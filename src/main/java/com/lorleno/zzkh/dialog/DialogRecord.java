/*
 * Lists one kind of account record in a fixed-height dialog, chosen by the SHOW_TYPE given at
 * construction. onCreate binds the RecyclerView and notice text, sets the title and close button,
 * then sends one form POST whose endpoint and parameters depend on showType. Each request's
 * callback either fills the shared AdapterRecord with parsed rows and hides tv_notify, or shows
 * tv_notify when the array is empty or an error arrives. Each paged request asks for a single page
 * of 30 rows.
 */
package com.lorleno.zzkh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseDialog;
import com.lorleno.zzkh.dialog.adapter.AdapterRecord;
import com.lorleno.zzkh.platform.bean.DrawMoneyBean;
import com.lorleno.zzkh.platform.bean.OpertionRecord;
import com.lorleno.zzkh.platform.bean.PointRecord;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.UrlConstants;
import com.zs.tools.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class DialogRecord extends BaseDialog {

    private DialogRecord dialogRecord = this;
    private OnDialogListener listener;
    private RecyclerView rv_record;
    private TextView tv_notify;
    private SHOW_TYPE showType;
    private String title;
    private AdapterRecord adapter;
    /**
     * Holds the type code sent with the user-record request: 1, 2 or 3, and it stays 0 for the
     * draw and point views.
     */
    private int type;
    @Override
    protected int getContentHeightDp() {
        return 300;
    }

    /**
     * Each value selects both the endpoint queried in onCreate and the bean type parsed into the
     * adapter.
     */
    public enum SHOW_TYPE {DRAW_RECORD, SUM_RECORD, CARD_RECORD, PEAS_RECORD, POINT_RECORD}

    public DialogRecord(Context context, SHOW_TYPE showType, String title) {
        super(context);
        this.showType = showType;
        this.title = title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to come before any request, since the callbacks write to the adapter and
        // tv_notify that it creates.
        init();
        initData();
        // Three kinds share the user-record endpoint and differ only by type code. For example,
        // SUM_RECORD sends pageNum "0", pageSize "30" and type "2". DRAW_RECORD and POINT_RECORD
        // each have an endpoint of their own.
        switch (showType) {
            case CARD_RECORD:
                type = 1;
                getUserRecord(0,type);
                break;
            case DRAW_RECORD:
                getDrawData();
                break;
            case PEAS_RECORD:
                type = 3;
                getUserRecord(0,type);
                break;
            case POINT_RECORD:
                getPointData();
                break;
            case SUM_RECORD:
                type = 2;
                getUserRecord(0,type);
                break;
        }
    }

    private void getPointData() {
        Map<String, String> params = new HashMap<>();
        // Unlike getUserRecord, which is called with page 0, this request asks for page 1 with up
        // to 30 entries.
        params.put("pageNum", "1");
        params.put("pageSize", "30");
        NetWorkUtils.postForm(UrlConstants.POINT_RECORD, params, new ResultCallback("list") {

            @Override
            protected void onDataFine(JSONArray object) {
                // A null or empty array leaves the adapter's rows untouched and only reveals the
                // empty notice.
                if (object != null && object.length() > 0) {
                    ArrayList<PointRecord> list = GsonUtils.jsonToArrayList(object.toString(), PointRecord.class);
                    tv_notify.setVisibility(View.GONE);
                    adapter.setData(list);
                } else {
                    tv_notify.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorMsg(int errorCode, String errorMsg) {
                super.onErrorMsg(errorCode, errorMsg);
                // The notice appears for every error code except 10000, which hides it.
                tv_notify.setVisibility(errorCode != 10000 ? View.VISIBLE : View.GONE);

            }
        });
    }

    private void getDrawData() {
        // The form carries no parameters, unlike the two paged requests.
        HashMap<String, String> params = new HashMap<>();
        NetWorkUtils.postForm(UrlConstants.DRAW_RECORD, params, new ResultCallback("withdrawdepositList") {

            @Override
            protected void onDataFine(JSONArray object) {
                if (object != null && object.length() > 0) {
                    ArrayList<DrawMoneyBean> list = GsonUtils.jsonToArrayList(object.toString(), DrawMoneyBean.class);
                    tv_notify.setVisibility(View.GONE);
                    adapter.setData(list);
                } else {
                    tv_notify.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorMsg(int errorCode, String errorMsg) {
                super.onErrorMsg(errorCode, errorMsg);
                tv_notify.setVisibility(errorCode != 10000 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Requests page pageNumber of the shared user-record list for one type code, 30 rows per page;
     * both ints are sent as decimal strings.
     */
    private void getUserRecord(int pageNumber,int type) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", pageNumber+"");
        params.put("pageSize", "30");
        params.put("type", type+"");
        NetWorkUtils.postForm(UrlConstants.USER_RECORD, params, new ResultCallback("list") {

            @Override
            protected void onDataFine(JSONArray object) {
                if (object != null && object.length() > 0) {
                    // Rows parse through Gson into OpertionRecord beans, the bean kind the three
                    // user-record show types have in common.
                    ArrayList<OpertionRecord> list = GsonUtils.jsonToArrayList(object.toString(), OpertionRecord.class);
                    tv_notify.setVisibility(View.GONE);
                    adapter.setData(list);
                } else {
                    tv_notify.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorMsg(int errorCode, String errorMsg) {
                super.onErrorMsg(errorCode, errorMsg);
                tv_notify.setVisibility(errorCode != 10000 ? View.VISIBLE : View.GONE);

            }
        });
    }

    private void init() {
        rv_record = findViewById(R.id.rv_record);
        tv_notify = findViewById(R.id.tv_notify);
        // A vertical, non-reversed list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv_record.setLayoutManager(layoutManager);
        // The adapter gets the same showType that chose the request, so the adapter and the data
        // loaded in onCreate refer to the same record kind.
        adapter = new AdapterRecord(showType);
        rv_record.setAdapter(adapter);
    }

    private void initData() {
        // showCloseButton, iv_close and tv_title are inherited from BaseDialog; the close icon
        // only dismisses and does not call listener.
        showCloseButton();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_title.setText(title);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public DialogRecord setListener(OnDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnDialogListener {
        void onClick(Dialog dialog, boolean isRight);
    }


}
