/*
 * Resolves directories for app data. getDataPath builds subdirectories under a cache root that is
 * chosen once and kept in a static field, and creates them when they are absent. getStoragePath
 * asks the storage service for its volumes through reflection and returns the first volume path
 * that is not empty.
 */
package com.zs.tools.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zs.tools.AppContext;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PathUtil {

    /**
     * Set on the first getDataPath call and never recomputed, so a later change in storage state
     * does not move the root.
     */
    private static String PATH_BASE;

    public static String getDataPath(String fileDirName) {
        if (PATH_BASE == null) {
            // The external cache is chosen when storage is mounted or not removable; otherwise the
            // internal cache directory is used.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)
                    || !Environment.isExternalStorageRemovable()) {
                // 如果外部存储可用
                PATH_BASE = AppContext.appContext.getExternalCacheDir()
                        .getAbsolutePath();
            } else {
                PATH_BASE = AppContext.appContext.getCacheDir().getAbsolutePath();
            }
        }

        // For example, a fileDirName of "logs" gives the root plus "/logs". The path is returned
        // even if creating the directory fails; the failure is only logged.
        String retPath = PATH_BASE + File.separator + fileDirName;
        File file = new File(retPath);
        if (!file.exists()) {
            file.mkdirs();
            // exists is checked again after mkdirs so that the log reflects whether the directory
            // is really there.
            if (!file.exists()) {
                Log.e("TAG", "can not make dir "
                        + retPath);
            } else {
                Log.d("TAG", "success make dir "
                        + retPath);
            }
        }
        return retPath;
    }

    // 返回第一个非空的存储卷路径，可移除标志不参与判断
    public static String getStoragePath(Context context, boolean isRemovableFlag) {
        StorageManager storageManager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        Class<?> storageVolumeClazz = null;
        String path = null;
        try {
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod(
                    "getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            // getVolumeList returns an array whose element type is only known at runtime, so its
            // length and elements are read through java.lang.reflect.Array.
            Object result = getVolumeList.invoke(storageManager);
            int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                path = (String) getPath.invoke(storageVolumeElement);
                ((Boolean) isRemovable
                        .invoke(storageVolumeElement)).booleanValue();
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Reached when no volume has a non-empty path, or when a reflective step throws one of the
        // caught exceptions.
        return null;
    }
}
