/*
 * Keeps one Context in a public static field that any code may assign and read.
 */
package com.zs.tools;

import android.content.Context;

public class AppContext {
    public static Context appContext;
}
