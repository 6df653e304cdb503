package com.velrarex.wallet.business.tabassets.confirm.core;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;

import io.reactivex.Observable;

import org.velrarex.api.GrpcAPI;
import org.velrarex.protos.Protocol;

/** MVP contract of the confirm host: load the owner's resources, then sign and broadcast. */
public interface ConfirmTransactionContract {

    interface Model extends BaseModel {
        /**
         * The model never fails for an unreachable node; it returns an empty message instead.
         */
        Observable<GrpcAPI.AccountResourceMessage> getAccountRes(String address);

        /**
         * Errors, a wrong password among them, come through the Observable.
         */
        Observable<GrpcAPI.Return> signAndBroadcast(Protocol.Transaction transaction, String walletName,
                                                    String password);
    }

    interface View extends BaseView {
        /** The owner's resources are known (or could not be read): show the first step. */
        void showConfirmStep();

        void onBroadcastSuccess(Protocol.Transaction transaction);

        void onBroadcastFailed(String message);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        protected void onStart() {
        }

        /**
         * Must end in showConfirmStep whether the read works or fails, or the host never shows
         * step 1.
         */
        abstract void loadAccountRes(String address);

        abstract void signAndBroadcast(Protocol.Transaction transaction, String walletName, String password);
    }
}
