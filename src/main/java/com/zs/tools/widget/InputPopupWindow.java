/*
 * A pop-up that asks for a head count and hands the validated text, plus the caller's tag, to an
 * OnListener. The constructor wires the field and send button, makes the popup close when the
 * keyboard hides, then shows itself. setListener must be called before the user submits, since
 * sendComment calls the listener directly.
 */
package com.zs.tools.widget;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zs.tools.R;
import com.zs.tools.utils.KeyboardChangeStatus;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.ToastUtil;

import java.lang.ref.WeakReference;

public class InputPopupWindow extends BaseBellowPopupWindow {

	private OnListener listener;
	private TextView tv_send;
	private EditText commentContentEdit;
	/**
	 * A weak reference keeps the popup from holding the Activity alive, so get() may return null.
	 */
	private WeakReference<Activity> activity;
	/**
	 * This tag goes back to the listener unchanged, so the caller can tell which request the input
	 * answers.
	 */
	private String tag = "-1";

	public InputPopupWindow(Activity context, String tag) {
		super(context);
		this.activity = new WeakReference<Activity>(context);
		this.tag = tag;
		// initView reads rootView, so it must run after the superclass constructor.
		initView();
		KeyboardChangeStatus keyboardChangeStatus = new KeyboardChangeStatus();
		keyboardChangeStatus.setOnKeyboardListener(context,
				new KeyboardChangeStatus.OnKeyboardListener() {
					@Override
					public void onKeyboardStatus(boolean show, int height) {
						// Hiding the keyboard, for example with the back key, also closes the
						// popup; the isShowing check stops a second dismiss.
						if (!show && InputPopupWindow.this.isShowing()) {
							InputPopupWindow.this.dismiss();
						}
					}
				});
		show();
	}

	/**
	 * 初始化输入框和发送按钮
	 */
	private void initView() {
		this.tv_send = rootView.findViewById(R.id.tv_send);
		this.commentContentEdit = rootView.findViewById(R.id.comment_content_edit);
		this.commentContentEdit.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_UP counts, so one Enter press sends once; returning false still lets
				// the field handle the key.
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
				{
					sendComment();
				}
				return false;
			}
		});
		this.commentContentEdit.setFocusable(true);
		this.commentContentEdit.setFocusableInTouchMode(true);
		this.commentContentEdit.requestFocus();
		OSUtil.showKeyboard(this.activity.get(), this.commentContentEdit);
		
		this.tv_send.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View v)
	      {
	        InputPopupWindow.this.sendComment();
	      }
	    });
	}

	private void sendComment() {
		// Whitespace-only input such as "  " trims to empty and is rejected.
		if ((this.commentContentEdit.getText() == null) || ("".equals(this.commentContentEdit.getText().toString().trim()))) {
			Toast.makeText(activity.get(), "请输入人数", Toast.LENGTH_SHORT).show();
			return;
		}
		String num = this.commentContentEdit.getText().toString();
	    if (OSUtil.isNum(num) == false) {
	    	ToastUtil.showToast("请输入数字！");
	    	return;
	    }
	    double nums = Double.parseDouble(num);
	    // For example, "50000" passes and "50001" is rejected; the string, not the parsed number,
	    // is forwarded.
	    if (nums > 50000) {
	    	ToastUtil.showToast("人数不能大于5万！");
	    	return;
	    }
		OSUtil.hideKeyboardPopWindow(activity.get(), this.commentContentEdit);
		this.listener.onInputText(num,tag);
		this.dismiss();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.input_popwindow;
	}

	/**
	 * Every way of closing the popup also hides the keyboard and clears the field's focus.
	 */
	public void dismiss() {
		super.dismiss();
		OSUtil.hideKeyboardPopWindow(activity.get(), this.commentContentEdit);
		this.commentContentEdit.setFocusable(false);
		this.commentContentEdit.clearFocus();
	}

	public void setListener(OnListener listener) {
		this.listener = listener;
	};
	
	public interface OnListener {
		public void onInputText(String num,String tag);
	}
}
