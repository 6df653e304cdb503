/*
 * Lists what a presenter may ask of its screen: its context, the loading dialog, the three pages,
 * toasts, navigation and thread hops. The default methods need no screen state, so implementers
 * supply only the rest.
 */
package com.velrarex.tron_base.frame.base;

import android.content.Context;
import android.content.Intent;

import com.velrarex.tron_base.R;
import com.velrarex.tron_base.frame.interfaces.OnBackground;
import com.velrarex.tron_base.frame.interfaces.OnMainThread;
import com.velrarex.tron_base.frame.utils.ThreadPoolManager;
import com.velrarex.tron_base.frame.view.itoast.ToastUtils;

/** What a presenter may ask of its screen; BaseActivity and BaseFragment implement it. */
public interface BaseView {
    Context getIContext();

    void showLoading(String msg);

    void dismissLoading();

    void showLoadingPage();

    void dismissLoadingPage();

    void showErrorPage();

    void showNoDatasPage();

    default void toast(String msg) {
        ToastUtils.show(msg);
    }

    default void ToastError() {
        ToastUtils.show(R.string.net_error);
    }

    default void ToastError(int resId) {
        ToastUtils.show(resId);
    }

    default void ToastSuc(int resId) {
        ToastUtils.show(resId);
    }

    void exit();

    void go(Intent intent);

    /**
     * Runs the work on ThreadPoolManager's pool; it must come back through runOnUIThread to touch
     * views.
     */
    default void runOnThreeThread(OnBackground onBackground) {
        ThreadPoolManager.newInstance().addExecuteTask(onBackground::doOnBackground);
    }

    void runOnUIThread(OnMainThread onMainThread);
}
