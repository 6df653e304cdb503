package com.velrarex.tron_base.frame.base;

import android.content.Context;
import android.content.Intent;

import com.velrarex.tron_base.frame.interfaces.OnBackground;
import com.velrarex.tron_base.frame.interfaces.OnMainThread;

/** What a presenter may ask of its screen; BaseActivity and BaseFragment implement it. */
public interface BaseView {
    Context getIContext();

    void showLoading(String msg);

    void dismissLoading();

    void showLoadingPage();

    void dismissLoadingPage();

    void showErrorPage();

    void showNoDatasPage();

    void toast(String msg);

    void ToastError();

    void ToastError(int resId);

    void ToastSuc(int resId);

    void exit();

    void go(Intent intent);

    void runOnThreeThread(OnBackground onBackground);

    void runOnUIThread(OnMainThread onMainThread);
}
