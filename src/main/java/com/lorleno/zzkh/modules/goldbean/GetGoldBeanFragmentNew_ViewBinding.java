/*
 * Butter Knife binding for GetGoldBeanFragmentNew. The constructor finds each bound id inside the
 * fragment's root view and writes it into the matching package-private field. unbind later clears
 * every one of those fields and the held target.
 */
package com.lorleno.zzkh.modules.goldbean;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.modules.goldbean.widget.HorizontalViewPager;

public class GetGoldBeanFragmentNew_ViewBinding implements Unbinder {
  private GetGoldBeanFragmentNew target;

  @UiThread
  public GetGoldBeanFragmentNew_ViewBinding(GetGoldBeanFragmentNew target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not in the view tree or the view has a
    // different type. The quoted field name is used in that error message.
    target.ivCpBack = Utils.findRequiredViewAsType(source, R.id.iv_cp_back, "field 'ivCpBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rea = Utils.findRequiredViewAsType(source, R.id.rea, "field 'rea'", RelativeLayout.class);
    target.tvCpName = Utils.findRequiredViewAsType(source, R.id.tv_cp_name, "field 'tvCpName'", TextView.class);
    target.tvCpNames = Utils.findRequiredViewAsType(source, R.id.tv_cp_names, "field 'tvCpNames'", TextView.class);
    target.tvCpValue = Utils.findRequiredViewAsType(source, R.id.tv_cp_value, "field 'tvCpValue'", TextView.class);
    target.tvTixian = Utils.findRequiredViewAsType(source, R.id.tv_tixian, "field 'tvTixian'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", HorizontalViewPager.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetGoldBeanFragmentNew target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, fragment code that still runs, such as setData's check of tvCpValue,
    // has to test for null.
    target.ivCpBack = null;
    target.tvTitle = null;
    target.rea = null;
    target.tvCpName = null;
    target.tvCpNames = null;
    target.tvCpValue = null;
    target.tvTixian = null;
    target.tvBalance = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.nestedScrollView = null;
  }
}
