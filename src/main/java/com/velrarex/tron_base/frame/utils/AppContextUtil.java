package com.velrarex.tron_base.frame.utils;

import android.app.ActivityThread;
import android.content.Context;

/** The application context. */
public class AppContextUtil {
    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context, never the context passed in, so no screen is held.
        context = ctx.getApplicationContext();
    }

    /** The running application, or the context kept by init when there is none. */
    public static Context getContext() {
        Context app = ActivityThread.currentApplication();
        // Null when no application is running and init was never called.
        return app != null ? app : context;
    }
}
