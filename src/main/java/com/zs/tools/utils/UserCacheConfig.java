/*
 * Caches the signed-in user's profile in the private preferences file "user_info" and offers typed
 * getters and savers for each field. Reads and writes go through one SharedPreferences instance
 * held by a soft reference and rebuilt on demand, and getters fall back to defaults such as 0 or
 * "" when a key is absent. The login flag lives only in a volatile static field. A separate
 * "RandomUserId" file holds a generated guest id and guest nickname, which are used when no id or
 * nickname is stored. getChatUserJson combines the stored profile with device details into one
 * JSON string.
 */
package com.zs.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zs.tools.AppContext;
import com.zs.tools.Constants;
import com.zs.tools.bean.UserBean;
import com.zs.tools.log.MLog;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCacheConfig {
    /**
     * ID and UNION_ID are public key names. The other keys are private, so other classes reach
     * those fields only through the accessors here.
     */
    public static final String ID = "user_id";
    public static final String UNION_ID = "unionId";
    private static final String HEAD_IMG = "head_img";
    private static final String NICK_NAME = "nickname";
    private static final String PHONE = "phone";
    private static final String LEVELIMG = "levelImg";
    private static final String LEVELID = "levelId";
    private static final String LEVELSCORE = "levelScore";
    private static final String LEVELNAME = "levelName";
    private static final String SEX = "sex";
    private static final String AGE = "age";
    private static final String PROVINCE = "province";
    private static final String SCHOOLID = "schoolId";
    private static final String SCHOOLNAME = "schoolName";
    private static final String ALBUM = "album";
    private static final String REALNAME = "realName";
    private static final String REALCARDNUM = "realCardNum";
    private static final String RELIVECARDNUM = "reliveCardNum";
    private static final String BEANNUM = "beanNum";
    private static final String USERMONEY = "userMoney";
    private static final String RANKNUM = "rankNum";
    private static final String SIGN_NUM = "signNum";
    private static final String SIGN_DATE = "signDate";
    private static final String NEXT_NUM = "next";
    /**
     * Held in memory only: it starts false in each new process and is cleared by clearContent,
     * while the stored profile remains.
     */
    private static volatile boolean USER_IS_LOGIN;
    private static final String TAG = "UserCacheConfig";
    private static final String TABLE_NAME = "user_info";

    /**
     * A soft reference lets the cached instance be released under memory pressure;
     * getUserSharedPreference rebuilds it when that happens.
     */
    private static SoftReference<SharedPreferences> userSharedPreference;

    /**
     * 用户是否登录
     */
    public static boolean isLogin() {
        return USER_IS_LOGIN;
    }

    public static void setIsLogin(boolean isLogin) {
        USER_IS_LOGIN = isLogin;
    }

    /**
     * 获取关联的SharedPreference
     */
    private static SharedPreferences generateUserSharedPreference() {
        // Opened in private mode under one fixed name, so every method here that goes through
        // getUserSharedPreference works on the same file.
        return AppContext.appContext.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取关联的SharedPreference
     */
    public synchronized static SharedPreferences getUserSharedPreference() {
        // Synchronized so two threads cannot each build a new reference at once. The referent is
        // checked as well, because it may have been cleared while the reference object remains.
        if (userSharedPreference == null || userSharedPreference.get() == null) {
            userSharedPreference = new SoftReference<>(
                    generateUserSharedPreference());
        }
        return userSharedPreference.get();
    }

    /**
     * 保存用户信息
     *
     * @param info
     */
    public static void saveUserInfo(UserBean info) {
        // Writes each profile field from the bean through one editor. The next-level score is
        // written only when getNext() is not null; otherwise the value stored before stays.
        SharedPreferences.Editor editor = getUserSharedPreference().edit();
        editor.putInt(ID, info.getId());
        editor.putString(UNION_ID, info.getUnionId());
        editor.putString(HEAD_IMG, info.getAvatar());
        editor.putString(NICK_NAME, info.getNickName());
        editor.putString(PROVINCE, info.getProvince());
        editor.putString(LEVELIMG, info.getLevelImg());
        editor.putString(PHONE, info.getPhone());
        editor.putInt(LEVELID, info.getLevelId());
        editor.putInt(LEVELSCORE, info.getLevelScore());
        editor.putString(LEVELNAME, info.getLevelName());
        editor.putInt(SEX, info.getSex());
        editor.putInt(AGE, info.getAge());
        editor.putInt(SCHOOLID, info.getSchoolId());
        editor.putString(SCHOOLNAME, info.getSchoolName());
        editor.putString(ALBUM, info.getAlbum());
        editor.putString(REALNAME, info.getRealName());
        editor.putString(REALCARDNUM, info.getRealCardNum());
        editor.putInt(RELIVECARDNUM, info.getReliveCardNum());
        editor.putInt(BEANNUM, info.getBeanNum());
        editor.putFloat(USERMONEY, info.getUserMoney());
        editor.putInt(RANKNUM, info.getRankNum());
        editor.putInt(SIGN_NUM, info.getSignNum());
        editor.putLong(SIGN_DATE, info.getSignDate() * 1000L); // the server sends seconds; the cache holds millis
        if (info.getNext() != null) {
            editor.putInt(NEXT_NUM, info.getNext().getNeedScore());
        }
        editor.commit();
        editor.apply();
    }

    /**
     * 保存用户信息
     *
     * @param json
     */
    public static void saveUserInfo(JSONObject json) {
        // Updates only the nickname, status, introduction and head image. The status and
        // introduction keys are literal strings and have no getters here.
        SharedPreferences.Editor edit = getUserSharedPreference().edit();
        edit.putString(NICK_NAME, JsonUtil.getJson(json, "nickName"));
        edit.putString("user_status", JsonUtil.getJson(json, "status"));
        edit.putString("user_myIntroduction",
                JsonUtil.getJson(json, "myIntroduction"));
        String imgUrl = JsonUtil.getJson(json, "imgUrl");

        // A null or short image value falls back to the default. For example, "" or a 9-character
        // string is replaced, while a 10-character string is stored as it is.
        if (imgUrl != null) {
            if (imgUrl.length() < 10) {
                imgUrl = Constants.DefaultHeadImg;
            }
        } else {
            imgUrl = Constants.DefaultHeadImg;
        }
        edit.putString(HEAD_IMG, imgUrl);
        edit.commit();
    }

    /**
     * 清除用户状态
     */
    public static void clearContent() {
        // Removes every key, including the user id. getUserId then returns 0, and the nickname and
        // union id getters fall back to guest values; the guest file is not touched.
        SharedPreferences.Editor editor = getUserSharedPreference().edit();
        editor.clear();
        editor.commit();
        USER_IS_LOGIN = false;
    }

    /**
     * 获取用户名称
     *
     * @return
     */
    public static String getNickName() {
        // With no stored nickname this returns the guest name, which creates and saves a guest id
        // on first use.
        return getUserSharedPreference().getString(NICK_NAME, getRandomNickName());
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public static int getUserId() {
        // 0 means no user id is stored.
        return getUserSharedPreference().getInt(ID, 0);
    }

    /**
     * 获取用户头像
     *
     * @return
     */
    public static String getHeadImg() {
        return getUserSharedPreference().getString(HEAD_IMG, "");
    }

    /**
     * 获取用户手机号
     *
     * @return
     */

    public static String getPhone() {
        return getUserSharedPreference().getString(PHONE, "");
    }

    /**
     * 获取用户一卡通号
     *
     * @return
     */
    public static String getUnionId() {
        // Falls back to the guest id string when no union id is stored.
        return getUserSharedPreference().getString(UNION_ID, getRandomUserId());
    }

    /**
     * 获取用户等级积分
     *
     * @return
     */
    public static int getLevelScore() {
        return getUserSharedPreference().getInt(LEVELSCORE, 0);
    }

    /**
     * 保存用户等级积分
     *
     * @param levelScore
     */
    public static void saveLevelScore(int levelScore) {
        // Each single-field save commits synchronously and ignores the returned success flag.
        getUserSharedPreference().edit().putInt(LEVELSCORE, levelScore)
                .commit();
    }

    /**
     * 获取用户等级
     *
     * @return
     */
    public static String getLevelName() {
        return getUserSharedPreference().getString(LEVELNAME, "");
    }

    /**
     * 保存用户等级
     *
     * @param levelName
     */
    public static void saveLevelName(String levelName) {
        getUserSharedPreference().edit().putString(LEVELNAME, levelName)
                .commit();
    }

    /**
     * 获取用户性别
     *
     * @return
     */
    public static int getSex() {
        return getUserSharedPreference().getInt(SEX, 0);
    }

    /**
     * 保存用户性别
     *
     * @param sex
     */
    public static void saveSex(int sex) {
        getUserSharedPreference().edit().putInt(SEX, sex).commit();
    }

    /**
     * 获取用户年龄
     *
     * @return
     */
    public static int getAge() {
        return getUserSharedPreference().getInt(AGE, 0);
    }

    /**
     * 保存用户年龄
     *
     * @param age
     */
    public static void saveAge(int age) {
        getUserSharedPreference().edit().putInt(AGE, age).commit();
    }

    /**
     * 获取用户学校
     *
     * @return
     */
    public static String getSchoolName() {
        return getUserSharedPreference().getString(SCHOOLNAME, "");
    }

    /**
     * 保存用户学校
     *
     * @param schoolName
     */
    public static void saveSchoolName(String schoolName) {
        getUserSharedPreference().edit().putString(SCHOOLNAME,
                schoolName).commit();
    }

    /**
     * 获取用户证书
     *
     * @return
     */
    public static String getAlbum() {
        return getUserSharedPreference().getString(ALBUM, "");
    }

    /**
     * 保存用户证书
     *
     * @param album
     */
    public static void saveAlbum(String album) {
        getUserSharedPreference().edit().putString(ALBUM, album).commit();
    }

    /**
     * 获取用户复活卡数量
     *
     * @return
     */
    public static int getReliveCardNum() {
        return getUserSharedPreference().getInt(RELIVECARDNUM, 0);
    }

    /**
     * 保存用户复活卡数量
     *
     * @param reliveCardNum
     */
    public static void saveReliveCardNum(int reliveCardNum) {
        getUserSharedPreference().edit()
                .putInt(RELIVECARDNUM, reliveCardNum).commit();
    }

    /**
     * 获取用户金豆数量
     *
     * @return
     */
    public static int getBeanNum() {
        return getUserSharedPreference().getInt(BEANNUM, 0);
    }

    /**
     * 保存用户金豆数量
     *
     * @param beanNum
     */
    public static void saveBeanNum(int beanNum) {
        getUserSharedPreference().edit().putInt(BEANNUM, beanNum).commit();
    }

    /**
     * 获取用户金钱数量
     *
     * @return
     */
    public static float getUserMoney() {
        // Stored as a float, so the amount keeps only float precision.
        return getUserSharedPreference().getFloat(USERMONEY, 0f);
    }

    /**
     * 保存用户金钱数量
     *
     * @param userMoney
     */
    public static void saveUserMoney(float userMoney) {
        getUserSharedPreference().edit().putFloat(USERMONEY, userMoney)
                .commit();
    }

    /**
     * 获取用户头像
     *
     * @return
     */

    public static String getUserHead() {
        // Any stored value shorter than 10 characters, including "", is treated as missing and
        // replaced by the default image.
        String headImg = getUserSharedPreference().getString(HEAD_IMG,
                Constants.DefaultHeadImg);
        if (headImg.length() < 10) {
            return Constants.DefaultHeadImg;
        }
        headImg = getUserSharedPreference().getString(HEAD_IMG,
                Constants.DefaultHeadImg);
        return headImg;

    }

    /**
     * 获取用户头像Bitmap
     *
     * @return
     */

    public static Bitmap getUserHeadImg() {
        return null;
    }

    /**
     * 获取用户学生积分
     *
     * @return
     */
    public static int getNextNum() {
        // Holds the need score of the user's next level, as written by saveUserInfo.
        return getUserSharedPreference().getInt(NEXT_NUM, 0);
    }

    /**
     * 保存用户学生积分
     *
     * @param next
     */
    public static void saveNextNum(int next) {
        getUserSharedPreference().edit().putInt(NEXT_NUM, next).commit();
    }

    /**
     * 获取用户签到天数
     *
     * @return
     */
    public static int getSignNum() {
        return getUserSharedPreference().getInt(SIGN_NUM, 0);
    }

    /**
     * 保存用户签到天数
     *
     * @param signNum
     */
    public static void saveSignNum(int signNum) {
        getUserSharedPreference().edit().putInt(SIGN_NUM, signNum)
                .commit();
    }

    /**
     * 获取用户签到时间
     *
     * @return
     */
    public static long getSignDate() {
        // saveUserInfo stores milliseconds here, but saveSignDate writes its argument unchanged,
        // so callers must pass milliseconds to keep the unit the same.
        return getUserSharedPreference().getLong(SIGN_DATE, 0L);
    }

    /**
     * 保存用户签到时间
     *
     * @param signDate
     */
    public static void saveSignDate(long signDate) {
        getUserSharedPreference().edit().putLong(SIGN_DATE, signDate)
                .commit();
    }

    /**
     * Unlike the JSON save, this stores the given value with no length check; getUserHead applies
     * the default when reading.
     */
    public static void saveHeadImg(String headImg) {
        getUserSharedPreference().edit().putString(HEAD_IMG, headImg).commit();
    }

    public static void saveNickName(String nickName) {
        getUserSharedPreference().edit().putString(NICK_NAME, nickName).commit();
    }

    /**
     * Opens the same "user_info" file through the given activity and clears it only when a
     * non-zero user id is stored. Unlike clearContent, it leaves the login flag as it is.
     */
    public static void ClearInfo(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(
                TABLE_NAME, Context.MODE_PRIVATE);
        int userId = preferences.getInt(ID, 0);
        if (userId == 0) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public static void savePhone(String phone) {
        getUserSharedPreference().edit().putString(PHONE, phone).commit();
    }

    public static String getChatUserJson() {
        SharedPreferences sp = getUserSharedPreference();
        JSONObject object = new JSONObject();
        try {
            // contains is checked instead of reading with a default, so a stored id of 0 is still
            // sent as "0", while an absent id becomes the guest id.
            object.put("userId", sp.contains(ID) ? String.valueOf(sp.getInt(ID, 0)) : getRandomUserId());

            object.put("imgUrl", sp.getString(HEAD_IMG,
                    Constants.DefaultHeadImg));
            object.put("nickName", sp.getString(NICK_NAME,
                    getRandomNickName()));
            // The device fields come from OSUtil and CheckNetStatus. A JSONException is logged and
            // null is returned.
            object.put("system", OSUtil.getOSVersion());
            object.put("ip", OSUtil.getLocalIpAddress());
            object.put("model", OSUtil.getPhoneModel());
            object.put("network", CheckNetStatus.checkNetworkConnection());
            return object.toString();
        } catch (JSONException e) {
            MLog.v(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Builds "游客" plus the guest id once and saves it in the "RandomUserId" file, so later calls
     * return the same name until that file is cleared.
     */
    private static String getRandomNickName() {
        SharedPreferences sp = AppContext.appContext
                .getSharedPreferences("RandomUserId", Context.MODE_PRIVATE);
        String name = sp.getString("nickName", null);

        if (TextUtils.isEmpty(name)) {
            name = "游客" + getRandomUserId();
            sp.edit().putString("nickName", name).commit();
            return name;
        }
        return name;

    }

    public static String getRandomUserId() {
        long id = 0L;
        SharedPreferences sp = AppContext.appContext
                .getSharedPreferences("RandomUserId", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", null);

        if (TextUtils.isEmpty(userId)) {
            // Math.random() is in [0, 1), so the rounded product is 0 to 10000000 and the id is
            // 100000000 to 110000000. For example, 0.25 gives 102500000.
            id = Math.round(Math.random() * 10000000) + 100000000;
            userId = String.valueOf(id);
            // Committed so that the same guest id is returned on every later call, including after
            // a restart.
            sp.edit().putString("userId", userId).commit();
            return userId;
        }
        return userId;
    }
}
