/*
 * Runs wallet searches on an Rx stream and hands sorted matches to the view. onStart loads cached
 * TRX balances in the background and creates a PublishSubject. Each search call pushes a keyword
 * into it, and switchMap drops an unfinished search when a newer keyword arrives. Each wallet is
 * scored by matchKeyWord, and matches are given their cached balance when the cache has loaded.
 * Calls to search before onStart are ignored, because the subject is still null.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.search;

import android.text.TextUtils;

import com.velrarex.wallet.bean.SearchWalletBean;
import com.velrarex.wallet.customview.countrypicker.PinyinUtil;
import com.velrarex.wallet.db.Controller.TRXAccountBalanceController;
import com.velrarex.wallet.db.bean.TRXAccountBalanceBean;
import com.velrarex.wallet.ledger.bleclient.RxSchedulers2;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

public class SearchWalletPresenter extends SearchWalletController.Presenter {
    private PublishSubject<String> publishSubject;
    /**
     * Null until the database query finishes, and set to that query's result once it does.
     */
    private List<TRXAccountBalanceBean> accountBalance;

    @Override
    void search(String keyword) {
        if (publishSubject != null) {
            publishSubject.onNext(keyword);
        }
    }

    @Override
    protected void onStart() {
        getCachedTrxBalance();
        initPublisher();
    }

    private void getCachedTrxBalance() {
        // The query result replaces the cached list. Errors are only printed, which leaves the
        // cache as it was.
        addDisposable(Single.create((SingleOnSubscribe<List<TRXAccountBalanceBean>>) emitter ->
                emitter.onSuccess(TRXAccountBalanceController.getInstance(mView.getIContext()).queryAll()))
                .compose(RxSchedulers2.io_main_single())
                .subscribe(accountBalance -> this.accountBalance = accountBalance, Throwable::printStackTrace));
    }

    private void initPublisher() {
        publishSubject = PublishSubject.create();
        // If the search stream fails, the view receives an empty list and shows the no-result
        // view.
        addDisposable(publishSubject
                .switchMap(this::doSearch)
                .compose(RxSchedulers2.io_main())
                .subscribe(searchWalletBeans -> {
                    if (mView != null)
                        mView.onSearchComplete(searchWalletBeans);
                }, throwable -> {
                    throwable.printStackTrace();
                    if (mView != null)
                        mView.onSearchComplete(new ArrayList<>());
                })
        );
    }

    private Observable<List<SearchWalletBean>> doSearch(final String keyword) {
        return Observable.create(emitter -> {
            final List<SearchWalletBean> list = findAllWallet(keyword);
            // A search replaced by a newer keyword is neither sorted nor emitted. The comparator
            // puts greater Priority values first.
            if (!emitter.isDisposed()) {
                Collections.sort(list, (o1, o2) -> o2.getPriority().compareTo(o1.getPriority()));
                emitter.onNext(list);
            }
        });
    }

    private List<SearchWalletBean> findAllWallet(String keyword) {
        Set<String> walletNames = WalletUtils.getWalletNames();
        List<SearchWalletBean> list = new ArrayList<>();
        walletNames.stream().forEach(walletName -> {
            Wallet wallet = WalletUtils.getWallet(walletName);
            // Shielded wallets are never offered as results.
            if (wallet.isShieldedWallet()) return;
            SearchWalletBean.Priority priority = matchKeyWord(walletName, keyword, wallet.getAddress(), PinyinUtil.CharType.ALL_ENG);
            if (priority.compareTo(SearchWalletBean.Priority.NONE) > 0) {
                SearchWalletBean bean = SearchWalletBean.fromWallet(wallet);
                bean.setPriority(priority);
                // The balance stays 0 unless a cached entry has the same address. The callback
                // fills it in synchronously, before the list is returned.
                bean.setBalance(0);
                list.add(bean);
                queryTrxBalance(wallet.getAddress(), trxBalance -> bean.setBalance(trxBalance.getTotalTrx()));
            }
        });
        return list;
    }

    private void queryTrxBalance(String address, Consumer<TRXAccountBalanceBean> consumer) {
        // While the cache is still null, another load is started and this wallet keeps the balance
        // 0.
        if (accountBalance == null) {
            // cache is loaded asynchronously; nothing to match against yet
            getCachedTrxBalance();
            return;
        }
        // Takes the first cached entry whose address matches. TextUtils.equals also handles null
        // and compares case-sensitively.
        accountBalance.stream().filter(trxAccountBalanceBean -> TextUtils.equals(trxAccountBalanceBean.getAddress(), address))
                .findFirst().ifPresent(consumer);
    }

    /**
     * Case-insensitive scoring. For the name "MyWallet", "my" sits at index 0 and gives HIGH, and
     * "wall" sits at index 2 and gives MIDDLE. A keyword missing from the name gives LOW only if
     * it has at least 2 characters and appears in the address; otherwise it gives NONE. An empty
     * keyword would score every name HIGH, since indexOf returns 0.
     */
    private SearchWalletBean.Priority matchKeyWord(String walletName, String keyword, String address, PinyinUtil.CharType charType) {
        walletName = walletName.toLowerCase();
        keyword = keyword.toLowerCase();
        address = address.toLowerCase();
        int index = walletName.indexOf(keyword);
        if (index == 0) return SearchWalletBean.Priority.HIGH;
        if (index > 0) return SearchWalletBean.Priority.MIDDLE;
        if (keyword.length() > 1 && address.contains(keyword))
            return SearchWalletBean.Priority.LOW;
        return SearchWalletBean.Priority.NONE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Completing the subject ends the search stream, so later search calls produce no results.
        if (publishSubject != null) {
            publishSubject.onComplete();
        }
    }

}
