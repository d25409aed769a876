/*
 * Shows the signed-in user's avatar and name beside another user's CP value, followed by a task
 * list fetched through GetGoldHelper. onCreate reads the uid and userBean extras, binds views,
 * fills the header from UserCacheConfig and userBean, and registers a callback. Each onResume
 * requests the tasks for uid, and the callback installs a new list adapter with the returned tasks
 * and title. Tapping any task or the back icon finishes the activity.
 */
package com.lorleno.zzkh.modules.square;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.GetGoldHelper;
import com.zs.tools.bean.TaskBean;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

import java.util.ArrayList;
import java.util.List;

public class CPTaskActivity extends BaseActivity implements View.OnClickListener{
    public static final String RECEIVER = "receiver";
    private ImageView iv_heading;
    private TextView tv_cp_name,tv_cp_names,tv_cp_value,tv_task_name;
    private ListView lv_view;
    List<TaskBean.ETaskListBean> taskList=new ArrayList<>();
    private CpTaskListAdapter cpTaskListAdapter;
    GetGoldHelper goldHelper;
    private int uid;
    private UserBean userBean;
    private ImageView iv_cp_back;
    private static final String TAG = "ChatActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cptask);
        // Without this extra, uid stays 0 and is requested as "0".
        if(getIntent().hasExtra("uid")){
            uid = getIntent().getIntExtra("uid",0);
        }
        // userBean is set only when the extra is present and non-null. setData reads its nickname
        // and point, so callers need to supply it.
        if(getIntent().hasExtra("userBean")){
            if(getIntent().getSerializableExtra("userBean")!=null){
                userBean= (UserBean) getIntent().getSerializableExtra("userBean");
            }
        }


        // initView must run first because setData writes into the views. setData creates
        // goldHelper, which onResume uses after onCreate returns.
        initView();
        setData();
        initListener();
    }


    private void initListener() {
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finish();
            }
        });
    }

    private void initView() {
        iv_heading = findViewById(R.id.iv_heading);
        tv_cp_name = findViewById(R.id.tv_cp_name);
        tv_cp_names= findViewById(R.id.tv_cp_names);
        tv_cp_value = findViewById(R.id.tv_cp_value);
        lv_view = findViewById(R.id.lv_view);
        tv_task_name= findViewById(R.id.tv_task_name);
        iv_cp_back= findViewById(R.id.iv_cp_back);
        iv_cp_back.setOnClickListener(this);
    }
    private void setData() {
        // The left side comes from the cached current user, and the CP label and value come from
        // the passed userBean.
        DisplayImageTools.loadCircleImage(this, iv_heading, UserCacheConfig.getHeadImg());
        tv_cp_name.setText(UserCacheConfig.getNickName());
        tv_cp_names.setText("与"+userBean.getNickName()+"的CP值:");
        tv_cp_value.setText(""+userBean.getPoint());
        goldHelper=new GetGoldHelper();
        goldHelper.setCallback(new PlatformCallback() {
            @Override
            public void onBlackTask(List<TaskBean.ETaskListBean> newtaskList, String title) {
                tv_task_name.setText(title);
                taskList=newtaskList;
                cpTaskListAdapter = new CpTaskListAdapter(CPTaskActivity.this,taskList);
                lv_view.setAdapter(cpTaskListAdapter);
                cpTaskListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getStatusBarColor() {
        // A 75% black tint for the status bar, supplied to BaseActivity.
        return getResources().getColor(R.color.black_alpha75);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cp_back:
                finish();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen refreshes the tasks. The uid is sent as
        // text, for example 42 becomes "42".
        goldHelper.getBlackTask(1,""+uid);

    }
}
