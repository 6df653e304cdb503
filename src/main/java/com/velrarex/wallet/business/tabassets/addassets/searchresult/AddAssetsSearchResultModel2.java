/*
 * Looks up, on the io scheduler, the locally stored tokens of the selected wallet on the current
 * chain whose name, short name, id or contract address contains the search key. The resulting list
 * is delivered on the Android main thread.
 */
package com.velrarex.wallet.business.tabassets.addassets.searchresult;

import com.velrarex.wallet.bean.token.UnAddedTokenBean;
import com.velrarex.wallet.business.tabassets.addassets.RecommendAssetsModel;
import com.velrarex.wallet.business.tabassets.db.UnAddedTokenBeanDaoManager;
import com.velrarex.wallet.db.greendao.UnAddedTokenBeanDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.velrarex.net.SpAPI;
import org.velrarex.net.WalletUtils;

public class AddAssetsSearchResultModel2 extends RecommendAssetsModel implements AddAssetsSearchResultContract2.Model {

    @Override
    public Observable getResultForKey(final String key) {

        Observable<List<UnAddedTokenBean>> observable = Observable.create(new ObservableOnSubscribe<List<UnAddedTokenBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UnAddedTokenBean>> observableEmitter) throws Exception {

                // escape single quotes so the search key stays inside the SQL string literal
                String safeKey = key == null ? null : key.replace("'", "''");

                // The address and chain id must match exactly, and the key only has to appear
                // inside one of four columns. For example, key "usd" becomes LIKE '%usd%' against
                // name, short name, id and contract address, combined with OR inside the
                // parentheses.
                List<UnAddedTokenBean> list = UnAddedTokenBeanDaoManager.queryBySQL("WHERE " +
                        UnAddedTokenBeanDao.Properties.Address.columnName + " = '" + WalletUtils.getSelectedWallet().getAddress() + "' AND " +
                        UnAddedTokenBeanDao.Properties.NodeId.columnName + " = '" + SpAPI.THIS.getCurrentChainId() + "' AND (" +
                        UnAddedTokenBeanDao.Properties.Name.columnName + " LIKE '%" + safeKey + "%' OR "
                        + UnAddedTokenBeanDao.Properties.ShortName.columnName + " LIKE '%" + safeKey + "%' OR " +
                        UnAddedTokenBeanDao.Properties.Id.columnName + " LIKE '%" + safeKey + "%'OR " +
                        UnAddedTokenBeanDao.Properties.ContractAddress.columnName + " LIKE '%" + safeKey + "%')");

                // A null query result is replaced with an empty list, so subscribers get an empty
                // list rather than null when nothing matches.
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (observableEmitter != null) {
                    // Exactly one list is emitted for each subscription.
                    observableEmitter.onNext(list);
                }
            }
        });

        // Every subscription runs the query again on the io scheduler. Results arrive on the main
        // thread, where the presenter may update views.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
