/*
 * Caches the recommended-token data as one Gson-serialised JSON text row in a table that db()
 * creates on demand. clearAndAdd deletes and then inserts, so it leaves exactly one row.
 * getRecommendHomeData parses the first row back, or returns null when the table is empty.
 */
package com.velrarex.wallet.business.tabassets.db;

import android.database.Cursor;

import com.google.gson.Gson;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.bean.asset.RecommendAssetsHomeData;
import com.velrarex.wallet.db.dao.DaoUtils;

import org.greenrobot.greendao.database.Database;

/**
 * The last recommended token list, cached as one JSON row in the local database.
 */
public class RecommendAssetsHomeDataDaoManager {

    private static Database db() {
        Database db = DaoUtils.getInstance(AppContextUtil.getContext()).getDaoSession().getDatabase();
        // Runs on every access, so no separate setup step is needed. IF NOT EXISTS makes the
        // statement do nothing once the table exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"RECOMMEND_ASSETS_HOME_DATA\" (\"JSON\" TEXT)");
        return db;
    }

    public static void clear() {
        db().execSQL("DELETE FROM \"RECOMMEND_ASSETS_HOME_DATA\"");
    }

    public static void clearAndAdd(RecommendAssetsHomeData data) {
        Database db = db();
        db.execSQL("DELETE FROM \"RECOMMEND_ASSETS_HOME_DATA\"");
        db.execSQL("INSERT INTO \"RECOMMEND_ASSETS_HOME_DATA\" (\"JSON\") VALUES (?)", new Object[]{new Gson().toJson(data)});
    }

    /** Null when nothing is cached. */
    public static RecommendAssetsHomeData getRecommendHomeData() {
        try (Cursor c = db().rawQuery("SELECT \"JSON\" FROM \"RECOMMEND_ASSETS_HOME_DATA\"", null)) {
            // Reads only the first row. An empty table gives null instead of a parse.
            return c.moveToFirst() ? new Gson().fromJson(c.getString(0), RecommendAssetsHomeData.class) : null;
        }
    }
}
