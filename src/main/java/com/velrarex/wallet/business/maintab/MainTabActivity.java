package com.velrarex.wallet.business.maintab;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.create.creatimport.TronWalletActivity;

import org.velrarex.net.WalletUtils;

/** The app's main screen: holds the tab fragments over a bottom tab bar. */
public class MainTabActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    @Override
    protected void setLayout() {
        setView(R.layout.ac_maintab, 0);
    }

    @Override
    protected void processData() {
        // First run: with no wallet yet the user creates or imports one first.
        if (WalletUtils.getWalletNames().isEmpty()) {
            go(TronWalletActivity.class);
            finish();
        }
    }
}
