/*
 * Each getTransfers call starts three backend requests, types 0, 1 and 2. It stores the address
 * and token so that a TOKEN_DETAIL event can repeat the last call.
 */
package com.velrarex.wallet.business.tabassets.transfer;

import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.ISubscriber;
import com.velrarex.wallet.bean.token.TransferOutput;

import java.util.ArrayList;

/**
 * Asks the backend for the three lists; each answer updates its own tab. A failed "all" request
 * shows the error pages, whose reload (the "TOKEN_DETAIL" event) asks again.
 */
public class TokenDetailPresenter extends TokenDetailContract.Presenter {
    private String address;
    private String token;

    @Override
    protected void onStart() {
        // The handler reads the fields when the event fires, so it repeats whatever getTransfers
        // last received.
        mRxManager.on("TOKEN_DETAIL", o -> getTransfers(address, token));
    }

    @Override
    protected void getTransfers(String address, String token) {
        this.address = address;
        this.token = token;
        for (int type = 0; type < 3; type++) {
            // Copied into a final local so each callback knows which list it answers.
            final int t = type;
            mRxManager.add(mModel.getTransferList(address, token, t).subscribe(new ISubscriber<>(new ICallback<TransferOutput>() {
                @Override
                public void onResponse(String tag, TransferOutput result) {
                    if (result.code == 0) {
                        mView.showTransfers(t, result.data == null ? new ArrayList<>() : result.data, result.total);
                    } else if (t == 0) {
                        mView.showTransfersFailed();
                    }
                }

                @Override
                public void onFailure(String tag, String message) {
                    if (t == 0) {
                        mView.showTransfersFailed();
                    }
                }
            }, "getTransferList")));
        }
    }
}
