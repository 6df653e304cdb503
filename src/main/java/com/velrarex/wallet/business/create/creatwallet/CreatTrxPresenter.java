/*
 * Validates the create-wallet form read from the view, stops at the first failing rule with its
 * matching message, and on success saves the wallet through the model and opens the mnemonic
 * backup screen with the name and password.
 */
package com.velrarex.wallet.business.create.creatwallet;

import android.content.Intent;

import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.walletmanage.BackWalletMnemonicActivity;

import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.StringTronUtil;

public class CreatTrxPresenter extends CreatTrxContract.Presenter {

    @Override
    protected void creat() {
        String name = mView.getName();
        String password = mView.getPassword();
        String confirmpassword = mView.getConfirmPassword();
        // All three error labels are cleared first, so after this call only the rule that failed
        // is showing.
        mView.showPassword(false);
        mView.showErrorName(false, "");
        mView.showConfirmPassword(false);
        // Checks run in a fixed order and each returns early: empty name (toast), illegal
        // characters, name already used, password strength, then confirmation.
        if (StringTronUtil.isEmpty(name)) {
            mView.dismissLoading();
            mView.toast(StringTronUtil.getResString(R.string.error_name3));
            return;
        }
        if (!StringTronUtil.validataLegalString2(name)) {
            mView.showErrorName(true, StringTronUtil.getResString(R.string.error_name2));
            return;
        }
        if (WalletUtils.existWallet(name)) {
            mView.showErrorName(true, StringTronUtil.getResString(R.string.error_existwallet));
            return;
        }
        if (!StringTronUtil.isOkPasswordTwo(password)) {
            mView.showPassword(true);
            return;
        }
        // The confirmation must pass the same strength rule and match exactly; for example
        // "Abc12345" against "Abc12346" fails the equals test and shows only the confirmation
        // error.
        if (!StringTronUtil.isOkPasswordTwo(confirmpassword) || !password.equals(confirmpassword)) {
            mView.showConfirmPassword(true);
            return;
        }
        // The wallet is saved before navigation, and the password also travels to the next screen
        // in the "wallet_password" extra.
        mModel.saveWallet(name, password);
        Intent intent = new Intent(mView.getIContext(), BackWalletMnemonicActivity.class);
        intent.putExtra("type", "copy");
        intent.putExtra("from", "type_create");
        intent.putExtra("wallet_data", name);
        intent.putExtra("wallet_password", password);
        mView.go(intent);
        mView.exit();

    }
}
