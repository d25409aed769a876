/*
 * Lets the user search schools by name and hands the tapped school's id and name back to the
 * calling screen as an activity result. onCreate builds the views, wires MineHelper with this
 * activity as its callback and starts a first search. Results arrive in onSchool, which refills
 * the list shared with the adapter. The other MineHelper callbacks are left empty.
 */
package com.lorleno.zzkh.modules.my.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.app.LoginActivity;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.modules.my.PersonalSettingActivity;
import com.lorleno.zzkh.modules.my.school.adapter.SchoolListAdapte;
import com.lorleno.zzkh.utils.MineHelper;
import com.zs.tools.bean.SchoolBean;
import com.zs.tools.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class SchoolActivity extends BaseActivity implements View.OnClickListener, MineHelper.MineCallback {

    private ImageView iv_back;
    private EditText et_name;
    private Button bt_search;
    private ListView lv_view;
    private MineHelper mineHelper;
    private SchoolListAdapte schoolListAdapte;

    /**
     * This list is handed to SchoolListAdapte and read by the item click handler, so it is
     * refilled in place rather than replaced.
     */
    private List<SchoolBean> schoolBeans;

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_name = findViewById(R.id.et_name);
        bt_search = findViewById(R.id.bt_search);
        bt_search.setOnClickListener(this);
        lv_view = findViewById(R.id.lv_view);
        schoolBeans = new ArrayList<>();
        schoolListAdapte = new SchoolListAdapte(schoolBeans, this);
        lv_view.setAdapter(schoolListAdapte);
        // Puts the tapped school's id and name under "school_id" and "school_name", sets RESULT_OK
        // and closes the screen.
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SchoolActivity.this, PersonalSettingActivity.class);
                Intent intent1 = new Intent(SchoolActivity.this, LoginActivity.class);
                intent.putExtra("school_id", schoolBeans.get(position).getId());
                intent1.putExtra("school_id", schoolBeans.get(position).getId());
                intent.putExtra("school_name", schoolBeans.get(position).getSchoolName());
                intent1.putExtra("school_name", schoolBeans.get(position).getSchoolName());
                setResult(RESULT_OK, intent);
                setResult(RESULT_OK, intent1);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_search:
                // Searches with whatever text is currently typed; the rows come back through
                // onSchool.
                mineHelper.getSchool(et_name.getText().toString());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_activity);
        // initView must run before the first search, because that search reads et_name, which
        // initView looks up.
        initView();
        mineHelper = new MineHelper();
        mineHelper.setCallback(this);
        // Searches at once with the field's initial text, so rows can show before the user presses
        // search.
        mineHelper.getSchool(et_name.getText().toString());
    }

    @Override
    public void onSchool(List<SchoolBean> schoolBeans) {
        // The parameter shadows the field, hence this. Clearing and adding keeps the same list
        // object the adapter and click handler use, and notifyDataSetChanged then redraws the
        // rows.
        this.schoolBeans.clear();
        this.schoolBeans.addAll(schoolBeans);
        schoolListAdapte.notifyDataSetChanged();
    }

    /**
     * This screen only asks for schools, so this and the callbacks below do nothing.
     */
    @Override
    public void onAvtar(String avatar) {

    }

    @Override
    public void onUpdateUserInfo(String info, UserBean userBean) {

    }

    @Override
    public void onAlbum(String albumInfo) {

    }
}
