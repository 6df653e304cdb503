package com.velrarex.wallet.interfaces;

/** What a PermissionHelper asks for and whom it tells the outcome. */
public interface PermissionInterface {
    String[] getPermissions();

    /**
     * This is the code the permission result is matched against.
     */
    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
