/*
 * Opens version 1 of the database file and creates both tables on first open; RechargeTable gets
 * the helper through getInstance.
 */
package com.lorsadex.mobile.dababases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: recharge records and the orders awaiting their result report.
 */
public class SdkDbHelper extends SQLiteOpenHelper {
    public static final String RECHARGE = "recharge";
    public static final String ORDER_INFO = "order_info";
    /**
     * Replaced whenever getInstance receives a different application context, compared by
     * identity.
     */
    private static SdkDbHelper instance;
    /**
     * The application context this helper was made for, which getInstance compares against.
     */
    private Context app;

    private SdkDbHelper(Context context) {
        super(context, "chitu_sdk.db", null, 1);
    }

    /** One helper per application (a new application, as in a fresh test, gets a new one). */
    public static synchronized SdkDbHelper getInstance(Context context) {
        // Uses the application context, so the helper does not keep an activity alive.
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new SdkDbHelper(app);
            instance.app = app;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // order_id is UNIQUE here, which makes RechargeTable.add reject a second row for the same
        // order.
        db.execSQL("CREATE TABLE " + RECHARGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, amount TEXT, order_id TEXT UNIQUE, time INTEGER)");
        db.execSQL("CREATE TABLE " + ORDER_INFO + " (id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
