/*
 * Sends profile changes for the signed-in user to the server and passes the results to one
 * listener. Each public method builds a form map from its non-null arguments, posts it through
 * NetWorkUtils to a UrlConstants endpoint, and handles the reply in an anonymous ResultCallback,
 * where status 10000 means success and other codes show a toast. Results reach the MineCallback
 * given to setCallback, so set it before sending any request whose reply needs a listener.
 * User-info updates also ask UpdateUtils to reload the user, and the helper keeps no other mutable
 * state.
 */
package com.lorleno.zzkh.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.UrlConstants;
import com.zs.tools.bean.SchoolBean;
import com.zs.tools.bean.UserBean;
import com.zs.tools.utils.GsonUtils;
import com.zs.tools.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineHelper {
    /**
     * The only listener for every reply; it is replaced, not added to, by setCallback.
     */
    MineCallback callback;

    /**
     * 更新头像
     */
    public void avatar(File... files) {
        Map<String, String> params = new HashMap<>();
        // Each file is a separate upload, so each reply that carries a fileUrl calls onAvtar once.
        for (File file : files) {
            NetWorkUtils.postImgFileForm(UrlConstants.AVTAR, file.getName(), file, new HashMap<>(), new ResultCallback() {
                @Override
                protected void onDataFine(JSONObject object) {
                    try {
                        // A reply without fileUrl is dropped and the listener is not told.
                        if (object != null && object.has("fileUrl")) {
                            String fileUrl = object.getString("fileUrl");
                            callback.onAvtar(fileUrl);
                            Log.e(TAG, "onDataFine: " + fileUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 获取学校列表
     */
    public void getSchool(String schoolName) {
        Map<String, String> params = new HashMap<>();
        // With a null name the form goes out empty, with no schoolName field.
        if (schoolName != null)
            params.put("schoolName", schoolName);
        NetWorkUtils.postForm(UrlConstants.SCHOOL, params, new ResultCallback("schoolList") {
            @Override
            protected void onDataFine(JSONArray dataArray) {
                // Gson turns the array into SchoolBean objects, which are handed to the listener
                // as they are.
                ArrayList<SchoolBean> lists = GsonUtils.jsonToArrayList(dataArray.toString(), SchoolBean.class);
                Log.e(TAG, "解析后的数据" + lists.size());
                callback.onSchool(lists);
            }
        });
    }

    public void updateUserInfo(String phone, String phoneCode, String schoolId, String inviteUserId) {
        Map<String, String> params = new HashMap<>();
        // The bean mirrors only the fields that were sent, so the listener gets a partial user
        // whose other fields keep their defaults.
        UserBean user = new UserBean();

        if (phone != null) {
            params.put("phone", phone);
            user.setPhone(phone);
        }
        if (phoneCode != null)
            params.put("phoneCode", phoneCode);
        if (schoolId != null) {
            params.put("schoolId", schoolId);
            // schoolId must be numeric: a value such as "12a" throws NumberFormatException here,
            // before any request is posted.
            user.setSchoolId(Integer.parseInt(schoolId));
        }
        // Unlike the other fields, an empty inviteUserId is left out, not sent as "".
        if (!TextUtils.isEmpty(inviteUserId))
            params.put("inviteUserId", inviteUserId);

        NetWorkUtils.postForm(UrlConstants.UPDATEINDO, params, UserBean.class, new ResultCallback() {
            @Override
            protected void onStatusReceived(int status, String msg) {
                // 10000 means success, 11000 shows a fixed binding-failure toast, and any other
                // code shows the server's message.
                if (status == 10000) {
                    if (callback != null) {
                        callback.onUpdateUserInfo("phone", user);
                        ToastUtil.showToast("绑定成功");
                    }
                    // The user reload runs on success even when no listener is set.
                    UpdateUtils.getIns().getUserInfo();
                } else if (status == 11000) {
                    ToastUtil.showToast("绑定失败");
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
    }

    /**
     * 更改信息
     *  @param field     修改哪个字段
     * @param phone     账号
     * @param phoneCode 验证码
     */
    public void updateUserInfo(String field, String phone, String phoneCode, String nickName, String avatar,String schoolId, String age,String star,int sex) {
        Map<String, String> params = new HashMap<>();
        UserBean user = new UserBean();

        if (phone != null) {
            params.put("phone", phone);
            user.setPhone(phone);
        }
        if (phoneCode != null)
            params.put("phoneCode", phoneCode);

        if (nickName != null){
            params.put("nickName",nickName);
            user.setNickName(nickName);
        }

        if (avatar != null){
            params.put("avatar",avatar);
            user.setAvatar(avatar);
        }

        if (schoolId != null) {
            params.put("schoolId", schoolId);
            user.setSchoolId(Integer.parseInt(schoolId));
        }
        if (age != null){
            // age must parse as an int: "25" is sent as "25" and stored as 25.
            params.put("age",""+age);
            user.setAge(Integer.parseInt(age));
        }

        if (star != null){
            params.put("star",star);
            user.setStar(star);
        }

        // Zero means "sex unchanged", so 0 can never be sent as a value.
        if (sex != 0){
            params.put("sex",""+sex);
            user.setSex(sex);
        }

        NetWorkUtils.postForm(UrlConstants.UPDATEINDO, params, UserBean.class, new ResultCallback() {
            @Override
            protected void onStatusReceived(int status, String msg) {
                if (status == 10000) {
                    // On success the listener is skipped if no field was put in the form.
                    if (callback != null && params.size() > 0) {
                        callback.onUpdateUserInfo(field, user);
                        if (TextUtils.equals(field,"phone")){
                            ToastUtil.showToast("绑定成功");
                        }
                    }
                    UpdateUtils.getIns().getUserInfo();
                } else {
                    // Only phone binding tells 11000 apart and shows the server message; every
                    // other field shows one generic failure toast.
                    if (TextUtils.equals(field,"phone")){
                        if (status == 11000) {
                            ToastUtil.showToast("绑定失败");
                        } else {
                            ToastUtil.showToast(msg);
                        }
                    }else{
                        ToastUtil.showToast("更改失败");
                    }
                }

            }
        });
    }

    public void saveAlbum(String album) {
        Map<String, String> params = new HashMap<>();
        // strip a leading and a trailing comma from the album list
        String trimmed = album;
        // At most one comma is removed from each end. For example, ",a.jpg,b.jpg," becomes
        // "a.jpg,b.jpg", while ",,a," becomes ",a".
        if (!TextUtils.isEmpty(trimmed) && trimmed.startsWith(","))
            trimmed = trimmed.substring(1, trimmed.length());
        if (!TextUtils.isEmpty(trimmed) && trimmed.endsWith(","))
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        params.put("album", trimmed);
        NetWorkUtils.postForm(UrlConstants.ALBUM, params, new ResultCallback() {
            @Override
            protected void onStatusReceived(int status, String msg) {
                if (status == 10000) {
                    // The listener gets the album argument as passed, not the trimmed string that
                    // was sent.
                    if (callback != null)
                        callback.onAlbum(album);
                } else {
                    ToastUtil.showToast("保存失败");
                }
            }
        });
    }

    public void setCallback(MineCallback callback) {
        this.callback = callback;
    }

    private static final String TAG = "MineHelper";

    /**
     * The reply hooks for this helper's requests: avatar URL, school list, updated user fields
     * keyed by the field name, and the saved album.
     */
    public interface MineCallback {
        void onAvtar(String url);

        void onSchool(List<SchoolBean> list);

        void onUpdateUserInfo(String field, UserBean userBean);

        void onAlbum(String album);
    }
}
