/*
 * Repeats TestActivity's setup: the same activity_test layout and the same WaveView values and
 * interpolator, then starts the animation.
 */
package com.lorleno.zzkh.platform;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.base.BaseActivity;
import com.lorleno.zzkh.games.layout.WaveView;
import com.zs.tools.utils.OSUtil;

public class TestImActivity extends BaseActivity {

    private WaveView wave_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        wave_view = findViewById(R.id.wave_view);
        wave_view.setInitialRadius(70);
        // The maximum radius is 400dp converted to pixels for the screen density, while the
        // initial radius of 70 is not converted.
        wave_view.setMaxRadius(OSUtil.dp2px(this, 400));
        wave_view.setSpeed(1000);
        wave_view.setDuration(5000);
        wave_view.setStyle(Paint.Style.FILL);
        wave_view.setColor(Color.parseColor("#0175E6"));
        wave_view.setInterpolator(new LinearOutSlowInInterpolator());
        // Started only after all properties are set.
        wave_view.start();
    }
}
