/*
 * Validates feedback input and submits it through the model, driving the view's loading, toast and
 * exit calls from the result. commit rejects a non-empty malformed email first, then the case
 * where title and body are both empty; otherwise it shows a loading message and subscribes to the
 * request. Every response and failure path dismisses the loading message before reporting.
 */
package com.velrarex.wallet.business.tabmy.myhome.home;

import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.IObserver;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.Result;

import io.reactivex.disposables.Disposable;

import org.velrarex.walletserver.StringTronUtil;

public class ToMePresenter extends ToMeContract.Presenter {

    @Override
    protected void onStart() {

    }

    @Override
    public void commit(String email, String title, String innerTitle) {
        // Order matters: an empty email skips this check, so email "" with title "hi" is sent,
        // while a malformed non-empty email stops here before the title check runs.
        if (!StringTronUtil.isEmpty(email) && !StringTronUtil.validateEmail(email)) {
            mView.ToastError(R.string.error_email);
            return;
        } else if (StringTronUtil.isEmpty(title) && StringTronUtil.isEmpty(innerTitle)) {
            mView.ToastError(R.string.et_null);
            return;
        }
        mView.showLoading(StringTronUtil.getResString(R.string.feedbacking));
        // The type argument is always passed as null from this screen.
        mModel.feedback(
                title,
                innerTitle,
                null,
                email
        ).subscribe(new IObserver<>(new ICallback<Result>() {
            @Override
            public void onResponse(String tag, Result data) {
                mView.dismissLoading();
                if (data != null) {
                    // Only code "0" counts as success. A non-null result with any other code shows
                    // the error and leaves the screen open.
                    if ("0".equals(data.code)) {
                        mView.ToastSuc(R.string.feedback);
                        mView.exit();
                    } else {
                        mView.ToastError();
                    }
                } else {
                    mView.ToastError();
                }
            }

            @Override
            public void onFailure(String tag, String error) {
                mView.dismissLoading();
                mView.ToastError();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Hands the subscription to mRxManager so the presenter's shared manager holds it.
                mRxManager.add(disposable);
            }
        }, "111"));

    }


}
