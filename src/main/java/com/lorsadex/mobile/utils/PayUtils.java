/*
 * Saves and deletes order ids in the ORDER_INFO table of the SDK's database.
 */
package com.lorsadex.mobile.utils;

import android.content.ContentValues;
import android.content.Context;

import com.lorsadex.mobile.dababases.SdkDbHelper;

/**
 * The local rows of orders whose result is not reported yet.
 */
public class PayUtils {

    /** Returns the new row id, or -1 on failure. */
    public static long saveData(Context context, String orderId) {
        ContentValues values = new ContentValues();
        values.put("order_id", orderId);
        // Each call adds a new row, so saving the same id twice leaves two rows.
        return SdkDbHelper.getInstance(context).getWritableDatabase().insert(SdkDbHelper.ORDER_INFO, null, values);
    }

    /** True when a row of the order was deleted. */
    public static boolean deleteOrderInfo(Context context, String orderId) {
        // Deletes every row with the id, duplicates included.
        return SdkDbHelper.getInstance(context).getWritableDatabase()
                .delete(SdkDbHelper.ORDER_INFO, "order_id = ?", new String[]{orderId}) > 0;
    }
}
