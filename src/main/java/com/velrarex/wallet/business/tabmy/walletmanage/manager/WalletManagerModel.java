/*
 * Supplies the wallet-manage screen with balances. getLocalData builds one entry per matched
 * address from the local balance cache and stores their sum, and getTotalTRX returns that sum, so
 * it reflects only the last getLocalData call and is 0 before any. getAccountInfosList fetches
 * fresh balances over the network, does the work on the IO thread and delivers the result on the
 * main thread.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.manager;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.bean.AccountBlanceOutput;
import com.velrarex.wallet.bean.AccountBlanceOutput.DataBean.BalanceListBean;
import com.velrarex.wallet.db.Controller.TRXAccountBalanceController;
import com.velrarex.wallet.db.bean.TRXAccountBalanceBean;
import com.velrarex.wallet.net.HttpAPI;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class WalletManagerModel implements WalletManagerContract.Model {
    private double totalTRX;

    /** The cached balances of the given addresses, keyed by address; also sums them for getTotalTRX. */
    @Override
    public Map<String, BalanceListBean> getLocalData(ArrayList<Map<String, Integer>> tokenIndexMap) {
        Map<String, BalanceListBean> local = new HashMap<>();
        double total = 0;
        for (TRXAccountBalanceBean cached : TRXAccountBalanceController.getInstance(AppContextUtil.getContext()).queryAll()) {
            // Each cached row is checked against every map in the list; the address type comes
            // from the map that holds the address, and a later match overwrites the earlier entry
            // in the result.
            for (Map<String, Integer> entry : tokenIndexMap) {
                if (entry.containsKey(cached.getAddress())) {
                    BalanceListBean bean = new BalanceListBean();
                    bean.setAddress(cached.getAddress());
                    bean.setAddressType(entry.get(cached.getAddress()));
                    bean.setBalance(cached.getTotalTrx());
                    local.put(cached.getAddress(), bean);
                    total += cached.getTotalTrx();
                }
            }
        }
        // The sum replaces the previous total rather than adding to it; with no cached rows or no
        // matches it becomes 0.
        totalTRX = total;
        return local;
    }

    @Override
    public Observable<AccountBlanceOutput> getAccountInfosList(String address, RequestBody body) {
        return IRequest.getAPI(HttpAPI.class).getAccountBalanceList(address, body).compose(RxSchedulers.io_main());
    }

    @Override
    public double getTotalTRX() {
        return totalTRX;
    }
}
