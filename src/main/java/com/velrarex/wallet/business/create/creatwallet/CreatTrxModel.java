/*
 * Builds a new Wallet with the given name, a creation time and a random icon, saves it under the
 * password through WalletUtils, and then marks it as the selected wallet by name.
 */
package com.velrarex.wallet.business.create.creatwallet;

import com.velrarex.wallet.utils.UserIconRandom;

import org.velrarex.net.CipherException;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.DuplicateNameException;
import org.velrarex.walletserver.InvalidNameException;
import org.velrarex.walletserver.InvalidPasswordException;
import org.velrarex.walletserver.Wallet;

public class CreatTrxModel implements CreatTrxContract.Model {


    @Override
    public void saveWallet(String name, String password) {
        try {
            Wallet wallet = new Wallet(true);
            wallet.setWalletName(name);
            wallet.setCreateType(0);
            wallet.setCreateTime(System.currentTimeMillis());
            wallet.setIconRes(UserIconRandom.THIS.random());
            WalletUtils.saveWallet(wallet, password);
            // Runs only after saveWallet returns; if saving throws, control jumps to a catch below
            // and no wallet is selected.
            WalletUtils.setSelectedWallet(name);
        } catch (InvalidPasswordException e) {
            e.printStackTrace();
        } catch (InvalidNameException e) {
            e.printStackTrace();
        } catch (DuplicateNameException e) {
            e.printStackTrace();
        } catch (CipherException e) {
            e.printStackTrace();
        }


    }
}
