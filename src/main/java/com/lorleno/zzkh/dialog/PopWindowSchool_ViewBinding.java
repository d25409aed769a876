/*
 * Connects PopWindowSchool to its layout. It assigns lvView from the source view by R.id.lv_view
 * and requires a ListView there. unbind nulls the field and the target.
 */
package com.lorleno.zzkh.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorleno.zzkh.R;

public class PopWindowSchool_ViewBinding implements Unbinder {
  private PopWindowSchool target;

  @UiThread
  public PopWindowSchool_ViewBinding(PopWindowSchool target, View source) {
    this.target = target;

    target.lvView = Utils.findRequiredViewAsType(source, R.id.lv_view, "field 'lvView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopWindowSchool target = this.target;
    // A second unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvView = null;
  }
}
