/*
 * Shows the Tron wallet screen under a titled header bar, and its two options lead either to
 * wallet type selection or to the wallet import screen.
 */
package com.velrarex.wallet.business.create.creatimport;

import android.view.View;

import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.create.creatwallet.WalletTypeOptionActivity;
import com.velrarex.wallet.business.importwallet.ImportWalletActivity;

public class TronWalletActivity extends
    BaseActivity<EmptyPresenter, EmptyModel> {


    @Override
    protected void setLayout() {
        setView(R.layout.ac_tronwallet,1);
        setHeaderBar(getString(R.string.tron_wallet));
    }

    @Override
    protected void processData() {

    }

    /**
     * rl_back is registered but matches no case in the switch, so its clicks do nothing here.
     */
    @OnClick({R.id.rl_back, R.id.rl_creat, R.id.rl_import})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_creat:
                WalletTypeOptionActivity.start(this,10,null);
                break;
            case R.id.rl_import:
                go(ImportWalletActivity.class);
                break;
        }
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        // finish is called after the base handling, so the left header button closes this screen.
        finish();
    }
}
