package com.velrarex.wallet.business.tabassets.db;

import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.bean.token.UnAddedTokenBean;
import com.velrarex.wallet.db.dao.DaoUtils;
import com.velrarex.wallet.db.greendao.UnAddedTokenBeanDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.velrarex.net.SpAPI;

/**
 * The catalogue tokens an address has not added, per address and chain (the current one), in the
 * local database.
 */
public class UnAddedTokenBeanDaoManager {
    /** Rows in one page of getUnAddData. */
    public static final int PAGE_SIZE = 20;

    static UnAddedTokenBeanDao dao() {
        return DaoUtils.getInstance(AppContextUtil.getContext()).getDaoSession().getUnAddedTokenBeanDao();
    }

    static String chain() {
        return SpAPI.THIS.getCurrentChainId();
    }

    /** A token's key: the id of a TRC10, the contract address of a TRC20. */
    static String key(int type, String id, String contractAddress) {
        // The type prefix keeps an id and a contract address from ever sharing a key. Only type 1
        // uses id; every other type, 0 included, uses contractAddress. Example: type 2 with
        // contract A gives "2:A".
        return type == 1 ? "1:" + id : type + ":" + contractAddress;
    }

    private static List<UnAddedTokenBean> all(String address) {
        return dao().queryBuilder().where(UnAddedTokenBeanDao.Properties.Address.eq(address),
                UnAddedTokenBeanDao.Properties.NodeId.eq(chain()))
                .orderAsc(UnAddedTokenBeanDao.Properties.DbId).list();
    }

    /** The page of PAGE_SIZE rows that starts at offset. */
    public static List<UnAddedTokenBean> getUnAddData(String address, int offset) {
        return dao().queryBuilder().where(UnAddedTokenBeanDao.Properties.Address.eq(address),
                UnAddedTokenBeanDao.Properties.NodeId.eq(chain()))
                .orderAsc(UnAddedTokenBeanDao.Properties.DbId).offset(offset).limit(PAGE_SIZE).list();
    }

    /**
     * True when the address has at least one row on the current chain.
     */
    public static boolean iSHasUnAddData(String address) {
        return dao().queryBuilder().where(UnAddedTokenBeanDao.Properties.Address.eq(address),
                UnAddedTokenBeanDao.Properties.NodeId.eq(chain())).count() > 0;
    }

    /** Rows matching a raw "WHERE ..." clause. */
    public static List<UnAddedTokenBean> queryBySQL(String whereClause) {
        return dao().queryRaw(whereClause);
    }

    public static void removeUnAddData(String address, List<UnAddedTokenBean> tokens) {
        Set<String> keys = new HashSet<>();
        for (UnAddedTokenBean t : tokens) {
            keys.add(key(t.type, t.id, t.contractAddress));
        }
        removeKeys(address, keys);
    }

    /** Drops the given tokens (now added) from the address's rows. */
    public static void removeTokenList(String address, List<TokenBean> tokens) {
        Set<String> keys = new HashSet<>();
        for (TokenBean t : tokens) {
            keys.add(key(t.type, t.id, t.contractAddress));
        }
        removeKeys(address, keys);
    }

    /**
     * Matches by key against this address's rows on the current chain only. An empty key set
     * deletes nothing.
     */
    private static void removeKeys(String address, Set<String> keys) {
        List<UnAddedTokenBean> gone = new ArrayList<>();
        for (UnAddedTokenBean row : all(address)) {
            if (keys.contains(key(row.type, row.id, row.contractAddress))) {
                gone.add(row);
            }
        }
        dao().deleteInTx(gone);
    }

    /** Adds the tokens that the address does not have in its rows yet. */
    public static void addUnAddAssets(List<UnAddedTokenBean> tokens, String address) {
        // Like insertNew, this drops tokens already stored and repeats within the list.
        Set<String> have = new HashSet<>();
        for (UnAddedTokenBean row : all(address)) {
            have.add(key(row.type, row.id, row.contractAddress));
        }
        List<UnAddedTokenBean> rows = new ArrayList<>();
        for (UnAddedTokenBean t : tokens) {
            if (have.add(key(t.type, t.id, t.contractAddress))) {
                // Address and chain go on the new row, not on the caller's bean.
                UnAddedTokenBean row = new UnAddedTokenBean(new TokenBean(t));
                row.address = address;
                row.nodeId = chain();
                rows.add(row);
            }
        }
        dao().insertInTx(rows);
    }

    /** Replaces the address's rows with the tokens. */
    public static void clearAndAdd(String address, List<UnAddedTokenBean> tokens) {
        // After the delete, only repeats within tokens are skipped.
        dao().deleteInTx(all(address));
        addUnAddAssets(tokens, address);
    }
}
