/*
 * Pairs the wallet search presenter and view. The presenter accepts keywords through search, and
 * the view is told when the input is cleared and when a list of matching wallets is ready.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.search;

import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.wallet.bean.SearchWalletBean;

import java.util.List;

class SearchWalletController {

    /**
     * Search a wallet with the input keyword
     */
    abstract static class Presenter extends BasePresenter<EmptyModel, View> {
        abstract void search(String keyword);
    }

    interface View extends BaseView {

        void onClearSearchInput();

        void onSearchComplete(List<SearchWalletBean> wallets);
    }

}
