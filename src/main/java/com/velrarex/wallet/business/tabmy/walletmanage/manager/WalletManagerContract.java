/*
 * Declares the wallet-management screen's contract as three nested parts. A Model supplies balance
 * data, both local and as a network request, plus a total. A View is driven to show wallets, the
 * waiting-sign count, assets and load state. A Presenter base class ties them together through
 * BasePresenter's Model and View type parameters.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.manager;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.bean.AccountBlanceOutput;
import com.velrarex.wallet.customview.cardstackview.CardStackView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import org.velrarex.walletserver.Wallet;

public interface WalletManagerContract {

    interface Model extends BaseModel {

        /**
         * Returns its String-keyed balance entries directly, unlike getAccountInfosList, whose
         * result arrives through an Observable.
         */
        Map<String, AccountBlanceOutput.DataBean.BalanceListBean> getLocalData(
                ArrayList<Map<String, Integer>> tokenIndexMap);

        /**
         * The result comes back as an Observable, which the caller must subscribe to.
         */
        Observable<AccountBlanceOutput> getAccountInfosList(String address,
                RequestBody body);

        double getTotalTRX();

    }

    interface View extends BaseView {

        public void updateWaitSignCount(int count);

        public void updateWallet(Wallet wallet, AccountBlanceOutput.DataBean.BalanceListBean balanceBean);

        void showList(boolean open);

        /**
         * isHidden: the balances are hidden, so the total is not shown.
         */
        void updataAssets(double totalTRX, boolean isHidden);

        CardStackView getRcListRetract();

        RecyclerView getRcListOpen();

        RecyclerView getIndicator();

        void updateLoadState(boolean success);

        /**
         * The View also hands out its card stack and recycler views, so the presenter can work on
         * them directly.
         */
        boolean isShieldManage();
    }

    /**
     * Methods with no access modifier here are package-private, so a concrete presenter must sit
     * in this package to implement them. switchAssetStatus alone is protected.
     */
    abstract class Presenter extends BasePresenter<Model, View> {

        abstract ArrayList<Wallet> getWallets();

        abstract void addSome();

        abstract void addAdapter();

        abstract void getData();

        abstract void onActivityResult(int requestCode, int resultCode, Intent data);

        abstract protected void switchAssetStatus(boolean hidden, int index);

        abstract Wallet cardCurrentWallet();

        abstract RxManager rx();

        abstract int getCardCurrenPos();

        abstract int getScrollPos();

        abstract void refreshNotNetSign(String address);
    }
}
