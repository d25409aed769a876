/*
 * Implements a press-and-hold voice button. Pressing down starts recording through the listener,
 * lifting ends it, and dragging up by more than three touch slops cancels it. A one-second Handler
 * tick counts the seconds held and calls onVoice60 once the count reaches 61. The touch handler
 * and the timer share timer and timerRunnable, and each ending (lift, cancel event, drag cancel,
 * time limit) removes the pending tick and resets the count, so the next press starts from zero.
 * The listener is passed through the constructor, which is why the ValidFragment lint check is
 * suppressed.
 */
package com.lorleno.zzkh.modules.chat.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.zs.tools.log.MLog;
import com.zs.tools.utils.OSUtil;

@SuppressLint("ValidFragment")
public class RecordFragment extends Fragment {
    private static final String TAG = "SquareListFragment";
    private View mView;// 当前View
    private TextView tv_audio_status;
    private FrameLayout fl_audio_record;
    private OnRecordListener mListener;
    private int mTouchSlop;
    /**
     * Seconds held since the press; only timerRunnable increases it.
     */
    private int timer = 0;


    public RecordFragment(OnRecordListener listener) {
        mListener = listener;
    }

    private Handler timerHandler = new Handler();
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            timer++;
            // The first tick is posted one second after the press, so the count reaches 61 about
            // 61 seconds in. That tick calls onVoice60 and does not post another.
            if (timer == 61) {
                mListener.onVoice60(fl_audio_record);
                timerHandler.removeCallbacks(timerRunnable);
                timer = 0;
                return;
            }
            timerHandler.postDelayed(this, 1000);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        tv_audio_status = mView.findViewById(R.id.tv_audio_status);
        fl_audio_record = mView.findViewById(R.id.fl_audio_record);
        fl_audio_record.setOnTouchListener(new View.OnTouchListener() {

            // This is the Y position at press time, and moves are measured against it.
            private float initY;
            // This is set once a drag cancels, so the later ACTION_UP does not also call
            // onVoiceTouchEnd.
            private boolean isConsumed;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no listener, touches are still consumed, but nothing happens.
                if (mListener == null) {
                    return true;
                }
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        initY = event.getY();
                        isConsumed = false;
                        MLog.v(TAG, "mVoice click, and action down");
                        mListener.onVoiceTouchStart();
                        tv_audio_status.setText("松开 结束");
                        AnimationSet set = new AnimationSet(true);
                        // Scales the button to 110% around its center over 300 ms. fillAfter keeps
                        // it enlarged until clearAnimation runs on release.
                        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scale.setDuration(300);
                        scale.setFillAfter(true);
                        fl_audio_record.startAnimation(scale);
                        OSUtil.vibrate(getContext(), 100);
                        timerHandler.postDelayed(timerRunnable, 1000);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        timerHandler.removeCallbacks(timerRunnable);
                        timer = 0;
                        MLog.v(TAG, "mVoice clicked, and action up. %b", isConsumed);
                        tv_audio_status.setText("按住 说话");
                        fl_audio_record.clearAnimation();
                        // A gesture already cancelled by dragging ends here without reporting an
                        // end.
                        if (isConsumed) {
                            return true;
                        }
                        mListener.onVoiceTouchEnd();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float curY = event.getY();
                        // 取消录音
                        if ((curY - initY < -3 * mTouchSlop)) {
                            if (!isConsumed) {
                                MLog.d(TAG, "mVoice move, and cancel");
                                isConsumed = true;
                                mListener.onVoiceTouchCancel();
                                timerHandler.removeCallbacks(timerRunnable);
                                timer = 0;
                            }
                            break;
                        }
                }
                // Returning true keeps this view receiving the MOVE and UP events of the gesture.
                return true;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The slop is read before initView so the touch listener uses this device's scaled value.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mView = inflater.inflate(R.layout.fragment_record, container, false);
        initView();
        return mView;
    }

    public interface OnRecordListener {

        /**
         * 按钮被按下
         */
        void onVoiceTouchStart();

        /**
         * 取消录制语音
         */
        void onVoiceTouchCancel();

        /**
         * 结束录制语音
         */
        void onVoiceTouchEnd();

        /**
         * 语音达到60s
         */
        void onVoice60(FrameLayout view);
    }


}
