/*
 * Inflates the same fragment_cptask layout that CPTaskActivity uses and keeps references to its
 * header, CP value, task title and list views. onCreateView inflates the root, runs initView on
 * it, and returns it. The fragment loads no data and registers no listeners, so whatever hosts it
 * decides what the views show.
 */
package com.lorleno.zzkh.modules.square;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;

public class CPTaskFragment extends Fragment {
    private ImageView iv_heading;
    private TextView tv_cp_name,tv_title;
    private TextView tv_cp_names;
    private TextView tv_cp_value;
    private TextView tv_cp_diff_value;
    private TextView tv_cp_exchange_value;
    private TextView tv_task_name;
    private ListView lv_view;
    private ImageView iv_cp_back;
    private RelativeLayout rea;



    /**
     * Searches the given root rather than an activity, because the fragment's view is not yet
     * attached when onCreateView calls this. Ids missing from the layout leave the matching field
     * null.
     */
    private void initView(View rootView) {
        iv_cp_back= rootView.findViewById(R.id.iv_cp_back);
        iv_heading = rootView.findViewById(R.id.iv_heading);
        tv_cp_name = rootView.findViewById(R.id.tv_cp_name);
        tv_cp_names= rootView.findViewById(R.id.tv_cp_names);
        tv_cp_value = rootView.findViewById(R.id.tv_cp_value);
        lv_view = rootView.findViewById(R.id.lv_view);
        tv_title = rootView.findViewById(R.id.tv_title);
        rea= rootView.findViewById(R.id.rea);
        tv_task_name= rootView.findViewById(R.id.tv_task_name);
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cptask, container, false);
        initView(rootView);

        return rootView;
    }

    /**
     * Only forwards to the superclass. All view setup has already happened in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
