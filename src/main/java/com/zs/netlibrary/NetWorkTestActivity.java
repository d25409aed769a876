/*
 * Manual test screen. Tapping the request view posts a fixed login form through
 * NetWorkUtils.postForm and shows a JSON array response as text in the response view.
 */
package com.zs.netlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetWorkTestActivity extends Activity {

    TextView requestView;
    TextView responseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_test);

        requestView = findViewById(R.id.tv_request);
        responseView = findViewById(R.id.tv_response);
        requestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> params = new HashMap<String, String>();
                params.put("telephoneCode", "13000000000");
                params.put("password", "1");
                params.put("phoneModel", "13000000000");
                params.put("osVersion", "ml");
                // The path is appended straight to the server_url string resource, so that
                // resource must end with a slash for the URL to be well formed.
                NetWorkUtils.postForm(getString(R.string.server_url) + "xblx/login.do?", params, new ResultCallback() {
                    @Override
                    protected void onObjectParsed(Object o) {
                        // Passes straight through to the base class parsing.
                        super.onObjectParsed(o);
                    }

                    @Override
                    public void onDataFine(JSONArray jsonArray) {
                        super.onDataFine(jsonArray);
                        // Only an array result reaches the screen. An object result is just logged
                        // in the overload below and leaves the response view unchanged.
                        responseView.setText(jsonArray.toString());
                    }

                    @Override
                    protected void onDataFine(JSONObject object) {
                        Log.e("onDataFine", "");
                    }
                });
            }
        });
    }
}
