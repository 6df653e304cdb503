/*
 * Loads the recommended tokens for the selected wallet and splits them into tokens already in the
 * wallet's assets and tokens not yet added. Both groups are shown in one adapter, with each
 * token's isSelected flag starting equal to its membership. On save, the difference between the
 * current flags and the two groups is stored: requestAddAsset sends additions and cancellations to
 * the server and rewrites the local tables from the reply, while addAssetToDB applies the same
 * difference to the local tables directly. Both paths post a sticky RB_HOMEASSET_DB event after a
 * change is stored, and both rely on onStart having set the wallet and the add-assets model.
 */
package com.velrarex.wallet.business.tabassets.addassets;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.ISubscriber;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.asset.AddAssetsTokenAdapter;
import com.velrarex.wallet.bean.asset.AddAssetsInput;
import com.velrarex.wallet.bean.asset.AddAssetsOutput;
import com.velrarex.wallet.bean.asset.HomeAssetsInput;
import com.velrarex.wallet.bean.asset.RecommendAssetsHomeData;
import com.velrarex.wallet.bean.asset.RecommendAssetsHomeOutput;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.UnAddedTokenBean;
import com.velrarex.wallet.business.tabassets.db.AssetsHomeDataDaoManager;
import com.velrarex.wallet.business.tabassets.db.RecommendAssetsHomeDataDaoManager;
import com.velrarex.wallet.business.tabassets.db.UnAddedTokenBeanDaoManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.bouncycastle.util.encoders.Hex;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

public class RecommendAssetsPresenter extends RecommendAssetsContract.Presenter {

    public static final String TAG = "AddAssetsSearchResult";
    /**
     * Used only for the add request; the top-token fetch goes through the inherited mModel
     * instead.
     */
    private AddAssetsSearchModel mAddAssetModel;
    /**
     * The address of this wallet keys every request and table write; it is read in onStart and
     * read again in getTopTokens if it is still null.
     */
    private Wallet mSelectedWallet;
    /**
     * Caches of the last computed "newly selected" and "deselected from added" lists, rewritten on
     * each requestAddAsset call.
     */
    private List<UnAddedTokenBean> mTopSelectedDataForResult = new ArrayList<>();
    private List<UnAddedTokenBean> mTopUnSelectedDataForHasAdd = new ArrayList<>();
    /**
     * Tokens the server reported as already in assets (isInAssets is true); rebuilt by handleData
     * on each successful load.
     */
    private List<TokenBean> mTopHasAdd = new ArrayList<>();
    /**
     * Tokens the server reported as not in assets, so together with mTopHasAdd it covers
     * mTopResultList.
     */
    private List<TokenBean> mTopNoAdd = new ArrayList<>();
    /**
     * Created on the first successful load and then reused through notifyData.
     */
    private AddAssetsTokenAdapter mTopAdapter;
    private List<TokenBean> mTopResultList = new ArrayList<>();


    public boolean isChange = false;
    @Override
    protected void onStart() {
        // requestAddAsset and addAssetToDB use both fields without null checks, so they assume
        // onStart has run and found a wallet.
        mAddAssetModel = new AddAssetsSearchModel();
        mSelectedWallet = WalletUtils.getSelectedWallet();
    }

    @Override
    public void getData() {
        getTopTokens();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void addAssetToDB() {
        // Example: if the user ticked two tokens that were not in assets and unticked one that
        // was, this list holds the two ticked tokens and the update below receives the unticked
        // one.
        List<UnAddedTokenBean> selectedDataForUnAddDatas = getTopForUnAddDatas();
        if (selectedDataForUnAddDatas != null && selectedDataForUnAddDatas.size() >0){
            //add to AssetsHomeDataDaoManager
            AssetsHomeDataDaoManager.addToken(selectedDataForUnAddDatas,mSelectedWallet.getAddress());
            //remove from UnAddedTokenBeanDaoManager
            UnAddedTokenBeanDaoManager.removeUnAddData(mSelectedWallet.getAddress(),selectedDataForUnAddDatas);
        }

        List<TokenBean> unSelectedData = getTopForAddData();
        // updateTokens runs even when the list is empty; only the event below depends on there
        // being changes.
        AssetsHomeDataDaoManager.updateTokens(unSelectedData,mSelectedWallet.getAddress());
        // The sticky event is posted only when at least one token was added or deselected, so an
        // unchanged selection posts nothing.
        if ((selectedDataForUnAddDatas!=null && selectedDataForUnAddDatas.size()>0) ||(unSelectedData!=null && unSelectedData.size() >0) ){
            mRxManager.postSticky("RB_HOMEASSET_DB","111" );
        }
    }

    @Override
    public void requestAddAsset() {
        // Both helpers always return a list, possibly empty, and refresh the cached fields as a
        // side effect.
        List<UnAddedTokenBean> selectedData = getSelectedUnAddData();
        List<UnAddedTokenBean> unSelectedData = getSelectedAddData();

        if (selectedData != null){
            Log.d(TAG,"selectedData" + selectedData.size());
        }
        // With no additions and no cancellations, no request is sent and no event is posted.
        if ((selectedData == null || selectedData.size() ==0 ) &&
                (unSelectedData == null || unSelectedData.size() ==0) ){
            return;
        }

        List<String> token10s = null;
        List<String> token20s = null;
        // Additions are split by type: type 1 adds its id to token10, and type 2 adds its
        // contractAddress to token20. Entries with an empty key or any other type are dropped.
        // Example: [type 1 id "A", type 2 contract "B", type 1 with empty id] gives token10 ["A"]
        // and token20 ["B"].
        for (UnAddedTokenBean data : selectedData){
                if (data.type ==1 && !TextUtils.isEmpty(data.id)){
                    if (token10s == null){
                        token10s =new ArrayList<>();
                    }
                    token10s.add(data.id);
                }
                else if (data.type ==2 && !TextUtils.isEmpty(data.contractAddress)){
                    if (token20s == null){
                        token20s =new ArrayList<>();
                    }

                    token20s.add(data.contractAddress);
                }
        }
        // token10 and token20 stay null when nothing matched, and Gson omits null fields by
        // default, so those keys are then absent from the JSON. The cancel lists below are always
        // present, possibly as empty arrays.
        AddAssetsInput params = new AddAssetsInput();
        params.token10 = token10s;
        params.token20 = token20s;
        List<String> token10Cancel = new ArrayList<>();
        List<String> token20Cancel = new ArrayList<>();
        // Cancellations use the same type mapping but do not skip empty ids or addresses.
        if (unSelectedData != null && unSelectedData.size() > 0 ){
            for(UnAddedTokenBean t:unSelectedData){
                if (t.getType() == 1){
                    token10Cancel.add(t.getId());
                }else if (t.getType() ==2){
                    token20Cancel.add(t.getContractAddress());
                }
            }
        }
        params.token10Cancel = token10Cancel;
        params.token20Cancel = token20Cancel;

        // The Base58Check wallet address is decoded to raw bytes and sent as a hex string.
        byte[] decode = StringTronUtil.decode58Check( mSelectedWallet.getAddress());

        params.address = Hex.toHexString(decode);
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mAddAssetModel.requestAddAssets(body).subscribe(new ISubscriber<>(new ICallback<AddAssetsOutput>() {
            @Override
            public void onResponse(String json, AddAssetsOutput result) {
                // On a code-0 reply, the returned tokens are taken as the wallet's current assets:
                // they are removed from the unadded table and replace the home-assets table. A
                // non-zero code changes nothing.
                if (result!=null && result.code ==0){
                    if (result.data != null && result.data.size() > 0 ){
                        Log.d(TAG,"mSelectedDataForResult" + result.data.size());
                        UnAddedTokenBeanDaoManager.removeTokenList(mSelectedWallet.getAddress(), result.data);
                    }
                    if (result.data != null && result.data.size() > 0 ){
                        AssetsHomeDataDaoManager.clearAndAddToken(result.data,mSelectedWallet.getAddress());
                    }
                    Log.d(TAG,"RB_HOMEASSET_DB is send" );
                    // Posted for every code-0 reply, including one whose data is empty.
                    mRxManager.postSticky("RB_HOMEASSET_DB","111" );
                }
            }

            @Override
            public void onFailure(String json, String errMsg) {
                mView.dismissLoading();
            }
        }, "getData"));
    }

    /**
     * Recommended tokens not yet added that the user has selected.
     */
    private List<UnAddedTokenBean> getTopTokenSelectedForResult() {
        List<UnAddedTokenBean> topTokenSelectedForResult = new ArrayList<>();
        if (mTopNoAdd != null && mTopNoAdd.size() >0){
            for (TokenBean bean:mTopNoAdd){
                if (bean.isSelected){
                    topTokenSelectedForResult.add(new UnAddedTokenBean(bean));
                }
            }
        }
        return topTokenSelectedForResult;
    }

    /**
     * Already added recommended tokens that the user has deselected.
     */
    private List<UnAddedTokenBean> getTopTokenSelectedAddForResult() {
        List<UnAddedTokenBean> topTokenSelectedForResult = new ArrayList<>();
        if (mTopHasAdd != null && mTopHasAdd.size() >0){
            for (TokenBean bean:mTopHasAdd){
                if (!bean.isSelected){
                    topTokenSelectedForResult.add(new UnAddedTokenBean(bean));
                }
            }
        }
        return topTokenSelectedForResult;
    }

    private List<UnAddedTokenBean> getSelectedUnAddData() {
        List<UnAddedTokenBean> selectedData = new ArrayList<>();
        // The field is assigned before copying, so mTopSelectedDataForResult always holds the
        // latest result.
        mTopSelectedDataForResult = getTopTokenSelectedForResult();
        if (mTopSelectedDataForResult != null && mTopSelectedDataForResult.size() >0){
            selectedData.addAll(mTopSelectedDataForResult);
        }
        return selectedData;
    }

    private List<UnAddedTokenBean> getSelectedAddData() {
        List<UnAddedTokenBean> unselectedData = new ArrayList<>();
        mTopUnSelectedDataForHasAdd = getTopTokenSelectedAddForResult();
        if (mTopUnSelectedDataForHasAdd != null && mTopUnSelectedDataForHasAdd.size() >0){
            unselectedData.addAll(mTopUnSelectedDataForHasAdd);
        }
        return unselectedData;
    }

    public void getTopTokens(){
        mView.showLoading(mView.getIContext().getResources().getString(R.string.loading2));
        HomeAssetsInput params = new HomeAssetsInput();
        if (mSelectedWallet == null){
            mSelectedWallet = WalletUtils.getSelectedWallet();
        }
        // If the wallet is missing or its address does not decode, no request is made and neither
        // callback runs.
        if (mSelectedWallet != null){
            byte[] decode = StringTronUtil.decode58Check(mSelectedWallet.getAddress());
            if (decode != null){
                params.address = Hex.toHexString(decode);
                String json = new Gson().toJson(params);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                mModel.requestTopTokens(body).subscribe(new ISubscriber<>(new ICallback<RecommendAssetsHomeOutput>() {
                    @Override
                    public void onResponse(String json, RecommendAssetsHomeOutput result) {
                        mView.dismissLoading();
                        // The cached recommended data is cleared on every reply, before the code
                        // is checked. An error or empty reply therefore leaves that table empty as
                        // well as showing the no-data page.
                        RecommendAssetsHomeDataDaoManager.clear();
                        if (result !=null && result.code ==0 &&
                                result.data != null &&
                                result.data.token !=null &&
                                result.data.token.size() >0 ){
                            //save to db
                            RecommendAssetsHomeDataDaoManager.clearAndAdd(result.data);
                            handleData(result.data);
                        }else{
                            mView.showNoDatasPage();
                        }
                    }

                    @Override
                    public void onFailure(String json, String errMsg) {
                        // A transport failure leaves the cached recommended table as it was.
                        mView.dismissLoading();
                        mView.showNoDatasPage();
                    }
                }, "requestTopTokens"));
            }
        }
    }

    private void handleData(RecommendAssetsHomeData data) {
        mTopResultList = data.getToken();
        // Both groups are rebuilt from scratch, so tokens from an earlier load do not remain.
        mTopHasAdd.clear();
        mTopNoAdd.clear();
        // Each token's isSelected is reset to its isInAssets value. Example: tokens [X in assets,
        // Y not] give mTopHasAdd [X] and mTopNoAdd [Y], with X ticked and Y unticked. If
        // X.isSelected later becomes false and Y's becomes true, X is sent for cancellation and Y
        // for addition.
        for (int i = 0; i < mTopResultList.size(); i++) {
            if (data.token.get(i).isInAssets){
                mTopResultList.get(i).isSelected = true;
                mTopHasAdd.add(data.token.get(i));
            }else {
                mTopResultList.get(i).isSelected = false;
                mTopNoAdd.add(data.token.get(i));
            }
        }
        // The adapter is attached to the view only once; later loads pass the new list through
        // notifyData.
        if (mTopAdapter == null) {
            mTopAdapter = new AddAssetsTokenAdapter(mTopResultList,mView.getIContext());
            mView.getHotRecycleView().setAdapter(mTopAdapter);
        }else {
            mTopAdapter.notifyData(mTopResultList);
        }
    }

    // Deselected tokens among the already added ones, marked for the db update
    private List<TokenBean> getTopForAddData() {
        // Only deselected tokens whose doDb is not 1 are returned. Each gets doDb set to 2 on the
        // bean held in mTopHasAdd, so the mark stays on that bean across calls.
        List<TokenBean> unAddedTokenBeans = new ArrayList<>();
        if (mTopHasAdd != null && mTopHasAdd.size() >0) {
            for (TokenBean token : mTopHasAdd) {
                if (!token.isSelected) {
                    if (unAddedTokenBeans == null) {
                        unAddedTokenBeans = new ArrayList<>();
                    }
                    if (token.doDb !=1){
                        token.doDb =2;
                        unAddedTokenBeans.add(token);
                    }

                }
            }
        }
        return unAddedTokenBeans;
    }

    /**
     * Uses the same selection rule as getTopTokenSelectedForResult but leaves the cached fields
     * untouched; addAssetToDB relies on it.
     */
    public List<UnAddedTokenBean>  getTopForUnAddDatas(){
        List<UnAddedTokenBean> unAddedTokenBeans = new ArrayList<>();
        if (mTopNoAdd != null && mTopNoAdd.size() >0){
            for (TokenBean bean:mTopNoAdd){
                if (bean.isSelected){
                    unAddedTokenBeans.add(new UnAddedTokenBean(bean));
                }
            }
        }
        return unAddedTokenBeans;
    }


}
