/*
 * Shows the matchmaking wait screen with an expanding wave animation and rotating tips. It clears
 * any earlier listener on the shared GameReceiveHelper and installs its own. When onLoadingStart
 * arrives, the match has been found: it detaches the listener, opens GameLoadingActivity with the
 * server's countdown and finishes. No cancel path appears here, because Back is swallowed.
 */
package com.lorleno.zzkh.games;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.games.helper.GameReadListener;
import com.lorleno.zzkh.games.helper.GameReceiveHelper;
import com.lorleno.zzkh.games.layout.WaveView;
import com.lorleno.zzkh.platform.PlatformCallback;
import com.lorleno.zzkh.utils.PlatformHelp;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.widget.LooperTextView;

import java.util.ArrayList;

public class GameMatchActivity extends BaseActivity {

    private static final String TAG = "GameMatchActivity";

    private WaveView wave_view;
    private LooperTextView tv_looper;
    private Gson mGson;
    private PlatformHelp platformHelp;

    private void init() {
        wave_view = findViewById(R.id.wave_view);
        tv_looper = findViewById(R.id.tv_looper);

        // Waves start at a 60 dp radius and each lasts 5000 ms, filled in a fixed blue. The
        // LinearOutSlowIn interpolator makes them slow down as they grow.
        wave_view.setInitialRadius(OSUtil.dp2px(this, 60.0F));
        wave_view.setSpeed(1000);
        wave_view.setDuration(5000);
        wave_view.setStyle(Paint.Style.FILL);
        wave_view.setColor(Color.parseColor("#0175E6"));
        wave_view.setInterpolator(new LinearOutSlowInInterpolator());
        wave_view.start();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_match);
        mGson = new Gson();
        final GameReceiveHelper receiveHelper = GameReceiveHelper.getInstance();
        Log.i(TAG, "onCreate");
        // Clears whatever listener a previous screen left on the singleton before this one takes
        // over.
        receiveHelper.setListener(null);

        receiveHelper.setListener(new GameReadListener() {
            @Override
            protected void onLoadingStart(int countdown) {
                Log.e(TAG, "onLoadingStart countdown:" + countdown);

                //// match success

                receiveHelper.setListener(null);
                Intent intent = new Intent(GameMatchActivity.this, GameLoadingActivity.class);
                intent.putExtra("countdown", countdown);
                startActivity(intent);
                finish();
            }

            @Override
            protected void onStateChanged(int state) {
                super.onStateChanged(state);
            }
        });

        init();
        platformHelp = new PlatformHelp();
        platformHelp.setCallback(new PlatformCallback() {
            @Override
            public void onLoop(ArrayList<String> strings) {
                if (strings != null) {
                    tv_looper.setTipList(strings);
                }
            }
        });
        // The argument 2 is the same one GameLoadingActivity passes. Tips are shown only when the
        // callback delivers a non-null list.
        platformHelp.getLoop(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wave animation is stopped here because wave_view is always bound in onCreate before
        // the screen can be destroyed.
        wave_view.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
