/*
 * Drives the two model calls for the confirm host and turns their outcomes into view calls.
 * Loading resources always ends in showConfirmStep, whether or not the read worked. Signing maps
 * every error into a failed Return, so one path reports both node refusals and local errors. Each
 * subscription's Disposable is handed to addDisposable.
 */
package com.velrarex.wallet.business.tabassets.confirm.core;

import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.IObserver;
import com.google.protobuf.ByteString;
import com.velrarex.wallet.R;
import com.velrarex.wallet.utils.BandwidthUtils;

import io.reactivex.disposables.Disposable;

import org.velrarex.api.GrpcAPI;
import org.velrarex.net.CipherException;
import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.StringTronUtil;

public class ConfirmTransactionPresenter extends ConfirmTransactionContract.Presenter {

    @Override
    void loadAccountRes(String address) {
        mModel.getAccountRes(address).subscribe(new IObserver<>(new ICallback<GrpcAPI.AccountResourceMessage>() {
            @Override
            public void onResponse(String tag, GrpcAPI.AccountResourceMessage res) {
                // The resources are stored under the owner address before the step is shown, so
                // they are saved by the time the confirm fragment appears.
                BandwidthUtils.saveAccountRes(mView.getIContext(), address, res);
                mView.showConfirmStep();
            }

            @Override
            public void onFailure(String tag, String msg) {
                // A failed read still shows the first step, with nothing saved for it.
                mView.showConfirmStep();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        }, "getAccountRes"));
    }

    @Override
    void signAndBroadcast(Protocol.Transaction transaction, String walletName, String password) {
        mView.showLoading("");
        // Errors become a Return with result false: a CipherException gives the error_password
        // string, and anything else gives its message, which String.valueOf turns into "null" when
        // absent. For example, a wrong password reaches onResponse and then onBroadcastFailed with
        // that text.
        mModel.signAndBroadcast(transaction, walletName, password)
                .onErrorReturn(e -> GrpcAPI.Return.newBuilder().setResult(false)
                        .setMessage(ByteString.copyFromUtf8(e instanceof CipherException
                                ? StringTronUtil.getResString(R.string.error_password) : String.valueOf(e.getMessage())))
                        .build())
                .subscribe(new IObserver<>(new ICallback<GrpcAPI.Return>() {
                    @Override
                    public void onResponse(String tag, GrpcAPI.Return result) {
                        // Loading is dismissed first on both paths, before onBroadcastSuccess may
                        // finish the screen.
                        mView.dismissLoading();
                        if (result.getResult()) {
                            mView.onBroadcastSuccess(transaction);
                        } else {
                            mView.onBroadcastFailed(result.getMessage().toStringUtf8());
                        }
                    }

                    @Override
                    public void onFailure(String tag, String msg) {
                        mView.dismissLoading();
                        mView.onBroadcastFailed(msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                }, "signAndBroadcast"));
    }
}
