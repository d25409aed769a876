package com.zs.tools.utils;

import android.content.Context;
import android.content.Intent;

import com.zs.netlibrary.http.request.impl.TokenUtils;
import com.zs.netlibrary.sql.HttpSqlHelper;
import com.zs.tools.AppContext;
import com.zs.tools.Constants;

public class IntentUtils {

    /**
     * Login expired or forced offline: clears the saved user, token and HTTP cache, then opens the
     * login screen (the activity that handles Constants.ACTION_LOGIN) in a new task.
     */
    public static void logout() {
        Context context = AppContext.appContext;
        UserCacheConfig.clearContent();
        TokenUtils.getInstance().clearToken();
        HttpSqlHelper.getIns().clearData();
        Intent intent = new Intent(Constants.ACTION_LOGIN).setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
