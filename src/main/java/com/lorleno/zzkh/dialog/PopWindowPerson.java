/*
 * Shows the cached user's profile: avatar, nickname, ID, masked phone and score, all read from
 * UserCacheConfig once during construction. The switch-account button asks for confirmation in a
 * DialogNotify. Confirming opens LoginActivity and closes both the dialog and this popup. The
 * record link opens a DialogRecord in points-record mode, and dismissing the popup closes that
 * dialog as well.
 */
package com.lorleno.zzkh.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleno.zzkh.R;
import com.lorleno.zzkh.app.LoginActivity;
import com.lorleno.zzkh.base.BasePopUpWindow;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

//设置界面
public class PopWindowPerson extends BasePopUpWindow implements View.OnClickListener {
  private ImageView iv_headImg;
  private TextView tv_username, tv_id, tv_phone, tv_integrals, tv_recode;
  private Button bt_replace;
  private DialogNotify notify;
  private DialogRecord dialog;
  /**
   * Inside the anonymous DialogNotify listener, "this" would be the listener, so this field lets
   * it reach the popup.
   */
  private PopWindowPerson popWindowPerson = this;

  public PopWindowPerson(Context context) {
    super(context);
    init();
  }

  private void init() {
    iv_headImg = rootView.findViewById(R.id.iv_headImg);
    tv_username = rootView.findViewById(R.id.tv_username);
    tv_id = rootView.findViewById(R.id.tv_id);
    tv_phone = rootView.findViewById(R.id.tv_phone);
    bt_replace = rootView.findViewById(R.id.bt_replace);
    tv_integrals = rootView.findViewById(R.id.tv_integrals);
    tv_recode = rootView.findViewById(R.id.tv_recode);
    setData();
  }

  private void setData() {
    DisplayImageTools.loadCircleImage(mContext, iv_headImg, UserCacheConfig.getUserHead());
    tv_username.setText(UserCacheConfig.getNickName());
    tv_id.setText("ID："+UserCacheConfig.getUserId());
    String userPhone = UserCacheConfig.getPhone();
    //隐藏手机号码中间四位
    if (!TextUtils.isEmpty(userPhone) && userPhone.length() == 11) {
      userPhone = userPhone.substring(0, 3) + "****" + userPhone.substring(7);
    }

    tv_phone.setText("手机号：" + userPhone);
    tv_integrals.setText(UserCacheConfig.getLevelScore() + "分");

    // Listeners are attached here, so they are registered once, from init.
    setListener();
  }

  private void setListener() {
    bt_replace.setOnClickListener(this);
    tv_recode.setOnClickListener(this);
    closeButton.setOnClickListener(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.popwindow_person;
  }

  @Override
  protected PopType getPopType() {
    return PopType.SETTING;
  }

  @Override
  protected String getTitle() {
    return "个人设置";
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_replace:
        // On confirm, the login screen starts first, then the dialog and this popup are closed if
        // still showing.
        notify = new DialogNotify.Builder(mContext).title("切换账号").content("您确定要退出当前账号吗").btnName("确认").onClicktListener(new DialogNotify.ClickListener() {
          @Override
          public void onClick() {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            if (notify != null && notify.isShowing()) {
              notify.dismiss();
            }
            if (popWindowPerson != null && popWindowPerson.isShowing()) {
              popWindowPerson.dismiss();
            }
          }
        }).build();
        notify.show();
        break;

      case R.id.iv_close:
        dismiss();
        break;

      case R.id.tv_recode:
        dialog = new DialogRecord(mContext, DialogRecord.SHOW_TYPE.POINT_RECORD, "积分记录");
        dialog.show();
        break;
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Closes the points-record dialog opened from tv_recode, if any.
    if (dialog != null && dialog.isShowing())
      dialog.dismiss();

  }
}
