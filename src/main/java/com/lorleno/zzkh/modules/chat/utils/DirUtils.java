package com.lorleno.zzkh.modules.chat.utils;

import com.zs.tools.utils.PathUtil;

/**
 * Cache folders for chat media; PathUtil creates them on demand.
 */
public class DirUtils {

    public static String getRecorderCachePath() {
        return PathUtil.getDataPath("recorder");
    }

    public static String getImageCachePath() {
        return PathUtil.getDataPath("image");
    }
}
