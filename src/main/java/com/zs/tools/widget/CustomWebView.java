/*
 * A WebView that keeps its scroll position at the top-left corner; all constructors funnel into
 * the three-argument one, with the platform WebView style as the default.
 */
package com.zs.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {
	
	public CustomWebView(Context context) {
		this(context, null);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.webViewStyle);
	}
	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void scrollTo(int x, int y) {
		// 始终固定在左上角，忽略请求的滚动位置
		super.scrollTo(0, 0);
	}
}
