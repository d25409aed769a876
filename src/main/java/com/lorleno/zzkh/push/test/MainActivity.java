/*
 * Listens on the local broadcast bus for one custom push action and shows the push payload as text
 * in this screen. onCreate builds the views and then registers MessageReceiver, and onDestroy
 * unregisters that same instance. Each matching broadcast passes through the receiver, which hands
 * its "bundle" extra to printBundle and shows the formatted text through setCostomMsg. onResume
 * and onPause keep the static isForeground flag in step with whether this activity is in the
 * foreground.
 */
package com.lorleno.zzkh.push.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends InstrumentedActivity implements View.OnClickListener {
	private Button mInit;
	private Button mSetting;
	private Button mStopPush;
	private Button mResumePush;
	private Button mGetRid;
	private TextView mRegId;
	private EditText msgText;

	private MessageReceiver mMessageReceiver;
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Static, so it is shared by every instance and any class can read it: true from onResume
	 * until the next onPause.
	 */
	public static boolean isForeground = false;

	/**
	 * Senders must broadcast this exact action through LocalBroadcastManager, because the
	 * receiver's filter matches only this string.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Runs after initView so that the views exist before the first message can arrive.
		registerMessageReceiver();
	}

	private void initView(){
	}

	@Override
	public void onClick(View v) {


	}

	private void init(){
		// Passes the application context, which outlives this activity, to the push SDK.
		JPushInterface.init(getApplicationContext());
	}

	/**
	 * An inner class, not a static one, so each instance can call printBundle and setCostomMsg on
	 * the activity that created it.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any exception thrown while reading the intent or formatting the bundle ends the
			// handling, and nothing is shown.
			try {
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String messge = intent.getStringExtra(KEY_MESSAGE);
					String extras = intent.getStringExtra(KEY_EXTRAS);
					StringBuilder showMsg = new StringBuilder();
					showMsg.append(KEY_MESSAGE + " : " + messge + "\n");

					if (!TextUtils.isEmpty(extras)) {
						showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
					}

					// The displayed text is built only from this "bundle" extra. The message and
					// extras strings gathered above do not reach the screen.
					Bundle bundle = intent.getBundleExtra("bundle");
					String str = printBundle(bundle);
					setCostomMsg(str);
				}
			} catch (Exception e){
			}
		}
	}


	/**
	 * Writes one line per bundle key, each starting with a newline, so a non-empty result begins
	 * with "\n" and an empty bundle gives "". Known SDK keys are read with their typed getters,
	 * and all other keys use the generic get.
	 */
	private String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// A missing or empty extra JSON string adds no line for this key.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						// Each JSON field becomes its own line under the same bundle key. For
						// example, the extra {"a":"1","b":"2"} gives "value: [a - 1]" and "value:
						// [b - 2]".
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// The JSONObject constructor throws before any line for this key is appended,
					// so malformed JSON adds nothing.
					continue;
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	//send msg to MainActivity
	private void setCostomMsg(String msg){
		// Does nothing while msgText is null.
		if (null != msgText) {
			msgText.setText(msg);
			msgText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Removes the instance created in registerMessageReceiver, which must already have run in
		// onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	//for receive customer msg from jpush server
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
	}
}
