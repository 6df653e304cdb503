package com.velrarex.wallet.db.dao;

import android.content.Context;

import com.velrarex.wallet.db.greendao.DaoMaster;
import com.velrarex.wallet.db.greendao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The app's database ("wallet.db") and its DAO session, one per running application.
 */
public class DaoUtils {
    private static final String DB_NAME = "wallet.db";
    private static DaoUtils instance;
    private final Context app;
    private final DaoSession daoSession;

    private DaoUtils(Context app) {
        this.app = app;
        // No identity scope: each read gives new beans, whose switch state is the screen's own.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(app, DB_NAME).getWritableDb())
                .newSession(IdentityScopeType.None);
    }

    /**
     * The instance is keyed to the application context. When a different one arrives, the old
     * database is closed before a new helper opens the file, so this class keeps one connection
     * open at a time.
     */
    public static synchronized DaoUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            if (instance != null) {
                instance.daoSession.getDatabase().close();
            }
            instance = new DaoUtils(app);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** Every stored row of the entity's table. */
    public <T> List<T> QueryAll(Class<T> clazz) {
        // With no identity scope, each call reads the table again and returns new objects. An
        // empty table gives an empty list.
        return daoSession.loadAll(clazz);
    }
}
