package com.velrarex.tron_base.frame.utils;

import android.app.ActivityThread;
import android.content.Context;

/** The application context. */
public class AppContextUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            context = ActivityThread.currentApplication();
        }
        return context;
    }
}
