/*
 * Maps TokenBean to the TOKEN_BEAN table, reading and writing the bean's fields directly rather
 * than through getters. The primary key is the Long field dbId in column "_id"; the String field
 * id is an ordinary data column named ID. Properties fixes the column order that createTable, both
 * bindValues overloads and readEntity share: property ordinal n is column n, statement slot n + 1
 * and cursor column offset + n. The table has no unique index, so the database itself does not
 * stop the same token from being stored twice for one address.
 */
package com.velrarex.wallet.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrarex.wallet.bean.token.TokenBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TOKEN_BEAN" (tokens an address has added to its home list), written in the form greenDAO's generator gives.
 */
public class TokenBeanDao extends AbstractDao<TokenBean, Long> {

    public static final String TABLENAME = "TOKEN_BEAN";

    /**
     * Properties of entity TokenBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * DbId is the key property; use it rather than Id for lookups by key, because Id refers to
         * the token's String ID column.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property NodeId = new Property(2, String.class, "nodeId", false, "NODE_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        /**
         * Holds the bean's String id as data; it is neither the row key nor unique.
         */
        public final static Property Id = new Property(4, String.class, "id", false, "ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property ShortName = new Property(6, String.class, "shortName", false, "SHORT_NAME");
        public final static Property ContractAddress = new Property(7, String.class, "contractAddress", false, "CONTRACT_ADDRESS");
        public final static Property LogoUrl = new Property(8, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property Precision = new Property(9, int.class, "precision", false, "PRECISION");
        public final static Property IsOfficial = new Property(10, int.class, "isOfficial", false, "IS_OFFICIAL");
        /**
         * Doubles map to REAL columns, and readEntity reads them back with getDouble.
         */
        public final static Property Balance = new Property(11, double.class, "balance", false, "BALANCE");
        public final static Property BalanceStr = new Property(12, String.class, "balanceStr", false, "BALANCE_STR");
        public final static Property Price = new Property(13, double.class, "price", false, "PRICE");
        public final static Property Top = new Property(14, int.class, "top", false, "TOP");
        /**
         * doDb is the last ordinal, 15, so it binds at slot 16 and reads from cursor column offset
         * + 15.
         */
        public final static Property DoDb = new Property(15, int.class, "doDb", false, "DO_DB");
    }


    public TokenBeanDao(DaoConfig config) {
        super(config);
    }

    public TokenBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false a repeat call fails on the existing table; DevOpenHelper's
        // upgrade drops the table first, so it then succeeds.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // int and double fields (type, precision, isOfficial, balance, price, top, doDb) are NOT
        // NULL because primitives always have a value; String fields stay nullable TEXT. No index
        // follows, unlike the two shield tables.
        db.execSQL("CREATE TABLE " + constraint + "\"TOKEN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"ADDRESS\" TEXT ," + // 1: address
                "\"NODE_ID\" TEXT ," + // 2: nodeId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"ID\" TEXT ," + // 4: id
                "\"NAME\" TEXT ," + // 5: name
                "\"SHORT_NAME\" TEXT ," + // 6: shortName
                "\"CONTRACT_ADDRESS\" TEXT ," + // 7: contractAddress
                "\"LOGO_URL\" TEXT ," + // 8: logoUrl
                "\"PRECISION\" INTEGER NOT NULL ," + // 9: precision
                "\"IS_OFFICIAL\" INTEGER NOT NULL ," + // 10: isOfficial
                "\"BALANCE\" REAL NOT NULL ," + // 11: balance
                "\"BALANCE_STR\" TEXT ," + // 12: balanceStr
                "\"PRICE\" REAL NOT NULL ," + // 13: price
                "\"TOP\" INTEGER NOT NULL ," + // 14: top
                "\"DO_DB\" INTEGER NOT NULL);"); // 15: doDb
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOKEN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TokenBean entity) {
        // Clearing first makes every skipped null field bind as NULL instead of a value left over
        // from the previous row.
        stmt.clearBindings();
        Long dbId = entity.dbId;
        // A null dbId leaves slot 1 NULL, so SQLite assigns the next AUTOINCREMENT value, which
        // updateKeyAfterInsert copies back.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        String address = entity.address;
        if (address != null) {
            stmt.bindString(2, address);
        }
        String nodeId = entity.nodeId;
        if (nodeId != null) {
            stmt.bindString(3, nodeId);
        }
        // type is bound as a long at slot 4 (ordinal 3 + 1), right after the nullable nodeId.
        stmt.bindLong(4, entity.type);
        String id = entity.id;
        if (id != null) {
            stmt.bindString(5, id);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(6, name);
        }
        String shortName = entity.shortName;
        if (shortName != null) {
            stmt.bindString(7, shortName);
        }
        String contractAddress = entity.contractAddress;
        if (contractAddress != null) {
            stmt.bindString(8, contractAddress);
        }
        String logoUrl = entity.logoUrl;
        if (logoUrl != null) {
            stmt.bindString(9, logoUrl);
        }
        stmt.bindLong(10, entity.precision);
        stmt.bindLong(11, entity.isOfficial);
        // balance goes to slot 12 as a double, while balanceStr follows at slot 13 as nullable
        // text, so both forms of the balance are stored side by side.
        stmt.bindDouble(12, entity.balance);
        String balanceStr = entity.balanceStr;
        if (balanceStr != null) {
            stmt.bindString(13, balanceStr);
        }
        stmt.bindDouble(14, entity.price);
        stmt.bindLong(15, entity.top);
        // The sixteen slots run from 1 to 16 without gaps, which the INSERT built from Properties
        // expects.
        stmt.bindLong(16, entity.doDb);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TokenBean entity) {
        // The same bindings as the DatabaseStatement overload, for the platform SQLiteStatement;
        // keep the two identical whenever a column is added or reordered.
        stmt.clearBindings();
        Long dbId = entity.dbId;
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        String address = entity.address;
        if (address != null) {
            stmt.bindString(2, address);
        }
        String nodeId = entity.nodeId;
        if (nodeId != null) {
            stmt.bindString(3, nodeId);
        }
        stmt.bindLong(4, entity.type);
        String id = entity.id;
        if (id != null) {
            stmt.bindString(5, id);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(6, name);
        }
        String shortName = entity.shortName;
        if (shortName != null) {
            stmt.bindString(7, shortName);
        }
        String contractAddress = entity.contractAddress;
        if (contractAddress != null) {
            stmt.bindString(8, contractAddress);
        }
        String logoUrl = entity.logoUrl;
        if (logoUrl != null) {
            stmt.bindString(9, logoUrl);
        }
        stmt.bindLong(10, entity.precision);
        stmt.bindLong(11, entity.isOfficial);
        stmt.bindDouble(12, entity.balance);
        String balanceStr = entity.balanceStr;
        if (balanceStr != null) {
            stmt.bindString(13, balanceStr);
        }
        stmt.bindDouble(14, entity.price);
        stmt.bindLong(15, entity.top);
        stmt.bindLong(16, entity.doDb);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // dbId is read from offset + 0, and NULL maps to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TokenBean readEntity(Cursor cursor, int offset) {
        // A new bean is built and filled by the overload below, which base-class refresh calls can
        // also use to refill an existing bean.
        TokenBean entity = new TokenBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TokenBean entity, int offset) {
        // String columns are guarded with isNull because NULL must become a Java null; the int and
        // double columns are NOT NULL and are read directly.
        entity.dbId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.address = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.nodeId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.type = cursor.getInt(offset + 3);
        entity.id = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.name = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.shortName = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.contractAddress = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.logoUrl = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.precision = cursor.getInt(offset + 9);
        entity.isOfficial = cursor.getInt(offset + 10);
        // Column offset + 11 holds balance, since Balance has ordinal 11; with offset 0 that is
        // column 11.
        entity.balance = cursor.getDouble(offset + 11);
        entity.balanceStr = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.price = cursor.getDouble(offset + 13);
        entity.top = cursor.getInt(offset + 14);
        entity.doDb = cursor.getInt(offset + 15);
    }

    @Override
    protected final Long updateKeyAfterInsert(TokenBean entity, long rowId) {
        // Sets dbId, the key field, rather than the String id field.
        entity.dbId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(TokenBean entity) {
        if (entity != null) {
            // Returns dbId, or null for a null bean, so the base class can look up or delete rows
            // by key.
            return entity.dbId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TokenBean entity) {
        // save inserts a bean whose dbId is null and updates one that has a dbId.
        return entity.dbId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows of TokenBean may be updated in place by the base DAO.
        return true;
    }

}
