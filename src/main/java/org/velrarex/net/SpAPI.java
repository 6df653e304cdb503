/*
 * Reads and writes the wallet app's settings in one private SharedPreferences file, reached
 * through the single enum constant THIS. Each getter fetches the preferences from the app context
 * and falls back to a fixed default when its key is absent. Each setter writes one key with
 * apply().
 */
package org.velrarex.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrarex.tron_base.frame.utils.AppContextUtil;

/** The app's stored settings (SharedPreferences). */
public enum SpAPI {
    /**
     * The enum's only constant, so every caller shares the same accessor.
     */
    THIS;

    private static final String FILE = "wallet_sp";
    private static final String LANGUAGE = "language";
    private static final String SELECTED_WALLET = "selected_wallet";
    private static final String SELECTED_SHIELD_WALLET = "selected_shield_wallet";
    private static final String COLD_WALLET_SELECTED = "cold_wallet_selected";
    private static final String IS_COLD = "is_cold";
    /**
     * A key prefix: the stored key is this plus the wallet name, so "backup_" and wallet "main"
     * give "backup_main", one flag per wallet.
     */
    private static final String BACKUP = "backup_";
    private static final String USD_PRICE = "usd_price";
    private static final String PRICE = "price";
    private static final String SHASTA = "shasta";
    private static final String TEST = "test";
    private static final String MAIN_CHAIN = "main_chain";
    private static final String CHAIN_ID = "chain_id";
    private static final String QR_MULTI_IMAGE = "qr_multi_image";
    private static final String SHIELD_FEE = "shield_fee";

    /** The chain the app is on. */
    public static class Chain {
        public boolean isMainChain;
    }

    private SharedPreferences sp() {
        // Looked up on every call rather than cached, so the enum keeps no Context or preferences
        // object; MODE_PRIVATE limits the file to this app.
        return AppContextUtil.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** "1" English, "2" Chinese, "3" Japanese. */
    public String useLanguage() {
        return sp().getString(LANGUAGE, "1");
    }

    public void setLanguage(String language) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        sp().edit().putString(LANGUAGE, language).apply();
    }

    /** True until a language has been stored. */
    public boolean isFirst() {
        // Tests only whether the key exists, so the default "1" that useLanguage returns does not
        // count as stored.
        return !sp().contains(LANGUAGE);
    }

    public String getSelectedWallet() {
        return sp().getString(SELECTED_WALLET, "");
    }

    public void setSelectedWallet(String name) {
        sp().edit().putString(SELECTED_WALLET, name).apply();
    }

    public void setSelectedShieldWallet(String name) {
        sp().edit().putString(SELECTED_SHIELD_WALLET, name).apply();
    }

    public String getSelectedShieldWallet() {
        return sp().getString(SELECTED_SHIELD_WALLET, "");
    }

    public void setColdWalletSelected(String name) {
        sp().edit().putString(COLD_WALLET_SELECTED, name).apply();
    }

    public boolean isCold() {
        return sp().getBoolean(IS_COLD, false);
    }

    public void setBackUp(String walletName, boolean backUp) {
        sp().edit().putBoolean(BACKUP + walletName, backUp).apply();
    }

    public boolean isBackUp(String walletName) {
        return sp().getBoolean(BACKUP + walletName, false);
    }

    public boolean isUsdPrice() {
        return sp().getBoolean(USD_PRICE, true);
    }

    public double getPrice() {
        // The long is read as the raw bits of a double; with no stored value the bits are 0, which
        // give 0.0.
        return Double.longBitsToDouble(sp().getLong(PRICE, 0));
    }

    public boolean isShasta() {
        return sp().getBoolean(SHASTA, false);
    }

    public boolean isTest() {
        return sp().getBoolean(TEST, false);
    }

    public boolean getCurIsMainChain() {
        // With nothing stored, the main chain is assumed.
        return sp().getBoolean(MAIN_CHAIN, true);
    }

    public Chain getCurrentChain() {
        // A fresh Chain each call, holding the value read at that moment; later changes to the
        // setting do not reach it.
        Chain chain = new Chain();
        chain.isMainChain = getCurIsMainChain();
        return chain;
    }

    public String getCurrentChainId() {
        return sp().getString(CHAIN_ID, "");
    }

    public boolean getQRMultiImageIsOpen() {
        return sp().getBoolean(QR_MULTI_IMAGE, false);
    }

    public void setQRMultiImageIsOpen(boolean open) {
        sp().edit().putBoolean(QR_MULTI_IMAGE, open).apply();
    }

    /** The shielded transaction fee, in sun. */
    public long getShieldFee() {
        return sp().getLong(SHIELD_FEE, 10_000_000L);
    }
}
