/*
 * Shows a countdown animation between matching and the game, driving a visualizer's amplitude from
 * a timer. It takes over the shared GameReceiveHelper listener. When onLoadingEnd arrives, it
 * opens GameVsActivity without extras and finishes. The activity is its own timer listener, and
 * the countdown comes from the "countdown" extra, defaulting to 5.
 */
package com.lorleno.zzkh.games;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.games.helper.GameReadListener;
import com.lorleno.zzkh.games.helper.GameReceiveHelper;
import com.lorleno.zzkh.utils.VisualizerView;
import com.zs.tools.utils.CusCountDownTimer;

public class GameMatchLoadingActivity extends BaseActivity implements CusCountDownTimer.TimerListener {

    private static final String TAG = "MatchLoadingActivity";

    private VisualizerView visualizerView;

    private CusCountDownTimer timer;
    private int countDown = 5;

    private void init() {
        visualizerView = findViewById(R.id.visualizerView);
        // Starts flat, so the first timer tick sets the amplitude.
        visualizerView.updateAmplitude(0);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_loading);

        Intent intent = getIntent();
        if (intent.hasExtra("countdown")) {
            countDown = intent.getIntExtra("countdown", 3);
        }
        timer = new CusCountDownTimer(this);

        GameReceiveHelper instance = GameReceiveHelper.getInstance();
        Log.i(TAG, "onCreate");
        instance.setListener(null);
        instance.setListener(new GameReadListener() {
            @Override
            protected void onLoadingStart(int countdown) {
                Log.e(TAG, "onLoadingStart countdown:" + countdown);
            }

            @Override
            protected void onLoadingEnd() {
                Log.e(TAG, "onLoadingEnd");
                Intent intent = new Intent(GameMatchLoadingActivity.this, GameVsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        init();

        // Span is countDown * 1000 with a 10 ms step, and init has already bound visualizerView
        // for onTick.
        timer.startTimer(countDown * 1000, 10);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.stopTimer();
        }
    }

    /**
     * Amplitude rises from 0 to 1000 across the countdown. With countDown 5: 5000 ms left gives
     * 1000 - 1000 = 0, 2500 ms gives 500, and 0 gives 1000.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (visualizerView != null)
            visualizerView.updateAmplitude((int) (1000 - millisUntilFinished / countDown));
    }

    @Override
    public void onTickFinish() {

    }

}
