package com.velrarex.wallet.business.tabmy.walletmanage.manager;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;

/**
 * Manage one wallet. Only the screen shell so far (its title); the card stack, the rows of
 * WalletManageActivity_ViewBinding and WalletManagerPresenter are not joined yet.
 */
public class WalletManageActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    @Override
    protected void setLayout() {
        setView(R.layout.ac_wallet_manage, 1);
        setHeaderBar(getString(R.string.wallet_manage));
    }

    @Override
    protected void processData() {
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        finish();
    }
}
