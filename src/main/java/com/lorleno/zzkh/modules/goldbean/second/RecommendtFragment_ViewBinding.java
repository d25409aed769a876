/*
 * Connects the two TextView fields of RecommendtFragment to their views in the inflated layout,
 * and clears them again on unbind.
 */
package com.lorleno.zzkh.modules.goldbean.second;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorleno.zzkh.R;

public class RecommendtFragment_ViewBinding implements Unbinder {
  private RecommendtFragment target;

  @UiThread
  public RecommendtFragment_ViewBinding(RecommendtFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks the view or it is not a TextView, naming the field in the
    // message.
    target.tvRenshu = Utils.findRequiredViewAsType(source, R.id.tv_renshu, "field 'tvRenshu'", TextView.class);
    target.tvShengcheng = Utils.findRequiredViewAsType(source, R.id.tv_shengcheng, "field 'tvShengcheng'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendtFragment target = this.target;
    // A second unbind call fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRenshu = null;
    target.tvShengcheng = null;
  }
}
