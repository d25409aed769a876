/*
 * Parcels each BaseBean passed to dealWith into a Bundle and sends it through the stored
 * ResultReceiver. Its nested receiver unpacks the bean and hands it to a ResultCallback on the
 * main thread.
 */
package com.zs.imserver.receiver;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.zs.imserver.ResultCallback;
import com.zs.imserver.bean.BaseBean;

public class MatchReceiver  extends AbstractReceiver {
    private static final String TAG = "MatchReceiver";

    public MatchReceiver(Context context, ResultReceiver resultReceiver){
        super(context,resultReceiver);
    }

    @Override
    public void dealWith(BaseBean bean) {
        Bundle bundle = new Bundle();
        // The TAG is also the bundle key, and onReceiveResult reads the same key, so the two must
        // match.
        bundle.putParcelable(TAG,bean);
        mResultReceiver.send(0,bundle);

    }

    @Override
    public boolean isDealWith(BaseBean msg) {
        return true;
    }

    public static class MyResultReceiver extends AbstractReceiver.MyResultReceiver {

     private ResultCallback<BaseBean> mCallback;

     public MyResultReceiver(ResultCallback<BaseBean> callback){
         mCallback = callback;
     }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The class loader is set so BaseBean can be unparceled after crossing processes;
            // resultCode is ignored, and a missing bean reaches the callback as null.
            resultData.setClassLoader(BaseBean.class.getClassLoader());
            BaseBean bean = resultData.getParcelable(MatchReceiver.TAG);
            mCallback.onResult(bean);

        }
    }
}
