/*
 * Reads the app's package name and opens the system installer on an APK file.
 */
package com.velrarex.wallet.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.velrarex.tron_base.frame.utils.AppContextUtil;

import java.io.File;

/** The app's package and the system installer. */
public class AppUtils {
    public static String getAppPackageName() {
        return AppContextUtil.getContext().getPackageName();
    }

    /** Hands the APK at path to the system installer (through the app's FileProvider from Android 7). */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
