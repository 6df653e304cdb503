/*
 * Maps ShieldNotesBean to the SHIELD_NOTES_BEAN table through greenDAO's AbstractDao. The ordinal
 * of each entry in Properties fixes that field's column position: createTable lays the columns out
 * in that order, both bindValues overloads write each field to statement slot ordinal + 1, and
 * readEntity reads it back from cursor column offset + ordinal. The base class calls bindValues
 * for inserts and updates, updateKeyAfterInsert after an insert, and hasKey to choose between
 * insert and update, so all of these must keep the same column order.
 */
package com.velrarex.wallet.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrarex.wallet.db.bean.ShieldNotesBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SHIELD_NOTES_BEAN" (notes of shielded TRC20 contracts), written in the form
 * greenDAO's generator gives.
 */
public class ShieldNotesBeanDao extends AbstractDao<ShieldNotesBean, Long> {

    public static final String TABLENAME = "SHIELD_NOTES_BEAN";

    /**
     * Properties of entity ShieldNotesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key; the Java field "id" is stored in SQLite's
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property ShieledAddress = new Property(2, String.class, "shieledAddress", false, "SHIELED_ADDRESS");
        public final static Property Value = new Property(3, long.class, "value", false, "VALUE");
        public final static Property PaymentAddress = new Property(4, String.class, "paymentAddress", false, "PAYMENT_ADDRESS");
        public final static Property Rcm = new Property(5, String.class, "rcm", false, "RCM");
        public final static Property Memo = new Property(6, String.class, "memo", false, "MEMO");
        public final static Property Position = new Property(7, long.class, "position", false, "POSITION");
        public final static Property IsSpent = new Property(8, boolean.class, "isSpent", false, "IS_SPENT");
        /**
         * INDEX is an SQL keyword, which is why the table and index statements below always quote
         * it.
         */
        public final static Property Index = new Property(9, int.class, "index", false, "INDEX");
        public final static Property Txid = new Property(10, String.class, "txid", false, "TXID");
    }


    public ShieldNotesBeanDao(DaoConfig config) {
        super(config);
    }

    public ShieldNotesBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true both statements do nothing on an existing table and index; with
        // false a second call fails because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields (value, position, isSpent, index) are NOT NULL because they always
        // carry a value, while the object fields are nullable TEXT. The unique index created next
        // rejects a second row with the same address, shielded address and position. For example,
        // two notes for address A and shielded address S at position 7 cannot both be inserted, so
        // storing a note again needs insertOrReplace or an update by id.
        db.execSQL("CREATE TABLE " + constraint + "\"SHIELD_NOTES_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"SHIELED_ADDRESS\" TEXT," + // 2: shieledAddress
                "\"VALUE\" INTEGER NOT NULL ," + // 3: value
                "\"PAYMENT_ADDRESS\" TEXT," + // 4: paymentAddress
                "\"RCM\" TEXT," + // 5: rcm
                "\"MEMO\" TEXT," + // 6: memo
                "\"POSITION\" INTEGER NOT NULL ," + // 7: position
                "\"IS_SPENT\" INTEGER NOT NULL ," + // 8: isSpent
                "\"INDEX\" INTEGER NOT NULL ," + // 9: index
                "\"TXID\" TEXT);"); // 10: txid
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SHIELD_NOTES_BEAN_ADDRESS_SHIELED_ADDRESS_POSITION ON \"SHIELD_NOTES_BEAN\"" +
                " (\"ADDRESS\" ASC,\"SHIELED_ADDRESS\" ASC,\"POSITION\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHIELD_NOTES_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShieldNotesBean entity) {
        // A statement is reused for many rows, so earlier bindings are cleared first; a null field
        // is then skipped and its slot stays NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id binds NULL, so AUTOINCREMENT picks the next row id, which updateKeyAfterInsert
        // then writes back to the bean.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
        String shieledAddress = entity.getShieledAddress();
        if (shieledAddress != null) {
            stmt.bindString(3, shieledAddress);
        }
        stmt.bindLong(4, entity.getValue());
        String paymentAddress = entity.getPaymentAddress();
        if (paymentAddress != null) {
            stmt.bindString(5, paymentAddress);
        }
        String rcm = entity.getRcm();
        if (rcm != null) {
            stmt.bindString(6, rcm);
        }
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(7, memo);
        }
        stmt.bindLong(8, entity.getPosition());
        // The boolean is stored as 1 or 0, and readEntity reads any nonzero value back as true.
        stmt.bindLong(9, entity.getIsSpent() ? 1L : 0L);
        stmt.bindLong(10, entity.getIndex());
        String txid = entity.getTxid();
        if (txid != null) {
            stmt.bindString(11, txid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShieldNotesBean entity) {
        // Makes the same bindings as the DatabaseStatement overload, but for the platform
        // statement type; a change to one must be made to both, or the rows written will differ by
        // code path.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
        String shieledAddress = entity.getShieledAddress();
        if (shieledAddress != null) {
            stmt.bindString(3, shieledAddress);
        }
        stmt.bindLong(4, entity.getValue());
        String paymentAddress = entity.getPaymentAddress();
        if (paymentAddress != null) {
            stmt.bindString(5, paymentAddress);
        }
        String rcm = entity.getRcm();
        if (rcm != null) {
            stmt.bindString(6, rcm);
        }
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(7, memo);
        }
        stmt.bindLong(8, entity.getPosition());
        stmt.bindLong(9, entity.getIsSpent() ? 1L : 0L);
        stmt.bindLong(10, entity.getIndex());
        String txid = entity.getTxid();
        if (txid != null) {
            stmt.bindString(11, txid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is zero unless the query
        // selects other columns before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShieldNotesBean readEntity(Cursor cursor, int offset) {
        ShieldNotesBean entity = new ShieldNotesBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShieldNotesBean entity, int offset) {
        // Column offset + n holds property ordinal n; with offset 0, for example, position comes
        // from column 7 and isSpent from column 8.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShieledAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.getLong(offset + 3));
        entity.setPaymentAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRcm(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMemo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPosition(cursor.getLong(offset + 7));
        // Reading a short and comparing it with zero matches the 1 or 0 that bindValues wrote.
        entity.setIsSpent(cursor.getShort(offset + 8) != 0);
        entity.setIndex(cursor.getInt(offset + 9));
        entity.setTxid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(ShieldNotesBean entity, long rowId) {
        // Puts the new SQLite row id on the bean, so a later update or delete of the same object
        // targets the row just inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShieldNotesBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShieldNotesBean entity) {
        // A bean without an id counts as new, so save inserts it; a bean with an id is updated
        // instead.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that stored rows of this entity may be updated in place.
        return true;
    }

}
