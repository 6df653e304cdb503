/*
 * Drives an add-assets screen with two token lists: search results for tokens not yet on the home
 * page, fed from a stream of search keys, and a hot list split into tokens already in the wallet's
 * assets and tokens not in them. Switches in the adapters flip each bean's isSelected flag. Once
 * the search adapter reports a switch, the next search result first saves the choices. Online,
 * requestAddAsset posts them to the server; offline, addAssetToDB writes them to the local DAOs.
 * The hot list is drawn from the cached recommendation data first and then refreshed from the
 * network through handleData and getTopTokens.
 */
package com.velrarex.wallet.business.tabassets.addassets.searchresult;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.ISubscriber;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.asset.AddAssetsTokenAdapter;
import com.velrarex.wallet.adapter.asset.AddAssetsUnAddTokenAdapter;
import com.velrarex.wallet.bean.asset.AddAssetsInput;
import com.velrarex.wallet.bean.asset.AddAssetsOutput;
import com.velrarex.wallet.bean.asset.HomeAssetsInput;
import com.velrarex.wallet.bean.asset.RecommendAssetsHomeData;
import com.velrarex.wallet.bean.asset.RecommendAssetsHomeOutput;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.UnAddedTokenBean;
import com.velrarex.wallet.business.tabassets.addassets.AddAssetsSearchModel;
import com.velrarex.wallet.business.tabassets.db.AssetsHomeDataDaoManager;
import com.velrarex.wallet.business.tabassets.db.RecommendAssetsHomeDataDaoManager;
import com.velrarex.wallet.business.tabassets.db.UnAddedTokenBeanDaoManager;
import com.velrarex.wallet.config.TronConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.bouncycastle.util.encoders.Hex;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

/**
 * onStart must run before getData, startSearch or clearData, because it creates the subject, the
 * search adapter and the model those methods use.
 */
public class AddAssetsSearchResultPresenter2 extends AddAssetsSearchResultContract2.Presenter {

    public static final String TAG = "AddAssetsSearchResult";
    /**
     * Receives raw search keys from startSearch; initSubject builds the filtering and lookup chain
     * on it.
     */
    private PublishSubject mPublishSubject;
    /**
     * The same list object is handed to the search adapter and to notifyData, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<UnAddedTokenBean> mSearchResultList = new ArrayList<>();
    /**
     * Each of these three fields is rewritten with a fresh list by its getter every time a save
     * path collects selections.
     */
    private List<UnAddedTokenBean> mSelectedDataForResult = new ArrayList<>();
    private List<UnAddedTokenBean> mTopSelectedDataForResult = new ArrayList<>();
    private List<UnAddedTokenBean> mTopUnSelectedDataForHasAdd = new ArrayList<>();
    /**
     * Rebuilt by handleData from isInAssets: tokens already in assets go to mTopHasAdd and start
     * selected, the rest go to mTopNoAdd and start unselected.
     */
    private List<TokenBean> mTopHasAdd = new ArrayList<>();
    private List<TokenBean> mTopNoAdd = new ArrayList<>();
    /**
     * Backs the hot-token adapter and holds the beans from both split lists.
     */
    private List<TokenBean> mTopResultList = new ArrayList<>();
    private AddAssetsUnAddTokenAdapter mAdapter;
    private AddAssetsSearchModel mAddAssetModel;
    private Wallet mSelectedWallet;
    private AddAssetsTokenAdapter mTopAdapter;
    /**
     * Set only by the search adapter's switch listener and reset in onNext, so a pending save
     * waits for the next non-empty search key.
     */
    public boolean isChange = false;

    @Override
    protected void onStart() {
        // The subject and its subscriber are created before the adapter, so a key pushed right
        // after onStart already has a chain listening.
        initSubject();
        initRcList();
        mAddAssetModel = new AddAssetsSearchModel();
        mSelectedWallet = WalletUtils.getSelectedWallet();
    }

    @Override
    public void getData() {
        // The cached data may be null, and handleData then falls back to a network request with a
        // loading indicator.
        RecommendAssetsHomeData recommendHomeData = RecommendAssetsHomeDataDaoManager.getRecommendHomeData();
        handleData(recommendHomeData, false);
    }

    public void initRcList() {
        mAdapter = new AddAssetsUnAddTokenAdapter(mSearchResultList, mView.getIContext());
        mAdapter.setHidenTokenCount();
        // Toggling a switch only marks the selection as changed; nothing is saved until the next
        // search result arrives.
        mAdapter.setSwitchListener(new AddAssetsUnAddTokenAdapter.ISwitchListener() {
            @Override
            public void onClickSwitch() {
                isChange = true;
            }
        });
        mView.getRecyclerView().setAdapter(mAdapter);
    }

    private void initSubject() {
        mPublishSubject = PublishSubject.create();
        // Empty keys are dropped, so clearing the search box starts no lookup. Because of
        // switchMap, a newer key drops the pending lookup for an older one, so only the latest
        // key's results reach onNext.
        mPublishSubject.filter(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                return s.length() > 0;
            }
        }).switchMap(new Function<String, Observable<List<UnAddedTokenBean>>>() {
            @Override
            public Observable<List<UnAddedTokenBean>> apply(String key) throws Exception {
                // A failed lookup gives no result rather than ending the chain for later searches.
                return mModel.getResultForKey(key).onErrorResumeNext(Observable.empty());
            }
        }).subscribe(new Observer<List<UnAddedTokenBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }


            @Override
            public void onNext(List<UnAddedTokenBean> tokensForKey) {
                // The save runs before mSearchResultList is cleared, so getSelectedDataForResult
                // still reads the previous results and the isSelected flags the user set on them.
                if (isChange) {
                    isChange = false;
                    if (TronConfig.hasNet) {
                        requestAddAsset();
                    } else {
                        addAssetToDB();
                    }
                }
                mSearchResultList.clear();
                // The list is cleared on both paths, but only the non-empty path refreshes the
                // adapter through showSearchResult.
                if (tokensForKey.size() <= 0) {

                    mView.showOrHideNoDataView(false);

                } else {
                    mSearchResultList.addAll(tokensForKey);
                    mView.showOrHideNoDataView(true);
                    showSearchResult();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void showSearchResult() {
        mView.showOrHideNoDataView(true);
        mAdapter.notifyData(mSearchResultList);
    }

    @Override
    public void startSearch(String key) {
        // Pushing the key through the subject routes it through the length filter and switchMap
        // above; it does not query directly.
        mPublishSubject.onNext(key);
    }


    @Override
    void clearData() {
        // Empties the shared list and redraws; isChange and the hot-list selections are left as
        // they are.
        mSearchResultList.clear();
        mAdapter.notifyData(mSearchResultList);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void addAssetToDB() {
        //通知资产首页刷新
        mSelectedDataForResult = getSelectedDataForResult();
        // Selected search results are added to the wallet's home tokens and taken out of the
        // not-added store for the same address.
        if (mSelectedDataForResult != null && mSelectedDataForResult.size() > 0) {
            AssetsHomeDataDaoManager.addToken(mSelectedDataForResult, mSelectedWallet.getAddress());
            UnAddedTokenBeanDaoManager.removeUnAddData(mSelectedWallet.getAddress(), mSelectedDataForResult);
        }
        //处理热门
        List<UnAddedTokenBean> selectedDataForUnAddDatas = getTopForUnAddDatas();
        // Hot tokens not in assets that the user switched on are saved the same way as search
        // selections.
        if (selectedDataForUnAddDatas != null && selectedDataForUnAddDatas.size() > 0) {
            AssetsHomeDataDaoManager.addToken(selectedDataForUnAddDatas, mSelectedWallet.getAddress());
            UnAddedTokenBeanDaoManager.removeUnAddData(mSelectedWallet.getAddress(), selectedDataForUnAddDatas);
        }
        // Hot tokens already in assets that the user switched off go to updateTokens; it is called
        // even when the list is empty.
        List<TokenBean> unSelectedData = getTopForAddData();
        AssetsHomeDataDaoManager.updateTokens(unSelectedData, mSelectedWallet.getAddress());


        // The sticky refresh event for the asset home page is posted only when at least one of the
        // three lists has entries.
        if ((selectedDataForUnAddDatas != null && selectedDataForUnAddDatas.size() > 0)
                || (unSelectedData != null && unSelectedData.size() > 0)
                || (mSelectedDataForResult != null && mSelectedDataForResult.size() > 0)) {
            mRxManager.postSticky("RB_HOMEASSET_DB", "111");
        }
    }


    @Override
    public void requestAddAsset() {

        // selectedData joins search selections with newly switched-on hot tokens; unSelectedData
        // holds hot tokens already in assets that were switched off.
        List<UnAddedTokenBean> selectedData = getSelectedUnAddData();
        List<UnAddedTokenBean> unSelectedData = getSelectedAddData();
        if (selectedData != null) {
            Log.d(TAG, "selectedData" + selectedData.size());
        }
        // No request is sent unless something was switched on or off.
        if (((selectedData != null && selectedData.size() != 0) || (unSelectedData != null && unSelectedData.size() != 0))
        ) {
            List<String> token10s = null;
            List<String> token20s = null;

            if (selectedData != null) {
                for (UnAddedTokenBean item : selectedData) {

                    // Type 1 tokens are sent by id and type 2 tokens by contract address; items
                    // with an empty key are skipped, and any other type is ignored.
                    if (item.type == 1) {
                        if (TextUtils.isEmpty(item.id)) {
                            continue;
                        }
                        if (token10s == null) {
                            token10s = new ArrayList<>();
                        }
                        token10s.add(item.id);
                    } else if (item.type == 2) {
                        if (TextUtils.isEmpty(item.contractAddress)) {
                            continue;
                        }
                        if (token20s == null) {
                            token20s = new ArrayList<>();
                        }
                        token20s.add(item.contractAddress);
                    }
                }
            }
            // token10 and token20 stay null when nothing matched, and Gson by default leaves null
            // fields out. For example, one type-1 item with id X plus one type-2 item with an
            // empty contract address gives token10 = [X], and no token20 field is sent.
            AddAssetsInput addAssetsInput = new AddAssetsInput();
            addAssetsInput.token10 = token10s;
            addAssetsInput.token20 = token20s;
            // Unlike the add lists, the cancel lists are always created, so they are serialised as
            // empty arrays when nothing was switched off, and their ids are not checked for
            // emptiness.
            List<String> token10Cancel = new ArrayList<>();
            List<String> token20Cancel = new ArrayList<>();
            if (unSelectedData != null && unSelectedData.size() > 0) {
                for (int i = 0; i < unSelectedData.size(); i++) {
                    if (unSelectedData.get(i).getType() == 1) {
                        token10Cancel.add(unSelectedData.get(i).getId());
                    } else if (unSelectedData.get(i).getType() == 2) {
                        token20Cancel.add(unSelectedData.get(i).getContractAddress());
                    }
                }
            }
            addAssetsInput.token10Cancel = token10Cancel;
            addAssetsInput.token20Cancel = token20Cancel;
            // The wallet's Base58Check address is decoded to raw bytes and sent as a hex string.
            byte[] decode58Check = StringTronUtil.decode58Check(mSelectedWallet.getAddress());
            addAssetsInput.address = Hex.toHexString(decode58Check);
            Gson gson = new Gson();
            String jsonStr = gson.toJson(addAssetsInput);
            RequestBody body = RequestBody
                    .create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
            mAddAssetModel
                    .requestAddAssets(body)
                    .subscribe(new ISubscriber(new ICallback<AddAssetsOutput>() {
                        @Override
                        public void onResponse(String func, AddAssetsOutput addAssetsOutput) {
                            //后台添加资产成功
                            if (addAssetsOutput != null && addAssetsOutput.code == 0) {
                                // A response code of 0 counts as success. The returned token list
                                // is removed from the not-added store and then replaces the
                                // wallet's home tokens through clearAndAddToken.
                                if (addAssetsOutput.data != null && addAssetsOutput.data.size() > 0) {
                                    Log.d(TAG, "mSelectedDataForResult" + addAssetsOutput.data.size());
                                    UnAddedTokenBeanDaoManager.removeTokenList(mSelectedWallet.getAddress(), addAssetsOutput.data);
                                }
                                if (addAssetsOutput.data != null && addAssetsOutput.data.size() > 0) {
                                    AssetsHomeDataDaoManager.clearAndAddToken(addAssetsOutput.data,
                                            mSelectedWallet.getAddress());
                                }
                                Log.d(TAG, "RB_HOMEASSET_DB is send");
                                // The refresh event is posted on every successful response, even
                                // one with no data.
                                mRxManager.postSticky("RB_HOMEASSET_DB", "111");
                            }


                        }

                        @Override
                        public void onFailure(String func, String error) {
                            // A failed request only dismisses the loading view; the local stores
                            // are not changed.
                            mView.dismissLoading();
                        }
                    }, "getData"));
        }
    }

    /**
     * 获取不在首页的搜索的数据
     *
     * @return List<UnAddedTokenBean>
     */
    private List<UnAddedTokenBean> getSelectedDataForResult() {
        // Collects the search results the user switched on; the result is never null, and it is
        // empty when nothing is selected.
        List<UnAddedTokenBean> selectedDataForResult = new ArrayList<>();
        for (UnAddedTokenBean bean :
                this.mSearchResultList) {
            if (bean.isSelected) {
                selectedDataForResult.add(bean);
            }
        }
        return selectedDataForResult;
    }

    /**
     * A hot token not in assets that is now selected was switched on; each one is wrapped as an
     * UnAddedTokenBean for the add request.
     */
    private List<UnAddedTokenBean> getTopTokenSelectedForResult() {
        List<UnAddedTokenBean> unAddedTokenBeans = new ArrayList<>();
        if (mTopNoAdd != null && mTopNoAdd.size() > 0) {
            for (TokenBean token : this.mTopNoAdd) {
                if (token.isSelected) {
                    unAddedTokenBeans.add(new UnAddedTokenBean(token));
                }
            }
        }
        return unAddedTokenBeans;
    }

    /**
     * A hot token already in assets that is now unselected was switched off, so it lands in the
     * cancel lists.
     */
    private List<UnAddedTokenBean> getTopTokenSelectedAddForResult() {
        List<UnAddedTokenBean> unAddedTokenBeans = new ArrayList<>();
        if (mTopHasAdd != null && mTopHasAdd.size() > 0) {

            for (TokenBean token : this.mTopHasAdd) {
                if (!token.isSelected) {
                    unAddedTokenBeans.add(new UnAddedTokenBean(token));
                }
            }
        }

        return unAddedTokenBeans;
    }

    /**
     * Also stores both parts in fields; search selections come first, then hot selections.
     */
    private List<UnAddedTokenBean> getSelectedUnAddData() {
        List<UnAddedTokenBean> selectedData = new ArrayList<>();
        mSelectedDataForResult = getSelectedDataForResult();
        if (mSelectedDataForResult != null) {
            selectedData.addAll(mSelectedDataForResult);
        }
        mTopSelectedDataForResult = getTopTokenSelectedForResult();
        if (mTopSelectedDataForResult != null && mTopSelectedDataForResult.size() > 0) {
            selectedData.addAll(mTopSelectedDataForResult);
        }

        return selectedData;
    }

    private List<UnAddedTokenBean> getSelectedAddData() {
        List<UnAddedTokenBean> unSelectedData = new ArrayList<>();
        mTopUnSelectedDataForHasAdd = getTopTokenSelectedAddForResult();
        if (mTopUnSelectedDataForHasAdd != null && mTopUnSelectedDataForHasAdd.size() > 0) {
            unSelectedData.addAll(mTopUnSelectedDataForHasAdd);
        }


        return unSelectedData;
    }

    /**
     * 热门
     */
    public void getTopTokens(boolean isRequested) {
        // isRequested true marks the background refresh that follows cached data, so no loading
        // dialog is shown and the hot section is not hidden on failure.
        if (!isRequested) {
            mView.showLoading(mView.getIContext().getResources().getString(R.string.loading2));
        }

        HomeAssetsInput bean = new HomeAssetsInput();
        // The wallet is fetched again if it was not set yet; with no wallet at all, no request is
        // made.
        if (mSelectedWallet == null) {
            mSelectedWallet = WalletUtils.getSelectedWallet();
        }
        if (mSelectedWallet != null) {
            byte[] decode58Check = StringTronUtil.decode58Check(mSelectedWallet.getAddress());
            // An address that fails to decode ends the refresh before any request is sent.
            if (decode58Check == null) {
                if (!isRequested) {
                    mView.showOrHideTopTokens(false);
                }
                mView.dismissLoading();
                return;
            }
            bean.address = Hex.toHexString(decode58Check);
            Gson gson = new Gson();
            String jsonStr = gson.toJson(bean);
            RequestBody body = RequestBody
                    .create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

            mModel.requestTopTokens(body)

                    .subscribe(new ISubscriber(new ICallback<RecommendAssetsHomeOutput>() {
                        @Override
                        public void onResponse(String func, RecommendAssetsHomeOutput homeAssetsOutput) {

                            mView.dismissLoading();

                            // The cached recommendation data is cleared on every response. It is
                            // refilled only when the response has code 0 and a non-empty token
                            // list, so any other response leaves the cache empty.
                            RecommendAssetsHomeDataDaoManager.clear();
                            // Fresh data goes through handleData with isRequested true, which
                            // stops another refresh from being started.
                            if (homeAssetsOutput != null
                                    && homeAssetsOutput.code == 0
                                    && homeAssetsOutput.data != null
                                    && homeAssetsOutput.data.token != null
                                    && homeAssetsOutput.data.token.size() > 0
                            ) {
                                handleData(homeAssetsOutput.data, true);
                                mView.showOrHideTopTokens(true);
                                RecommendAssetsHomeDataDaoManager.clearAndAdd(homeAssetsOutput.data);
                            } else if (!isRequested) {
                                mView.showOrHideTopTokens(false);
                            }
                        }

                        @Override
                        public void onFailure(String func, String error) {
                            mView.dismissLoading();
                            if (!isRequested) {
                                mView.showOrHideTopTokens(false);
                            }
                        }
                    }, "requestTopTokens"));
        }
    }


    private void handleData(RecommendAssetsHomeData recommendAssetsHomeData, boolean isRequested) {
        if (recommendAssetsHomeData == null) {

            // With no cached data, the first request runs in the foreground with the loading
            // dialog.
            getTopTokens(false);

        } else {

            // Each token's isSelected starts equal to isInAssets, so any later difference between
            // the two shows which way the user switched it.
            mTopResultList = recommendAssetsHomeData.getToken();
            mTopHasAdd.clear();
            mTopNoAdd.clear();
            for (int i = 0; i < mTopResultList.size(); i++) {
                if (recommendAssetsHomeData.token.get(i).isInAssets) {
                    recommendAssetsHomeData.token.get(i).isSelected = true;
                    mTopResultList.get(i).isSelected = true;
                    mTopHasAdd.add(recommendAssetsHomeData.token.get(i));
                } else {
                    recommendAssetsHomeData.token.get(i).isSelected = false;
                    mTopResultList.get(i).isSelected = false;
                    mTopNoAdd.add(recommendAssetsHomeData.token.get(i));
                }

            }
            // The hot adapter is created and attached once; later calls only push the rebuilt list
            // into it.
            if (mTopAdapter == null) {
                mTopAdapter = new AddAssetsTokenAdapter(mTopResultList, mView.getIContext());
                mView.getHotRecycleView().setAdapter(mTopAdapter);
            } else {
                mTopAdapter.notifyData(mTopResultList);
            }
            mView.showOrHideTopTokens(true);
            // Cached data triggers exactly one background refresh. For example, getData with a
            // non-null cache calls handleData(cache, false), then getTopTokens(true), then
            // handleData(fresh, true), which stops there.
            if (!isRequested) {
                getTopTokens(true);
            }
        }
    }

    /**
     * Collects hot tokens already in assets that are now unselected. Tokens whose doDb is 1 are
     * left out, and the others get doDb set to 2 on the shared bean before being returned.
     */
    private List<TokenBean> getTopForAddData() {
        List<TokenBean> unAddedTokenBeans = new ArrayList<>();
        if (mTopHasAdd != null && mTopHasAdd.size() > 0) {
            for (TokenBean token :
                    mTopHasAdd) {
                if (!token.isSelected) {
                    if (unAddedTokenBeans == null) {
                        unAddedTokenBeans = new ArrayList<>();
                    }
                    if (token.doDb != 1) {
                        token.doDb = 2;
                        unAddedTokenBeans.add(token);
                    }

                }
            }
        }
        return unAddedTokenBeans;
    }


    /**
     * Applies the same filter as getTopTokenSelectedForResult and is used by the offline save
     * path.
     */
    public List<UnAddedTokenBean> getTopForUnAddDatas() {
        List<UnAddedTokenBean> unAddedTokenBeans = new ArrayList<>();
        if (mTopNoAdd != null && mTopNoAdd.size() > 0) {
            for (TokenBean token :
                    mTopNoAdd) {
                if (token.isSelected) {
                    unAddedTokenBeans.add(new UnAddedTokenBean(token));
                }
            }
        }
        return unAddedTokenBeans;

    }
}
