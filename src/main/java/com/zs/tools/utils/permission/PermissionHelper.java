/*
 * Runs the permission flow for one activity: requestPermissions checks each permission from the
 * interface and asks the system only for the missing ones; the activity must pass its
 * onRequestPermissionsResult arguments to requestPermissionsResult, which reports the outcome
 * through the same interface.
 */
package com.zs.tools.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not granted yet; success only when every one of them is granted.
 */
public class PermissionHelper {
    private Activity mActivity;
    private PermissionInterface mInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mInterface = permissionInterface;
    }

    public void requestPermissions() {
        List<String> missing = new ArrayList<>();
        for (String p : mInterface.getPermissions()) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            mInterface.onRequestPermiSuccess();
        } else {
            // The interface's request code goes with the request, and requestPermissionsResult
            // later uses it to recognise its own answer.
            ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), mInterface.getRequestCode());
        }
    }

    /** @return true when requestCode is this helper's, which it then handles */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mInterface.getRequestCode()) return false;
        // The first refused entry ends the check with failure; an empty grantResults array counts
        // as success.
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                mInterface.onRequestPermiFail();
                return true;
            }
        }
        mInterface.onRequestPermiSuccess();
        return true;
    }
}
