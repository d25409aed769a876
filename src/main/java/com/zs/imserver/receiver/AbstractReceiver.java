/*
 * Base for receivers that pass a BaseBean to another component through an Android ResultReceiver.
 * Subclasses implement Receiver and use the stored context and result receiver.
 */
package com.zs.imserver.receiver;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.zs.imserver.bean.BaseBean;

public abstract  class AbstractReceiver implements Receiver<BaseBean> {
    private static final String TAG = "AbstractReceiver";
    protected ResultReceiver mResultReceiver;
    protected Context mContext;
    public AbstractReceiver(Context context, ResultReceiver resultReceiver){
        mContext = context;
        mResultReceiver = resultReceiver;
    }


    public static class MyResultReceiver extends ResultReceiver{

        /**
         * Results are delivered on the main thread, because the handler is bound to the main
         * looper.
         */
        public MyResultReceiver() {
            this(new Handler(Looper.getMainLooper()));
        }

        public MyResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
        }
    }

}
