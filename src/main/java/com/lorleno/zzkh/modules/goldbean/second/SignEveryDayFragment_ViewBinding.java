/*
 * Looks up the four views SignEveryDayFragment uses by their layout ids and assigns them to its
 * fields, then clears those fields on unbind.
 */
package com.lorleno.zzkh.modules.goldbean.second;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorleno.zzkh.R;

public class SignEveryDayFragment_ViewBinding implements Unbinder {
  private SignEveryDayFragment target;

  /**
   * Runs on the UI thread once the fragment's layout is inflated; each lookup throws if the view
   * is missing or has a different type.
   */
  @UiThread
  public SignEveryDayFragment_ViewBinding(SignEveryDayFragment target, View source) {
    this.target = target;

    target.tvTishi = Utils.findRequiredViewAsType(source, R.id.tv_tishi, "field 'tvTishi'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // The recycler view is cast to RecyclerView, not TextView, unlike the other three.
    target.signRecyclerView = Utils.findRequiredViewAsType(source, R.id.sign_recyclerView, "field 'signRecyclerView'", RecyclerView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignEveryDayFragment target = this.target;
    // Fails on a second unbind, since the target reference has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means later calls cannot reach the fragment.
    this.target = null;

    target.tvTishi = null;
    target.tvInfo = null;
    target.signRecyclerView = null;
    target.tvSign = null;
  }
}
