/*
 * Lists the unadded tokens of the selected wallet that it has not been shown before, each with a
 * switch, and adds the switched ones when the screen finishes. processData fetches the unadded
 * assets once, saves the whole response for the address, and keeps only what newAssets returns
 * against the seen set. Those tokens are wrapped as switchable beans, recorded as seen, and handed
 * to the adapter. onStop, only while finishing, sends the switched beans as an add request and, on
 * success, posts a sticky refresh event. The address read in processData is reused by onStop, so
 * processData must run first.
 */
package com.velrarex.wallet.business.tabassets.addassets2;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.ISubscriber;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.asset.AddAssetsUnAddTokenAdapter;
import com.velrarex.wallet.bean.asset.AddAssetsOutput;
import com.velrarex.wallet.bean.asset.UnAddAssetsOutput;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.UnAddedTokenBean;

import java.util.ArrayList;
import java.util.List;

import org.velrarex.net.WalletUtils;

/**
 * The new assets: unadded tokens this wallet has not been shown before, each with a switch. Once
 * listed they count as seen; the switched ones are added when the screen finishes.
 */
public class NewAssetsActivity extends BaseActivity<EmptyPresenter, EmptyModel> {
    @BindView(R.id.rc_list)
    RecyclerView mRecyclerView;

    private final RxManager rxManager = new RxManager();
    /**
     * Holds only the new tokens from the single request; onStop scans it for the switched ones.
     */
    private final List<UnAddedTokenBean> tokens = new ArrayList<>();
    private final AddAssetsModel model = new AddAssetsModel();
    private String address;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NewAssetsActivity.class));
    }

    @Override
    protected void setLayout() {
        setView(R.layout.item_rc, 1);
        setHeaderBar(getString(R.string.new_assets_title));
    }

    @Override
    protected void processData() {
        address = WalletUtils.getSelectedWallet().getAddress();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        AddAssetsUnAddTokenAdapter adapter = new AddAssetsUnAddTokenAdapter(tokens, this);
        mRecyclerView.setAdapter(adapter);
        rxManager.add(model.getUnAddAssetsData(AddAssetsModel.addressBody(address))
                .subscribe(new ISubscriber<>(new ICallback<UnAddAssetsOutput>() {
                    @Override
                    public void onResponse(String method, UnAddAssetsOutput result) {
                        // The whole response is saved for the address before filtering, so what is
                        // stored is not reduced to the new tokens.
                        AddAssetsModel.saveUnAdded(address, result);
                        // newAssets gets the response and the seen set read for this address; only
                        // what it returns is listed, each wrapped as a switchable bean.
                        for (TokenBean t : AddAssetsPresent.newAssets(result, AddAssetsModel.getSeenAssets(address))) {
                            tokens.add(new UnAddedTokenBean(t));
                        }
                        // Marks the listed tokens as seen only after the list is built, so they
                        // count as seen once shown here.
                        AddAssetsModel.addSeenAssets(address, tokens);
                        // The adapter gets a copy of the list; ArrayList's copy holds the same
                        // bean objects, so isSelected changed on a shown bean is also visible in
                        // tokens.
                        adapter.notifyData(new ArrayList<>(tokens));
                    }

                    @Override
                    public void onFailure(String method, String error) {
                        // On failure only a toast is shown and the list stays empty, so onStop has
                        // nothing to send.
                        ToastError();
                    }
                }, "getNewAssets")));
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }

    /** On finishing, the switched tokens go to the wallet's home list. */
    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs when the screen only goes to the background; the selection is sent only
        // when the activity is finishing, for example after the back button's finish().
        if (isFinishing()) {
            List<UnAddedTokenBean> add = new ArrayList<>();
            for (UnAddedTokenBean t : tokens) {
                if (t.isSelected) {
                    add.add(t);
                }
            }
            if (!add.isEmpty()) {
                // The switched tokens go as the first list and an empty list as the second. This
                // request is not added to rxManager, so the clear in onDestroy does not include
                // it, and a failure is ignored.
                model.changeAssets(address, add, new ArrayList<>()).subscribe(new ISubscriber<>(new ICallback<AddAssetsOutput>() {
                    @Override
                    public void onResponse(String method, AddAssetsOutput result) {
                        // On success a sticky event under the key "RB_HOMEASSET_DB" is posted.
                        rxManager.postSticky("RB_HOMEASSET_DB", "111");
                    }

                    @Override
                    public void onFailure(String method, String error) {
                    }
                }, "requestAddAsset"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        rxManager.clear();
        super.onDestroy();
    }
}
