/*
 * Forwards resource-id or text messages to ToastUtils through the one shared instance that
 * getIToast returns.
 */
package com.velrarex.tron_base.frame.view;

import com.velrarex.tron_base.frame.view.itoast.ToastUtils;

/** Short messages to the user. */
public class IToast {
    private static final IToast INSTANCE = new IToast();

    public static IToast getIToast() {
        return INSTANCE;
    }

    public void show(int resId) {
        ToastUtils.show(resId);
    }

    public void show(String msg) {
        ToastUtils.show(msg);
    }
}
