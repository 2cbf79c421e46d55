package com.bytedance.applog.game;

import android.util.Log;

import com.bytedance.applog.AppLog;

/**
 * Stand-in for ByteDance AppLog's GameReportHelper (analytics service): each call is logged under
 * the tag "AppLog".
 */
public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(AppLog.TAG, "onEventRegister " + method + " " + isSuccess);
    }

    /**
     * Only logs, whereas AppLog's helper reports a purchase event.
     */
    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(AppLog.TAG, "onEventPurchase " + contentType + " " + contentName + " " + contentId + " " + contentNum
                + " " + paymentChannel + " " + currency + " " + isSuccess + " " + currencyAmount);
    }
}
