/*
 * Wraps TIM group-manager calls for creating, deleting, joining, inviting to, removing from,
 * listing and quitting groups, and uploads tagged log lines for most steps. createGroup builds the
 * member list and makes the current user the Owner. It posts the joined avatar URLs to a
 * group-image endpoint, then creates the group and, on success, sends a welcome group message
 * through ChatUtils. inviteGroupMember falls back to createGroup for two specific error codes.
 * newBitmap chains three image loads through the shared bit fields, draws a combined 80dp image,
 * saves it as a JPEG and hands it to avatar, which uploads it and reports the URL through
 * ImageCallback.
 */
package com.zs.imserver.tim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMValueCallBack;
import com.zs.imserver.R;
import com.zs.imserver.bean.MessageUser;
import com.zs.imserver.bean.SendMessage;
import com.zs.imserver.send.ImCallback;
import com.zs.netlibrary.http.NetWorkUtils;
import com.zs.netlibrary.http.result.ResultCallback;
import com.zs.tools.AppContext;
import com.zs.tools.UrlConstants;
import com.zs.tools.utils.LogUploadUtils;
import com.zs.tools.utils.OSUtil;
import com.zs.tools.utils.PathUtil;
import com.zs.tools.utils.UserCacheConfig;
import com.zs.tools.utils.image.DisplayImageTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImGroupUtils {
    private static final String TAG = "ImGroupUtils";
    /**
     * Holds the scaled avatars between newBitmap's nested load callbacks. Each field is set in one
     * callback, read in the last one, and recycled there after drawing.
     */
    private Bitmap bit1 = null;
    private Bitmap bit2 = null;
    private Bitmap bit3 = null;

    private ImGroupUtils() {
    }

    /**
     * Holder class: the JVM creates the instance when the holder is first initialized, which
     * happens on the first getInstance call. Class initialization makes this single creation
     * thread-safe.
     */
    static class CreateImGroupUtils {
        static ImGroupUtils instance = new ImGroupUtils();
    }

    public static ImGroupUtils getInstance() {
        return CreateImGroupUtils.instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void createGroup(String groupId, String groupName, List<MessageUser> userBeans) {
        // The numeric user id becomes a String by concatenation with "". The same form is compared
        // against member ids below.
        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstanceById(UserCacheConfig.getUserId() + "").new CreateGroupParam();
        param.setGroupType("Private");
        param.setGroupId(groupId);
        param.setGroupName(groupName);
        // getBytes uses the platform default charset, so the logged length is in bytes, not
        // characters.
        Log.i(TAG, "groupName's lenght is " + groupName.getBytes().length);
        List<TIMGroupMemberInfo> userLists = new ArrayList<>();
        String headImgUrl = "";
        for (int i = 0; i < userBeans.size(); i++) {
            MessageUser userBean = userBeans.get(i);
            // A comma goes in front of an avatar only when something has already been accumulated.
            // For example, avatars "a" and "b" give "a" and then "a,b".
            headImgUrl += (TextUtils.isEmpty(headImgUrl) ? "" : ",") + userBean.getAvatar();
            TIMGroupMemberInfo memberInfo = new TIMGroupMemberInfo();
            memberInfo.setUser(userBean.getUserId());
            // Only the member whose id equals the cached current user id gets Owner. If that user
            // is not in userBeans, every listed member is Normal.
            TIMGroupMemberRoleType roleType = TextUtils.equals(userBean.getUserId(), UserCacheConfig.getUserId() + "") ? TIMGroupMemberRoleType.Owner : TIMGroupMemberRoleType.Normal;

            memberInfo.setRoleType(roleType);
            userLists.add(memberInfo);
        }

        // The group-image request is sent before the group is created and does not wait for, or
        // depend on, the creation result.
        getGroupImg(headImgUrl, groupId);
        param.setMembers(userLists);

        String msg = groupId + "-> IMGroup4: " +
                "(createGroup) headImgUrl (" + headImgUrl + ")";
        LogUploadUtils.upload(msg);
        Log.e(TAG, msg);
        // The face URL is derived only from groupId. The same string is later used as the receiver
        // avatar of the welcome message.
        String faceUrl = "https://files.example/manager/gpimg_" + groupId + ".jpg";
        param.setFaceUrl(faceUrl);
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "create group failed. code: " + code + " errmsg: " + desc);
                String msg = groupId + "-> IMGroup7: " +
                        "(createGroup) create group failed. code:" + code + ", desc" + desc;
                LogUploadUtils.upload(msg);
                Log.e(TAG, msg);
            }

            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "create group succ, groupId:" + s);
                String msg = groupId + "-> IMGroup7: " +
                        "(createGroup) create group succ. groupId:" + s;
                LogUploadUtils.upload(msg);
                Log.e(TAG, msg);
                // Runs only after creation succeeds. Sender fields come from the cached current
                // user and receiver fields describe the new group, so the message is addressed to
                // groupId.
                SendMessage sendMessage = new SendMessage();
                sendMessage.setContent("欢迎加入我的" + groupName + ",以后都让我们在这讨论" + groupName + ",组队答题赢钱吧！");
                // Type "0" is passed as is to ChatUtils.sendGroupMsg. The send result below is
                // only logged.
                sendMessage.setType("0");
                MessageUser from = new MessageUser();
                from.setUserName(UserCacheConfig.getNickName());
                from.setAvatar(UserCacheConfig.getHeadImg());
                from.setUserId(UserCacheConfig.getUserId()+"");

                MessageUser to = new MessageUser();
                to.setUserName(groupName);
                to.setAvatar(faceUrl);
                to.setUserId(groupId);
                sendMessage.setSender(from);
                sendMessage.setReceiver(to);
                ChatUtils.getInstance().sendGroupMsg(sendMessage, new ImCallback() {

                    @Override
                    public void onError(int code, String desc) {
                        String msg = groupId + "-> IMGroup8: " +
                                "(createGroup-sendGroupMsg) send msg failed. code:" + code + ", desc" + desc;
                        LogUploadUtils.upload(msg);
                        Log.e(TAG, msg);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        String msg = groupId + "-> IMGroup8: " +
                                "(createGroup-sendGroupMsg) send msg succ";
                        LogUploadUtils.upload(msg);
                        Log.e(TAG, msg);
                    }
                });
            }
        });

    }

    /**
     * Results stay inside this method: the caller gets no callback, and only the error branch
     * logs.
     */
    public void deleteGroup(String groupId) {
        TIMGroupManager.getInstance().deleteGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "login failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Sends a fixed request text with the join application. The outcome is only written to the
     * local log.
     */
    public void applyJoinGroup(String groupId) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "添加群", new TIMCallBack() { //申请加群
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "disconnected");

            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "join group");
            }

        });
    }

    /**
     * Sets the receive option for groupId to ReceiveAndNotify. Both outcomes are only logged.
     */
    private void modifyMessageOpt(String groupId) {
        TIMGroupManager.getInstance().modifyReceiveMessageOpt(groupId, TIMGroupReceiveMessageOpt.ReceiveAndNotify, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

                Log.e(TAG, "modify receive option failed. code:" + code + "|desc:" + desc);
            }

            @Override
            public void onSuccess() {

                Log.e(TAG, "modify receive option succ");
            }

        });
    }

    /**
     * Invites userBeans to groupId. groupName is kept only for logging and for the createGroup
     * fallback in the error branch.
     */
    public void inviteGroupMember(String groupId, String groupName, List<MessageUser> userBeans) {
        Log.i(TAG, "inviteGroupMember： " + groupName);
        TIMValueCallBack<List<TIMGroupMemberResult>> timValueCallBack = new TIMValueCallBack<List<TIMGroupMemberResult>>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onError(int i, String s) {
                Log.e(TAG, "inviteGroupMember error is code= " + i + ", desc=" + s);
                String msg = groupId + "-> IMGroup3: (inviteGroupMember) error code:" + i + ", desc:" + s;
                LogUploadUtils.upload(msg);
                Log.e(TAG, msg);
                // For error codes 10010 or 10015 only, the group is created instead, with the same
                // name and user list, so the invitees become initial members.
                if (i == 10010 || i == 10015) {
                    createGroup(groupId, groupName, userBeans);
                }
            }

            @Override
            public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                String msg = "";
                for (TIMGroupMemberResult result : timGroupMemberResults
                        ) {
                    Log.e(TAG, "result: " + result.getResult() + " user: " + result.getUser());
                    // Each pass wraps the previous text in parentheses. For example, two results
                    // give "((result: r1, user: u1),result: r2, user: u2),".
                    msg = "(" + msg + "result: " + result.getResult() + ", user: " + result.getUser() + "),";
                }
                LogUploadUtils.upload(groupId + "-> IMGroup3: (inviteGroupMember) Success result" + msg);
            }

        };
        List<String> users = new ArrayList<String>();
        String ids = "";
        for (MessageUser userBean : userBeans
                ) {
            users.add(userBean.getUserId());
            // ids always starts with a comma, e.g. users u1 and u2 give ",u1,u2". It is used only
            // in the log line.
            ids += "," + userBean.getUserId();

        }
        String msg = groupId + "-> IMGroup2: " +
                " (inviteGroupMember) ids:" + ids + ", groupName:" + groupName;
        LogUploadUtils.upload(msg);
        Log.e(TAG, msg);
        TIMGroupManager.getInstance().inviteGroupMember(groupId, users, timValueCallBack);
    }

    /**
     * Removes the accounts from groupId with a fixed reason text. Per-user results and errors are
     * only logged.
     */
    public void deleteGroupMember(String groupId, List<String> accounts) {
        TIMGroupManager.getInstance().deleteGroupMemberWithReason(groupId, "您已被踢出群", accounts,

                new TIMValueCallBack<List<TIMGroupMemberResult>>() {//回调

                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG, "error code: " + code + " desc: " + desc);
                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberResult> results) {
                        for (TIMGroupMemberResult result : results)
                            Log.i(TAG, "user: " + result.getUser() + " result: " + result.getResult());
                    }
                });
    }

    /**
     * Adapts the TIM callback to GroupMemberCallback. Success passes true, the member list and
     * groupId. Error passes false, null and groupId, and drops the error code and text.
     */
    public void getGroupMembers(String groupId, FormatConversion.GroupMemberCallback listener) {
        TIMValueCallBack<List<TIMGroupMemberInfo>> callBack = new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {
                listener.onMembers(false, null, groupId);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                listener.onMembers(true, timGroupMemberInfos, groupId);
            }
        };
        TIMGroupManager.getInstance().getGroupMembers(groupId, callBack);
    }

    /**
     * Passes cb straight to TIMGroupManager, so the caller handles both outcomes.
     */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        TIMGroupManager.getInstance().getGroupList(cb);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
    }

    /**
     * Leaves groupId. Only the success branch writes a log line.
     */
    public void quitGroup(String groupId) {
        TIMCallBack cb = new TIMCallBack() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "quit group succ");
            }

            @Override
            public void onError(int i, String s) {
            }
        };
        TIMGroupManager.getInstance().quitGroup(groupId, cb);
    }

    /**
     * An empty avatar list sends no request.
     */
    private void getGroupImg(String avatar, String groupId) {
        if (TextUtils.isEmpty(avatar)) return;
        Map<String, String> params = new HashMap<>();
        // Strips one leading and one trailing comma. For example, ",a,b," becomes "a,b" before it
        // is sent as "paths".
        if (avatar.startsWith(",")) {
            avatar = avatar.substring(1, avatar.length());
        }
        if (avatar.endsWith(",")) {
            avatar = avatar.substring(0, avatar.length() - 1);
        }
        params.put("paths", avatar);
        params.put("groupId", groupId);
        // The ResultCallback overrides nothing, so the server response is not handled here.
        NetWorkUtils.postForm(UrlConstants.GROUP_IMG, params, new ResultCallback() {

        });
    }

    /**
     * Reports the outcome of building a group image: a success flag plus an image URL, or an empty
     * string on failure.
     */
    private interface ImageCallback {
        void onResult(boolean isSuccess, String groupImg);
    }

    /**
     * The three loads run one after another: each starts only inside the previous onResourceReady.
     * If a load never delivers a bitmap, the later loads, the drawing and the callback never run.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void newBitmap(String head1, String head2, String head3, String fileName, ImageCallback callback) {
        DisplayImageTools.loadBitmap(AppContext.appContext, head1, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Scales each avatar to a 33dp square, so all three fit on the 80dp canvas below.
                bit1 = Bitmap.createScaledBitmap(resource,
                        OSUtil.dp2px(AppContext.appContext, 33),
                        OSUtil.dp2px(AppContext.appContext, 33), true);
                String msg = UserCacheConfig.getUserId() + "-> IMGroup5: " +
                        "(createGroup) bitmap1 is null (" + (bit1 == null) + ")";
                LogUploadUtils.upload(msg);
                Log.e(TAG, msg);
                DisplayImageTools.loadBitmap(AppContext.appContext, head2, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        bit2 = Bitmap.createScaledBitmap(resource,
                                OSUtil.dp2px(AppContext.appContext, 33),
                                OSUtil.dp2px(AppContext.appContext, 33), true);
                        String msg = UserCacheConfig.getUserId() + "-> IMGroup5: " +
                                "(createGroup) bitmap2 is null (" + (bit2 == null) + ")";
                        LogUploadUtils.upload(msg);
                        Log.e(TAG, msg);
                        DisplayImageTools.loadBitmap(AppContext.appContext, head3, new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                bit3 = Bitmap.createScaledBitmap(resource,
                                        OSUtil.dp2px(AppContext.appContext, 33),
                                        OSUtil.dp2px(AppContext.appContext, 33), true);
                                String msg = UserCacheConfig.getUserId() + "-> IMGroup5: " +
                                        "(createGroup) bitmap3 is null (" + (bit3 == null) + ")";
                                LogUploadUtils.upload(msg);
                                Log.e(TAG, msg);
                                // Draws on an 80dp square with a gray background. bit1 goes at
                                // (24,5), covering x 24 to 57, which leaves 24dp and 23dp margins.
                                // bit2 goes at (5,43) and bit3 at (43,43). This gives one avatar
                                // on top and two below, separated by a 5dp gap.
                                Bitmap bitmap = Bitmap.createBitmap(OSUtil.dp2px(AppContext.appContext, 80)
                                        , OSUtil.dp2px(AppContext.appContext, 80), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);//初始化画布绘制的图像到icon上
                                canvas.drawColor(AppContext.appContext.getResources().getColor(R.color.gray_C));
                                canvas.drawBitmap(bit1, OSUtil.dp2px(AppContext.appContext, 24), OSUtil.dp2px(AppContext.appContext, 5), null);
                                canvas.drawBitmap(bit2, OSUtil.dp2px(AppContext.appContext, 5), OSUtil.dp2px(AppContext.appContext, 43), null);
                                canvas.drawBitmap(bit3, OSUtil.dp2px(AppContext.appContext, 43), OSUtil.dp2px(AppContext.appContext, 43), null);
                                // A saved file is uploaded through avatar, which reports the URL.
                                // On FileNotFoundException the callback instead gets success with
                                // head1 as the image. IOException is only logged and uploaded.
                                try {
                                    File file = saveBitmapFile(bitmap, fileName);
                                    avatar(file, callback);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    msg = UserCacheConfig.getUserId() + "-> IMGroup6: " +
                                            "(saveBitmapFile) FileNotFoundException:" + e.getMessage();
                                    LogUploadUtils.upload(msg);
                                    Log.e(TAG, msg);
                                    callback.onResult(true, head1);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    msg = UserCacheConfig.getUserId() + "-> IMGroup6: " +
                                            "(saveBitmapFile) IOException:" + e.getMessage();
                                    LogUploadUtils.upload(msg);
                                    Log.e(TAG, msg);
                                }
                                // All four bitmaps are recycled once drawing and saving are done.
                                // The bit fields must not be drawn again until new loads replace
                                // them.
                                bitmap.recycle();
                                bit1.recycle();
                                bit2.recycle();
                                bit3.recycle();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Builds the target as <storage root>/zhiyou/image_cache/groupimg_<fileName>.jpg.
     * FileOutputStream truncates an existing file, so a repeated fileName overwrites the earlier
     * image.
     */
    private File saveBitmapFile(Bitmap bitmap, String fileName) throws IOException {
        String path =
                PathUtil.getStoragePath(AppContext.appContext, true) + "/zhiyou/image_cache/groupimg_" + fileName + ".jpg";
        File file = new File(path);
        // Parent directories are created only when the file does not exist yet. An existing file
        // implies its directories already exist.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        // Quality 100 is the highest JPEG setting, so the only loss is from JPEG compression
        // itself.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        if (bos != null) {
            bos.flush();
            bos.close();
        }
        return file;
    }

    /**
     * A null file is logged and reported at once as failure with an empty URL, and no request is
     * made.
     */
    public void avatar(File file, ImageCallback callback) {
        String msg = UserCacheConfig.getUserId() + "-> IMGroup6: " +
                "(createGroup-avatar)  fileName=" + (file == null ? "file is null" : file.getName());
        LogUploadUtils.upload(msg);
        Log.e(TAG, msg);
        if (file == null) {
            callback.onResult(false, "");
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The upload sends the file under its own name with an empty parameter map.
        NetWorkUtils.postImgFileForm(UrlConstants.AVTAR, file.getName(), file, paramsMap, new ResultCallback() {
            @Override
            protected void onDataFine(JSONObject groupImg) {
                String msg = UserCacheConfig.getUserId() + "-> IMGroup6: " +
                        "(createGroup-avatar) groupImg:" + (groupImg != null ?
                        groupImg.toString() : "null");
                LogUploadUtils.upload(msg);
                Log.e(TAG, msg);
                // Success requires a "fileUrl" key. A missing key, a null body or a JSONException
                // all fall through to the failure callback below.
                if (groupImg != null && groupImg.has("fileUrl")) {
                    try {
                        String imgUrl = groupImg.getString("fileUrl");
                        Log.e(TAG, "onDataFine: " + imgUrl);
                        callback.onResult(true, imgUrl);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.onResult(false, "");
            }

            @Override
            public void onErrorMsg(int code, String msg) {
                // Keeps the base class handling of the error, then reports failure with an empty
                // URL.
                super.onErrorMsg(code, msg);
                callback.onResult(false, "");
            }
        });
    }
}
