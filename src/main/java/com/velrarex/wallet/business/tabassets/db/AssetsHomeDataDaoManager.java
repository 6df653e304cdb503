/*
 * Stores each address's home token list as TokenBean rows in the greenDAO database, scoped to the
 * chain id that UnAddedTokenBeanDaoManager.chain() reports. Writes first load the address's rows
 * through all() and compare them by token key, so inserts skip tokens that are already present and
 * deletes remove only keys that match. Tokens removed from the home list are handed to
 * UnAddedTokenBeanDaoManager. Reading puts a TRX entry, built in memory, in front of the stored
 * rows.
 */
package com.velrarex.wallet.business.tabassets.db;

import android.content.Context;

import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.bean.asset.AssetsHomeData;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.UnAddedTokenBean;
import com.velrarex.wallet.db.dao.DaoUtils;
import com.velrarex.wallet.db.greendao.TokenBeanDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tokens an address has added to its home list, per address and chain (the current one), in
 * the local database.
 */
public class AssetsHomeDataDaoManager {

    private static TokenBeanDao dao() {
        return DaoUtils.getInstance(AppContextUtil.getContext()).getDaoSession().getTokenBeanDao();
    }

    /**
     * Returns only rows for this address on the current chain, sorted by dbId in ascending order.
     */
    private static List<TokenBean> all(String address) {
        return dao().queryBuilder().where(TokenBeanDao.Properties.Address.eq(address),
                TokenBeanDao.Properties.NodeId.eq(UnAddedTokenBeanDaoManager.chain()))
                .orderAsc(TokenBeanDao.Properties.DbId).list();
    }

    /**
     * Uses the same key as the unadded table, so both tables agree on which token is which. A type
     * 1 token is keyed by its id and other types by their contract address: type 2 with contract C
     * gives "2:C".
     */
    private static String key(TokenBean t) {
        return UnAddedTokenBeanDaoManager.key(t.type, t.id, t.contractAddress);
    }

    /** Adds the tokens the address has not added yet. */
    public static void addToken(List<UnAddedTokenBean> tokens, String address) {
        List<TokenBean> rows = new ArrayList<>();
        for (UnAddedTokenBean t : tokens) {
            rows.add(new TokenBean(t));
        }
        insertNew(rows, address);
    }

    private static void insertNew(List<TokenBean> tokens, String address) {
        Set<String> have = new HashSet<>();
        for (TokenBean row : all(address)) {
            have.add(key(row));
        }
        List<TokenBean> rows = new ArrayList<>();
        for (TokenBean t : tokens) {
            // have.add returns false for a key that is already stored or was already seen earlier
            // in this batch, so duplicates inside the input list are dropped as well.
            if (have.add(key(t))) {
                // Clearing dbId lets greenDAO assign a fresh key, so each bean is inserted as a
                // new row. The bean's address and nodeId are overwritten too.
                t.dbId = null;
                t.address = address;
                t.nodeId = UnAddedTokenBeanDaoManager.chain();
                rows.add(t);
            }
        }
        dao().insertInTx(rows);
    }

    /**
     * Tokens marked doDb 2 leave the address's home list and go back among its unadded tokens.
     */
    public static void updateTokens(List<TokenBean> tokens, String address) {
        if (tokens == null) {
            return;
        }
        Set<String> keys = new HashSet<>();
        List<UnAddedTokenBean> unAdded = new ArrayList<>();
        for (TokenBean t : tokens) {
            // Only doDb 2 marks a token for removal; beans with any other doDb value are ignored
            // by this method.
            if (t.doDb == 2) {
                keys.add(key(t));
                unAdded.add(new UnAddedTokenBean(t));
            }
        }
        List<TokenBean> gone = new ArrayList<>();
        for (TokenBean row : all(address)) {
            if (keys.contains(key(row))) {
                gone.add(row);
            }
        }
        dao().deleteInTx(gone);
        // Moves the removed tokens back into the unadded table, which skips any key it already
        // holds for this address and chain.
        UnAddedTokenBeanDaoManager.addUnAddAssets(unAdded, address);
    }

    /** Replaces the address's home list with the tokens (the server's list). */
    public static void clearAndAddToken(List<TokenBean> tokens, String address) {
        // Deletes the old rows first, so insertNew starts from an empty set and skips only
        // duplicates inside the new list.
        dao().deleteInTx(all(address));
        if (tokens != null) {
            insertNew(new ArrayList<>(tokens), address);
        }
    }

    /** TRX, then the tokens the address has added. */
    public static AssetsHomeData getAddAssetsHomeData(Context context, String address) {
        AssetsHomeData data = new AssetsHomeData();
        data.token = new ArrayList<>();
        // This TRX entry is never stored. It is built here with type 0 so it always heads the
        // returned list.
        TokenBean trx = new TokenBean();
        trx.type = 0;
        trx.name = "TRX";
        trx.shortName = "TRX";
        data.token.add(trx);
        data.token.addAll(all(address));
        return data;
    }
}
