/*
 * Singleton that forwards message text or a string resource id to the base library's ToastUtils.
 */
package com.velrarex.wallet.utils;

import android.content.Context;

import com.velrarex.tron_base.frame.view.itoast.ToastUtils;

/** Short messages to the user. */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The context is ignored; display goes through ToastUtils.
     */
    public void showToast(Context context, String msg) {
        ToastUtils.show(msg);
    }

    public void showToast(Context context, int resId) {
        ToastUtils.show(resId);
    }
}
