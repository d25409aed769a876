/*
 * Closes a stream quietly: null is ignored and an IOException from close is only printed.
 */
package com.zs.tools.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOCloseUtils {

    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
