/*
 * Drives one wallet list page. addData reads every stored wallet, splits them into a created group
 * and an other group, sorts the group chosen by index, and either creates the adapter or refreshes
 * it, switching between the list and the empty layout. getData posts that group's addresses as
 * JSON to the account-info request, and onResponse stores the result and passes wallets and
 * results to the adapter. Responses, failures and empty groups all end the pull-to-refresh.
 */
package com.velrarex.wallet.business.tabmy.walletseleted;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.google.gson.Gson;
import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.IObserver;
import com.velrarex.wallet.adapter.user.SelectedWalletAdapter;
import com.velrarex.wallet.bean.dapp.DappOutput;
import com.velrarex.wallet.customview.ptr.PtrDefaultHandler;
import com.velrarex.wallet.customview.ptr.PtrFrameLayout;
import com.velrarex.wallet.customview.ptr.PtrHandler;
import com.velrarex.wallet.utils.ColorUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

public class SelectedWalletPresenter extends SelectedWalletContract.Presenter implements ICallback<List<DappOutput>> {
    /**
     * Created-group wallets and their addresses, both rebuilt on each addData call. Only the
     * wallet list is sorted afterwards.
     */
    private ArrayList<Wallet> mCreatLists;
    private ArrayList<String> mCreatListsAddress;
    private ArrayList<Wallet> mImportLists;
    private ArrayList<String> mImportListsAddress;
    private SelectedWalletAdapter selectedWalletAdapter;
    /**
     * Set by addData. getData and notifyData act only for 0 and 1, while addData treats any
     * non-zero value as the other group.
     */
    private int index;
    private Gson gson;
    private RequestBody body;
    /**
     * Last account-info result; it is null until a response arrives and is reused when the adapter
     * is refreshed.
     */
    private List<DappOutput> blanceList;

    @Override
    protected void onStart() {

    }

    @Override
    public void getData() {

        // The lists and Gson are created in addData, so this must not run before addData.
        switch (index) {
            case 0:
                // With no addresses no request is sent, but refreshComplete is still called so a
                // pull started by the user ends.
                if (mCreatListsAddress.size() != 0) {
                    // Example: two addresses a and b serialize to the JSON array ["a","b"], which
                    // is sent as the request body.
                    String addressesJson = gson.toJson(mCreatListsAddress);
                    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), addressesJson);

                    // The callbacks below do not read the tag; they branch on the current index
                    // instead.
                    mModel.getAccountInfos(body).subscribe(new IObserver(this, "0"));
                } else {
                    mView.getParentView().refreshComplete();
                }


                break;
            case 1:
                if (mImportListsAddress.size() != 0) {
                    String addressesJson = gson.toJson(mImportListsAddress);
                    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), addressesJson);

                    mModel.getAccountInfos(body).subscribe(new IObserver(this, "1"));
                } else {
                    mView.getParentView().refreshComplete();
                }

                break;
        }

    }

    @Override
    public void onResponse(String tag, List<DappOutput> outputs) {
        // Stored even when null or empty, but the adapter is updated only when it exists and the
        // result has entries.
        blanceList = outputs;
        mView.getParentView().refreshComplete();
        if (selectedWalletAdapter != null && outputs != null && outputs.size() != 0) {
            if (index == 0) {
                selectedWalletAdapter.notifyData(mCreatLists, outputs);

            } else {
                selectedWalletAdapter.notifyData(mImportLists, outputs);

            }
        }

    }

    @Override
    public void onFailure(String tag, String msg) {
        mView.getParentView().refreshComplete();

    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Each subscription is handed to mRxManager together with the others this presenter makes.
        mRxManager.add(disposable);
    }

    @Override
    public void addSome() {

        // A pull may start only when checkContentCanBePulledDown allows it for the list, and each
        // pull refetches through getData.
        mView.getParentView().setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mView.getRcList(), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getData();

            }
        });
        mView.getRcList().setLayoutManager(new LinearLayoutManager(mView.getIContext(), OrientationHelper.VERTICAL, false));

    }

    @Override
    public void addData(int types) {
        // All lists and Gson are recreated here, so wallets removed since the last call drop out.
        index = types;
        mCreatLists = new ArrayList<>();
        mCreatListsAddress = new ArrayList<>();
        mImportLists = new ArrayList<>();
        mImportListsAddress = new ArrayList<>();
        gson = new Gson();

        for (String name :
                WalletUtils.getWalletNames()) {
            // Names that are empty are skipped before any wallet is loaded.
            if (!TextUtils.isEmpty(name)) {
                Wallet wallet = WalletUtils.getWallet(name);
                // Only createType 0 wallets that are not watch-only are counted as created.
                // Watch-only wallets and every other createType go to the other group.
                if (wallet.getCreateType() == 0 && wallet.isWatchOnly() == false) {
                    mCreatLists.add(wallet);
                    mCreatListsAddress.add(wallet.getAddress());

                } else {
                    mImportLists.add(wallet);
                    mImportListsAddress.add(wallet.getAddress());
                }

            }
        }

        switch (types) {
            case 0:
                if (mCreatLists.size() != 0) {
                    // Sorting uses the natural ordering of Wallet.
                    Collections.sort(mCreatLists);
                    ColorUtils.THIS.assigned(mCreatLists);
                    // The adapter is created once with no balances. Later calls refresh it with
                    // the current group and the last fetched balances.
                    if (selectedWalletAdapter == null) {
                        selectedWalletAdapter = new SelectedWalletAdapter(mCreatLists, null, mView.getIContext(), types);
                        mView.getRcList().setAdapter(selectedWalletAdapter);
                    } else {
                        selectedWalletAdapter.notifyData(mCreatLists, blanceList);
                    }
                    // A non-empty group shows the refresh container and hides the empty layout; an
                    // empty group does the opposite.
                    mView.getParentView().setVisibility(View.VISIBLE);
                    mView.getRlCreat().setVisibility(View.GONE);
                } else {
                    mView.getParentView().setVisibility(View.GONE);
                    mView.getRlCreat().setVisibility(View.VISIBLE);

                }

                break;
            // Any types value other than 0 lands here, including 1.
            default:
                if (mImportLists.size() != 0) {
                    Collections.sort(mImportLists);
                    ColorUtils.THIS.assigned(mImportLists);
                    if (selectedWalletAdapter == null) {
                        selectedWalletAdapter = new SelectedWalletAdapter(mImportLists, null, mView.getIContext(), types);
                        mView.getRcList().setAdapter(selectedWalletAdapter);
                    } else {
                        selectedWalletAdapter.notifyData(mImportLists, blanceList);
                    }
                    mView.getParentView().setVisibility(View.VISIBLE);
                    mView.getRlCreat().setVisibility(View.GONE);

                } else {
                    mView.getParentView().setVisibility(View.GONE);
                    mView.getRlCreat().setVisibility(View.VISIBLE);

                }

                break;

        }


    }

    @Override
    public void notifyData() {
        // Nothing happens until addData has found wallets and created the adapter. Only the stored
        // lists and balances are resent, with no new request.
        if (selectedWalletAdapter != null) {
            switch (index) {
                case 0:
                    selectedWalletAdapter.notifyData(mCreatLists, blanceList);

                    break;
                case 1:
                    selectedWalletAdapter.notifyData(mImportLists, blanceList);


                    break;
            }
        }


    }

}
