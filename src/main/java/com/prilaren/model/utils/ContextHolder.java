/*
 * A static holder for the application context: init must run before getContext, which returns null
 * until then, and storing getApplicationContext rather than the given context keeps no Activity
 * alive.
 */
package com.prilaren.model.utils;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand, such as ToastUtil.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
