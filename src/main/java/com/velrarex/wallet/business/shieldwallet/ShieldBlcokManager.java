package com.velrarex.wallet.business.shieldwallet;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrarex.tron_base.frame.utils.AppContextUtil;

import org.velrarex.walletserver.Wallet;

/**
 * Block bookkeeping of shielded wallets, per address: whether the block the wallet was created at
 * still has to be taken, that block, from which its notes are scanned, and where its next sync
 * starts.
 */
public class ShieldBlcokManager {
    private static final String FILE = "shield_block";
    private static final String NEED_UPDATE = "need_update_";
    private static final String CREATE_BLOCK = "create_block_";
    /**
     * Every key is a prefix plus the address, so all wallets share one preferences file with one
     * entry each.
     */
    private static final String LASTEST_SYNC_BLOCK = "lastest_sync_block_";

    private static final ShieldBlcokManager INSTANCE = new ShieldBlcokManager();

    /**
     * Always the same instance, despite the name.
     */
    public static ShieldBlcokManager newInstance() {
        return INSTANCE;
    }

    /** The decimal places of shielded token amounts (a sum of 1500000 is 1.5). */
    public int getSixIntPrecision() {
        return 6;
    }

    private static SharedPreferences sp() {
        return AppContextUtil.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The block the address's next note sync starts from. */
    public static void setLastestSyncBlockNumber(String address, long blockNumber) {
        sp().edit().putLong(LASTEST_SYNC_BLOCK + address, blockNumber).apply();
    }

    public static void setIsNeedUpdateBlockNumber(String address, boolean needUpdate) {
        sp().edit().putBoolean(NEED_UPDATE + address, needUpdate).apply();
    }

    /**
     * Records where the wallet's note scan starts: block 0 until the chain's block at creation is
     * known. A created wallet (isCreate) keeps its flag set so that block can still be taken from
     * the node; for an imported wallet block 0 is the answer.
     */
    public static void updateUserCreateBlockNumber(Wallet wallet, boolean isCreate) {
        String address = wallet.getAddress();
        // Only acts while the flag is set. A wallet never flagged reads false here and gets no
        // create block recorded.
        if (!sp().getBoolean(NEED_UPDATE + address, false)) {
            return;
        }
        // One edit writes both keys together. For an imported wallet the flag goes false, so later
        // calls return at once.
        sp().edit().putLong(CREATE_BLOCK + address, 0).putBoolean(NEED_UPDATE + address, isCreate).apply();
    }
}
