/*
 * Base activity that applies the colour from getStatusBarColor to the status bar after the normal
 * setup.
 */
package com.lorleno.zzkh.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context activityContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int color = getStatusBarColor();
        // setStatusBarColor exists only from API 21; older devices and a 0 result keep the theme's
        // bar.
        if (color != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Colour value of the status bar; 0 keeps the theme's.
     */
    protected int getStatusBarColor() {
        return 0;
    }
}
