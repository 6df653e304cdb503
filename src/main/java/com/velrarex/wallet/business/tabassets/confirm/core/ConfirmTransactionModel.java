/*
 * Wraps two blocking node calls in Observables for the confirm presenter. One reads an account's
 * resources by its base58check address. The other opens a named wallet with its password, then
 * signs and broadcasts a transaction. Each call runs when subscribed, and anything it throws
 * reaches the subscriber as an error.
 */
package com.velrarex.wallet.business.tabassets.confirm.core;

import com.velrarex.tron_base.frame.net.RxSchedulers;

import io.reactivex.Observable;

import org.velrarex.api.GrpcAPI;
import org.velrarex.common.utils.TransactionUtils;
import org.velrarex.net.TronAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

public class ConfirmTransactionModel implements ConfirmTransactionContract.Model {

    /** An empty message when the node cannot be reached. */
    @Override
    public Observable<GrpcAPI.AccountResourceMessage> getAccountRes(String address) {
        return Observable.fromCallable(() -> {
            GrpcAPI.AccountResourceMessage res = TronAPI.getAccountRes(StringTronUtil.decode58Check(address));
            // fromCallable may not return null, so a missing answer becomes the default instance
            // instead of an error.
            return res == null ? GrpcAPI.AccountResourceMessage.getDefaultInstance() : res;
        }).compose(RxSchedulers.io_main());
    }

    /** Opens the wallet with the password (a wrong one fails with CipherException), signs, broadcasts. */
    @Override
    public Observable<GrpcAPI.Return> signAndBroadcast(Protocol.Transaction transaction, String walletName,
                                                       String password) {
        return Observable.fromCallable(() -> {
            Wallet wallet = WalletUtils.getWallet(walletName, password);
            // Signing uses the key of the wallet opened above; the signed transaction, not the
            // original, is broadcast.
            return TronAPI.broadcastTransaction2(TransactionUtils.sign(transaction, wallet.getECKey()));
        }).compose(RxSchedulers.io_main());
    }
}
