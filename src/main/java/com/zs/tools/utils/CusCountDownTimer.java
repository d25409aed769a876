package com.zs.tools.utils;

import android.os.CountDownTimer;

/**
 * CountDownTimer with a listener. startTimer(seconds) ticks once a second with the seconds left;
 * startTimer(total, interval) ticks with the milliseconds left. A new start cancels the running one.
 */
public class CusCountDownTimer {
    private TimerListener mListener;
    private CountDownTimer timer;

    public CusCountDownTimer(TimerListener listener) {
        mListener = listener;
    }

    public void startTimer(int seconds) {
        start(seconds * 1000L, 1000, true);
    }

    public void startTimer(long totalMs, long intervalMs) {
        start(totalMs, intervalMs, false);
    }

    private void start(long total, long interval, final boolean inSeconds) {
        stopTimer();
        timer = new CountDownTimer(total, interval) {
            @Override
            public void onTick(long left) {
                if (mListener != null) mListener.onTick(inSeconds ? Math.round(left / 1000.0) : left);
            }

            @Override
            public void onFinish() {
                if (mListener != null) mListener.onTickFinish();
            }
        }.start();
    }

    public void stopTimer() {
        if (timer != null) timer.cancel();
        timer = null;
    }

    public TimerListener getmListener() {
        return mListener;
    }

    public interface TimerListener {
        void onTick(long left);

        void onTickFinish();
    }
}
