/*
 * Maps UnAddedTokenBean objects to rows of one SQLite table through greenDAO's AbstractDao, keyed
 * by the auto-incremented dbId. The bindValues pair writes an entity's nine fields into a
 * statement, and readEntity reads a cursor row back in the same order. After an insert the new row
 * id is stored through updateKeyAfterInsert, and hasKey tells saved entities from new ones. Column
 * order in Properties, createTable, both bindValues and readEntity must match.
 */
package com.velrarex.wallet.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrarex.wallet.bean.token.UnAddedTokenBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UN_ADDED_TOKEN_BEAN" (catalogue tokens an address has not added), written in the form greenDAO's generator gives.
 */
public class UnAddedTokenBeanDao extends AbstractDao<UnAddedTokenBean, Long> {

    public static final String TABLENAME = "UN_ADDED_TOKEN_BEAN";

    /**
     * Properties of entity UnAddedTokenBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's 0-based position, used as the cursor offset
         * in readEntity; its statement parameter in bindValues is one higher, so dbId is parameter
         * 1 and logoUrl parameter 9.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property NodeId = new Property(2, String.class, "nodeId", false, "NODE_ID");
        /**
         * type is a primitive int, so its column is NOT NULL and it is the one field bound and
         * read with no null check.
         */
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Id = new Property(4, String.class, "id", false, "ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property ShortName = new Property(6, String.class, "shortName", false, "SHORT_NAME");
        public final static Property ContractAddress = new Property(7, String.class, "contractAddress", false, "CONTRACT_ADDRESS");
        public final static Property LogoUrl = new Property(8, String.class, "logoUrl", false, "LOGO_URL");
    }


    public UnAddedTokenBeanDao(DaoConfig config) {
        super(config);
    }

    public UnAddedTokenBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UN_ADDED_TOKEN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"ADDRESS\" TEXT ," + // 1: address
                "\"NODE_ID\" TEXT ," + // 2: nodeId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"ID\" TEXT ," + // 4: id
                "\"NAME\" TEXT ," + // 5: name
                "\"SHORT_NAME\" TEXT ," + // 6: shortName
                "\"CONTRACT_ADDRESS\" TEXT ," + // 7: contractAddress
                "\"LOGO_URL\" TEXT);"); // 8: logoUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UN_ADDED_TOKEN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UnAddedTokenBean entity) {
        // Clearing first resets every parameter to NULL, so a null field left unbound is stored as
        // NULL rather than keeping the statement's previous value.
        stmt.clearBindings();
        Long dbId = entity.dbId;
        // A null dbId leaves parameter 1 NULL, and the AUTOINCREMENT column then takes an id above
        // any used before, e.g. 6 when the largest ever was 5.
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
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UnAddedTokenBean entity) {
        // Same binding as the DatabaseStatement form above, for a plain Android SQLiteStatement;
        // the two must be changed together.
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
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset, null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UnAddedTokenBean readEntity(Cursor cursor, int offset) {
        UnAddedTokenBean entity = new UnAddedTokenBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UnAddedTokenBean entity, int offset) {
        // offset is where this entity's columns start in the cursor, so a query that selects other
        // columns first can still be read; a NULL column gives a null field.
        entity.dbId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.address = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.nodeId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // No isNull check here, relying on the NOT NULL column.
        entity.type = cursor.getInt(offset + 3);
        entity.id = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.name = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.shortName = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.contractAddress = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.logoUrl = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }

    @Override
    protected final Long updateKeyAfterInsert(UnAddedTokenBean entity, long rowId) {
        // Stores the row id SQLite gave the new row, so later updates and deletes find it by key.
        entity.dbId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(UnAddedTokenBean entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.dbId;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UnAddedTokenBean entity) {
        // The entity must not be null; a null dbId means it has not been inserted yet.
        return entity.dbId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True makes greenDAO write the new key back through updateKeyAfterInsert after an insert.
        return true;
    }

}
