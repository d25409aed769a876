/*
 * Push-settings screen that extends the SDK's instrumented activity. onCreate only calls the
 * superclass, onClick does nothing, and getInPutTags returns null.
 */
package com.lorleno.zzkh.push.test;

import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.InstrumentedActivity;

import java.util.Set;

public class PushSetActivity extends InstrumentedActivity implements View.OnClickListener {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    private Set<String> getInPutTags(){
        return null;
    }

    @Override
    public void onClick(View v){

    }

}
