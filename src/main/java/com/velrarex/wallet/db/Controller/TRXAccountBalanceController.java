/*
 * Keeps one SQLiteOpenHelper per application context over a database file holding a single table,
 * one row per address with its balance as a REAL. queryAll reads every row in no set order.
 * insertMultObject writes a whole list inside one transaction, so either every row of the list
 * lands or none does.
 */
package com.velrarex.wallet.db.Controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velrarex.wallet.bean.AccountBlanceOutput;
import com.velrarex.wallet.db.bean.TRXAccountBalanceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The local cache of TRX balances by address: the wallet manager writes the balances the backend
 * sent (insertMultObject), the wallet search and the manager's first display read them. A plain
 * SQLite table.
 */
public class TRXAccountBalanceController {
    private static TRXAccountBalanceController instance;
    private final Context context;
    private final SQLiteOpenHelper helper;

    private TRXAccountBalanceController(Context context) {
        // getInstance compares against this application context to decide whether to rebuild.
        this.context = context.getApplicationContext();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "trx_account_balance.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // ADDRESS is the primary key, so INSERT OR REPLACE overwrites an address's earlier
                // balance instead of adding a row.
                db.execSQL("CREATE TABLE TRXACCOUNT_BALANCE (ADDRESS TEXT PRIMARY KEY, TOTAL_TRX REAL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized TRXAccountBalanceController getInstance(Context context) {
        // Any context of the same application reuses the instance; a different application context
        // gets a new helper.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TRXAccountBalanceController(context);
        }
        return instance;
    }

    public List<TRXAccountBalanceBean> queryAll() {
        List<TRXAccountBalanceBean> list = new ArrayList<>();
        // try-with-resources closes the cursor even if a read throws; the database stays open in
        // the helper.
        try (Cursor cursor = helper.getReadableDatabase()
                .rawQuery("SELECT ADDRESS, TOTAL_TRX FROM TRXACCOUNT_BALANCE", null)) {
            while (cursor.moveToNext()) {
                list.add(new TRXAccountBalanceBean(cursor.getString(0), cursor.getDouble(1)));
            }
        }
        return list;
    }

    /** Stores (or replaces) each address's balance. */
    public void insertMultObject(List<AccountBlanceOutput.DataBean.BalanceListBean> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (AccountBlanceOutput.DataBean.BalanceListBean bean : list) {
                db.execSQL("INSERT OR REPLACE INTO TRXACCOUNT_BALANCE (ADDRESS, TOTAL_TRX) VALUES (?, ?)",
                        new Object[]{bean.getAddress(), bean.getBalance()});
            }
            // Without this mark, endTransaction rolls back every row of the batch; an empty list
            // commits nothing.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
