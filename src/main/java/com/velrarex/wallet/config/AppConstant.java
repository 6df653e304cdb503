package com.velrarex.wallet.config;

import android.os.Environment;

/** App-wide constants. */
public class AppConstant {
    /** The folder a downloaded update APK is saved in (the shared Download folder) and its file name. */
    public static final String APK_FILE_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/";
    /**
     * APK_FILE_PATH already ends with "/", so the full path is simply APK_FILE_PATH +
     * APK_FILE_NAME.
     */
    public static final String APK_FILE_NAME = "velrarex_wallet.apk";
}
