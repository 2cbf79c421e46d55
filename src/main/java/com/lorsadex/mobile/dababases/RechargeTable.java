/*
 * Adds rows to the recharge table through the shared SdkDbHelper.
 */
package com.lorsadex.mobile.dababases;

import android.content.ContentValues;
import android.content.Context;

/**
 * The recharge records of paid orders.
 */
public class RechargeTable {
    private final SdkDbHelper helper;

    private RechargeTable(SdkDbHelper helper) {
        this.helper = helper;
    }

    /**
     * Cheap to call: it makes a new wrapper each time over the one helper per application.
     */
    public static RechargeTable getInstance(Context context) {
        return new RechargeTable(SdkDbHelper.getInstance(context));
    }

    /** One row per order: a second add of the same order throws, so its totals are not added twice. */
    public long add(String username, String amount, String orderId) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("amount", amount);
        values.put("order_id", orderId);
        // Milliseconds since the epoch, taken from the device clock.
        values.put("time", System.currentTimeMillis());
        // Returns the new row id. A duplicate order id throws SQLiteConstraintException, but a
        // null one is not checked, because SQLite lets NULLs repeat under UNIQUE.
        return helper.getWritableDatabase().insertOrThrow(SdkDbHelper.RECHARGE, null, values);
    }
}
