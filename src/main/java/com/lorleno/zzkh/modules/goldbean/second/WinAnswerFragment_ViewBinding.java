/*
 * Assigns WinAnswerFragment's single button field from its inflated layout and clears it on
 * unbind.
 */
package com.lorleno.zzkh.modules.goldbean.second;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorleno.zzkh.R;

public class WinAnswerFragment_ViewBinding implements Unbinder {
  private WinAnswerFragment target;

  @UiThread
  public WinAnswerFragment_ViewBinding(WinAnswerFragment target, View source) {
    this.target = target;

    // Throws if tv_shengcheng is missing from the layout or is not a TextView.
    target.tvShengcheng = Utils.findRequiredViewAsType(source, R.id.tv_shengcheng, "field 'tvShengcheng'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WinAnswerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target makes a second unbind throw rather than run twice.
    this.target = null;

    target.tvShengcheng = null;
  }
}
