/*
 * Maps ShieldTokenNoteTxBean to the SHIELD_TOKEN_NOTE_TX_BEAN table. Properties gives each field
 * an ordinal: createTable uses it as the column position, bindValues binds the field at slot
 * ordinal + 1, and readEntity reads it at cursor column offset + ordinal. txid, rcm and memo
 * arrive already Base64-encoded by the bean and are stored as TEXT unchanged. The base AbstractDao
 * drives these methods for insert, update, load and save.
 */
package com.velrarex.wallet.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrarex.wallet.db.bean.ShieldTokenNoteTxBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SHIELD_TOKEN_NOTE_TX_BEAN" (notes of the shielded TRC10 token), written in the
 * form greenDAO's generator gives.
 */
public class ShieldTokenNoteTxBeanDao extends AbstractDao<ShieldTokenNoteTxBean, Long> {

    public static final String TABLENAME = "SHIELD_TOKEN_NOTE_TX_BEAN";

    /**
     * Properties of entity ShieldTokenNoteTxBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key field "id" lives in SQLite's "_id" column; the transaction's own output number
         * is the separate INDEX column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property Txid = new Property(2, String.class, "txid", false, "TXID");
        public final static Property Index = new Property(3, int.class, "index", false, "INDEX");
        public final static Property Value = new Property(4, long.class, "value", false, "VALUE");
        public final static Property Payment_address = new Property(5, String.class, "payment_address", false, "PAYMENT_ADDRESS");
        public final static Property Rcm = new Property(6, String.class, "rcm", false, "RCM");
        public final static Property Memo = new Property(7, String.class, "memo", false, "MEMO");
        /**
         * Named exactly as the bean's is_spend field, so query builders must use Is_spend rather
         * than any other spelling.
         */
        public final static Property Is_spend = new Property(8, boolean.class, "is_spend", false, "IS_SPEND");
    }


    public ShieldTokenNoteTxBeanDao(DaoConfig config) {
        super(config);
    }

    public ShieldTokenNoteTxBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint produces a plain CREATE, which fails if the table already exists;
        // onCreate passes false because the database is new there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // index, value and is_spend are primitives and so NOT NULL; the text columns accept NULL.
        // The unique index added next matches the bean's @Index on address, txid and index. As a
        // result, the same output seen twice for one address, for example txid T at output 0,
        // cannot form two rows; a second plain insert fails, while insertOrReplace overwrites the
        // old row.
        db.execSQL("CREATE TABLE " + constraint + "\"SHIELD_TOKEN_NOTE_TX_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"TXID\" TEXT," + // 2: txid
                "\"INDEX\" INTEGER NOT NULL ," + // 3: index
                "\"VALUE\" INTEGER NOT NULL ," + // 4: value
                "\"PAYMENT_ADDRESS\" TEXT," + // 5: payment_address
                "\"RCM\" TEXT," + // 6: rcm
                "\"MEMO\" TEXT," + // 7: memo
                "\"IS_SPEND\" INTEGER NOT NULL );"); // 8: is_spend
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SHIELD_TOKEN_NOTE_TX_BEAN_ADDRESS_TXID_INDEX ON \"SHIELD_TOKEN_NOTE_TX_BEAN\"" +
                " (\"ADDRESS\" ASC,\"TXID\" ASC,\"INDEX\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHIELD_TOKEN_NOTE_TX_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShieldTokenNoteTxBean entity) {
        // Bindings from the previous row are cleared, so skipping a null field leaves NULL rather
        // than the last row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving the id slot NULL lets AUTOINCREMENT assign a row id, which updateKeyAfterInsert
        // then copies onto the bean.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
        String txid = entity.getTxid();
        if (txid != null) {
            stmt.bindString(3, txid);
        }
        // The output index is bound at slot 4, which is ordinal 3 + 1, before value at slot 5.
        stmt.bindLong(4, entity.getIndex());
        stmt.bindLong(5, entity.getValue());
        String payment_address = entity.getPayment_address();
        if (payment_address != null) {
            stmt.bindString(6, payment_address);
        }
        String rcm = entity.getRcm();
        if (rcm != null) {
            stmt.bindString(7, rcm);
        }
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(8, memo);
        }
        // is_spend is written as 1 or 0, the form that readEntity decodes.
        stmt.bindLong(9, entity.getIs_spend() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShieldTokenNoteTxBean entity) {
        // Must mirror the DatabaseStatement overload slot for slot; the two differ only in the
        // statement type that greenDAO hands in.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
        String txid = entity.getTxid();
        if (txid != null) {
            stmt.bindString(3, txid);
        }
        stmt.bindLong(4, entity.getIndex());
        stmt.bindLong(5, entity.getValue());
        String payment_address = entity.getPayment_address();
        if (payment_address != null) {
            stmt.bindString(6, payment_address);
        }
        String rcm = entity.getRcm();
        if (rcm != null) {
            stmt.bindString(7, rcm);
        }
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(8, memo);
        }
        stmt.bindLong(9, entity.getIs_spend() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0 because Id has ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShieldTokenNoteTxBean readEntity(Cursor cursor, int offset) {
        ShieldTokenNoteTxBean entity = new ShieldTokenNoteTxBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShieldTokenNoteTxBean entity, int offset) {
        // Each nullable column is checked with isNull first, because getString and getLong cannot
        // express NULL; NOT NULL columns are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTxid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIndex(cursor.getInt(offset + 3));
        entity.setValue(cursor.getLong(offset + 4));
        entity.setPayment_address(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRcm(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMemo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any nonzero short decodes as true, matching the 1 or 0 stored by bindValues.
        entity.setIs_spend(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ShieldTokenNoteTxBean entity, long rowId) {
        // After an insert the bean carries its row id, so hasKey becomes true and a later save
        // updates this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShieldTokenNoteTxBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShieldTokenNoteTxBean entity) {
        // Decides insert versus update for save: a null id means the row has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
