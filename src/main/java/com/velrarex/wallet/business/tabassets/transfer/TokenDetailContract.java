package com.velrarex.wallet.business.tabassets.transfer;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.bean.token.TransactionHistoryBean;
import com.velrarex.wallet.bean.token.TransferOutput;

import java.util.List;

import rx.Observable;

/**
 * MVP contract for a token's detail: its header and its transfers (all, received, sent).
 */
public interface TokenDetailContract {
    interface Model extends BaseModel {
        /**
         * type as in View.showTransfers: 0 all, 1 received, 2 sent.
         */
        Observable<TransferOutput> getTransferList(String address, String token, int type);
    }

    interface View extends BaseView {
        /** type 0 all, 1 received, 2 sent. */
        void showTransfers(int type, List<TransactionHistoryBean> list, int total);

        void showTransfersFailed();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        /** Loads the three lists of the address's transfers of the token ("_" is TRX). */
        protected abstract void getTransfers(String address, String token);
    }
}
