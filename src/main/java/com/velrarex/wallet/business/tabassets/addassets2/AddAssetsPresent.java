/*
 * Presents the asset management screen. onStart caches the selected wallet, and the request
 * methods build their backend body from its address through AddAssetsModel. getNewAssets first
 * stores the unadded tokens locally. It then drops those whose key is already in the wallet's seen
 * set and shows or hides the tip depending on what is left. The sort type and the guide flag are
 * read from the model's shared preferences.
 */
package com.velrarex.wallet.business.tabassets.addassets2;

import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.ISubscriber;
import com.velrarex.wallet.bean.asset.AssetsHomeData;
import com.velrarex.wallet.bean.asset.UnAddAssetsOutput;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.UnAddedTokenBean;
import com.velrarex.wallet.business.tabassets.addassets2.bean.TokenSortType;
import com.velrarex.wallet.config.GuideConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

/**
 * Presenter of the asset management screen: the saved sort type, the new-asset tip (unadded
 * tokens this wallet has not been shown yet), the first-run guide and the followed assets.
 */
public class AddAssetsPresent extends AddAssetsContract.Presenter {
    /**
     * Set in onStart. getNewAssets and getFollowAssets read its address, so they rely on onStart
     * having run first.
     */
    private Wallet mSelectedWallet;

    @Override
    protected void onStart() {
        mSelectedWallet = WalletUtils.getSelectedWallet();
    }

    @Override
    public void getAssetsSortType() {
        mView.updateSortType(TokenSortType.getTypeByValue(AddAssetsModel.getSortIndex()));
    }

    @Override
    public void getNewAssets() {
        mRxManager.add(mModel.getUnAddAssetsData(AddAssetsModel.addressBody(mSelectedWallet.getAddress()))
                .subscribe(new ISubscriber<>(new ICallback<UnAddAssetsOutput>() {
                    @Override
                    public void onResponse(String method, UnAddAssetsOutput result) {
                        // Saves before filtering, so the local table follows the server even when
                        // no tip ends up shown; saveUnAdded itself skips failed or empty results.
                        AddAssetsModel.saveUnAdded(mSelectedWallet.getAddress(), result);
                        List<TokenBean> fresh = newAssets(result, AddAssetsModel.getSeenAssets(mSelectedWallet.getAddress()));
                        // A failed result (non-zero code or null data) also yields an empty list,
                        // so it hides the tip just as a network failure does.
                        if (fresh.isEmpty()) {
                            mView.hideNewAssetsTips();
                        } else {
                            mView.showNewAssetsTips(fresh);
                        }
                    }

                    @Override
                    public void onFailure(String method, String error) {
                        mView.hideNewAssetsTips();
                    }
                }, "getNewAssets")));
    }

    /** The unadded tokens not yet seen. */
    static List<TokenBean> newAssets(UnAddAssetsOutput result, Set<String> seen) {
        List<TokenBean> fresh = new ArrayList<>();
        if (result != null && result.code == 0 && result.data != null) {
            for (UnAddedTokenBean t : result.data) {
                // Example: if seen holds the key of a TRC10 with id 1002000, then of that token
                // and a TRC20 with contract C only the TRC20 comes back, converted to a TokenBean.
                if (!seen.contains(AddAssetsModel.key(t.type, t.id, t.contractAddress))) {
                    fresh.add(new TokenBean(t));
                }
            }
        }
        return fresh;
    }

    /** True only the first time it is asked. */
    @Override
    public boolean isFirstEnter() {
        // The flag lives in the same preferences file as the sort settings. Writing it here makes
        // every later call return false.
        boolean first = !AddAssetsModel.sp().getBoolean(GuideConstant.Asset_Guide, false);
        if (first) {
            AddAssetsModel.sp().edit().putBoolean(GuideConstant.Asset_Guide, true).apply();
        }
        return first;
    }

    @Override
    public rx.Observable<AssetsHomeData> getFollowAssets() {
        return mModel.getFollowAssets(AddAssetsModel.addressBody(mSelectedWallet.getAddress()));
    }
}
