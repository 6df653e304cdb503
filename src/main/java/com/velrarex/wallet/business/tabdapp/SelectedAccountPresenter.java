/*
 * Loads the accounts the user can pick for a DApp and tracks the pick. getAccountInfos gathers
 * non-watch-only wallets and their distinct addresses, posts the addresses as a JSON array, fills
 * the list with the returned entries and preselects a wallet. An item-click listener then maps a
 * tapped row back to a wallet by address. selected() hands the pick to the view and records it in
 * TronConfig, with resultList and selectedWallet shared by the callback, the listener and
 * selected().
 */
package com.velrarex.wallet.business.tabdapp;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.ISubscriber;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.RecyclerItemClickListener;
import com.velrarex.wallet.adapter.user.SelectedAccountAdapter;
import com.velrarex.wallet.bean.dapp.DappOutput;
import com.velrarex.wallet.config.TronConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

public class SelectedAccountPresenter extends SelectedAccountContract.Presenter {
    private SelectedAccountAdapter selectedAccountAdapter;
    /**
     * Scratch holder reused by the wallet loop in getAccountInfos; after the loop it points at the
     * last wallet read.
     */
    private Wallet wallet;
    private Wallet selectedWallet;
    private RequestBody body;
    private List<DappOutput> resultList;

    @Override
    protected void onStart() {

    }

    @Override
    public void getAccountInfos() {
        mView.showLoading(StringTronUtil.getResString(R.string.loading));
        // Example: wallets A (watch-only), B and C, with C sharing B's address, give wallets [B,
        // C], addresses [B's address] and hasWatchOnlyWallet true.
        final List<String> addresses = new ArrayList<>();
        final List<Wallet> wallets = new ArrayList<>();
        List<String> walletNames = new ArrayList<>(WalletUtils.getWalletNames());
        boolean hasWatchOnlyWallet = false;
        for (String walletName : walletNames) {
            wallet = WalletUtils.getWallet(walletName);
            if (!wallet.isWatchOnly()) {
                wallets.add(wallet);
                if (!TextUtils.isEmpty(wallet.getAddress()) && !addresses.contains(wallet.getAddress())) {
                    addresses.add(wallet.getAddress());
                }
            } else {
                hasWatchOnlyWallet = true;
            }
        }
        // With no address to send, a watch-only wallet switches the view to visitor mode;
        // otherwise the button is disabled.
        if (addresses.size() == 0) {
            mView.dismissLoading();
            if (!hasWatchOnlyWallet) {
                mView.changeButton();
            } else {
                mView.changeButtonVisitor();
            }


        } else {
            Gson gson = new Gson();
            String json = gson.toJson(addresses);
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            mRxManager.add(mModel.getAccountInfos(body).subscribe(new ISubscriber<>(new ICallback<List<DappOutput>>() {
                @Override
                public void onResponse(String tag, List<DappOutput> result) {
                    // Saved before any check so the click listener sees the same list that backs
                    // the adapter.
                    resultList = result;
                    mView.dismissLoading();
                    if (result == null || result.size() == 0) {
                        mView.changeButton();
                        return;
                    }
                    for (Wallet walletItem : wallets) {
                        // Preselects the wallet whose address equals the first returned entry's;
                        // if none matches, selectedWallet keeps its previous value.
                        DappOutput dappOutput = result.get(0);
                        if (dappOutput.address.equals(walletItem.getAddress())) {
                            selectedWallet = walletItem;
                            break;
                        }
                    }
                    mView.getRcList().setLayoutManager(new LinearLayoutManager(mView.getIContext(), LinearLayoutManager.VERTICAL, false));
                    selectedAccountAdapter = new SelectedAccountAdapter(result, wallets, selectedWallet);

                    mView.getRcList().setAdapter(selectedAccountAdapter);
                }

                @Override
                public void onFailure(String tag, String message) {
                    mView.dismissLoading();
                    // Any request failure shows an error and closes the screen.
                    mView.ToastError();
                    mView.exit();
                }
            }, "111")));
            // Registered right after subscribing and before any response, so the guard below
            // covers taps while resultList is still null or shorter than the position.
            mView.getRcList().addOnItemTouchListener(new RecyclerItemClickListener(mView.getIContext(), mView.getRcList(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (resultList == null || resultList.size() <= position) {
                        return;
                    }
                    DappOutput dappOutput = resultList.get(position);
                    for (Wallet walletItem : wallets) {
                        if (dappOutput.address.equals(walletItem.getAddress())) {
                            selectedWallet = walletItem;
                            break;
                        }
                    }
                    // A tapped entry that matches no wallet leaves the previous pick, and the
                    // adapter is still told to show it.
                    if (selectedAccountAdapter != null)
                        selectedAccountAdapter.notifyData(selectedWallet);
                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));
        }
    }

    @Override
    public Wallet selected() {
        // Returns null until a wallet has been preselected or tapped. Otherwise it writes the
        // wallet's address and name into TronConfig's static fields before returning it.
        if (selectedWallet == null) {
            return null;
        } else {
            TronConfig.address = selectedWallet.getAddress();
            TronConfig.walletName = selectedWallet.getWalletName();
            return selectedWallet;
        }
    }


}
