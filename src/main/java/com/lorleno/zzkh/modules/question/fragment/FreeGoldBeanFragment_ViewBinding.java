/*
 * Connects each annotated view field of FreeGoldBeanFragment to its view in a given layout, and
 * clears those fields again. The constructor looks up every id in source and stores the cast view
 * on the target. unbind releases the target and nulls the same fields, and it can succeed only
 * once per binding instance.
 */
package com.lorleno.zzkh.modules.question.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorleno.zzkh.R;

public class FreeGoldBeanFragment_ViewBinding implements Unbinder {
  private FreeGoldBeanFragment target;

  @UiThread
  public FreeGoldBeanFragment_ViewBinding(FreeGoldBeanFragment target, View source) {
    this.target = target;

    // The quoted field description only serves to name the field when the id cannot be found or
    // the view has another type.
    target.ivHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_headImg, "field 'ivHeadImg'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.linearOut = Utils.findRequiredViewAsType(source, R.id.linear_out, "field 'linearOut'", LinearLayout.class);
    target.ivJindou = Utils.findRequiredViewAsType(source, R.id.iv_jindou, "field 'ivJindou'", ImageView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.reaLeftJindou = Utils.findRequiredViewAsType(source, R.id.rea_left_jindou, "field 'reaLeftJindou'", LinearLayout.class);
    target.recyView = Utils.findRequiredViewAsType(source, R.id.recy_view, "field 'recyView'", RecyclerView.class);
    target.tvInvitation = Utils.findRequiredViewAsType(source, R.id.tv_Invitation, "field 'tvInvitation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeGoldBeanFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so after this call the binding no
    // longer holds the fragment.
    this.target = null;

    target.ivHeadImg = null;
    target.tvUsername = null;
    target.tvId = null;
    target.linearOut = null;
    target.ivJindou = null;
    target.tvNumber = null;
    target.reaLeftJindou = null;
    target.recyView = null;
    target.tvInvitation = null;
  }
}
