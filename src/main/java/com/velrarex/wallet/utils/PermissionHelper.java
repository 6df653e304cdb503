package com.velrarex.wallet.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velrarex.wallet.interfaces.PermissionInterface;

import java.util.ArrayList;
import java.util.List;

/** Asks for the runtime permissions a PermissionInterface names and reports the outcome to it. */
public class PermissionHelper {
    private final Activity activity;
    private final PermissionInterface permissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        this.activity = activity;
        this.permissionInterface = permissionInterface;
    }

    /** Reports success at once when all are granted; otherwise asks for the missing ones. */
    public void requestPermissions() {
        List<String> missing = new ArrayList<>();
        // Only permissions not yet granted are asked for, so the system dialog shows just those.
        for (String permission : permissionInterface.getPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Success is reported here, before requestPermissions returns, and no result callback
            // follows.
            permissionInterface.requestPermissionsSuccess();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]),
                    permissionInterface.getPermissionsRequestCode());
        }
    }

    /** Handles the activity's permission result; false when the request code is not ours. */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other codes belong to other requests of the activity. Returning false lets the caller
        // pass them on.
        if (requestCode != permissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // A single denial fails the whole request. An empty grantResults passes the loop and
        // reports success.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionInterface.requestPermissionsFail();
                return true;
            }
        }
        permissionInterface.requestPermissionsSuccess();
        return true;
    }
}
