/*
 * Static fan-out hub: proxies register once, and every static event method calls the same method
 * on each registered ADProxyAdapter in registration order. Registration and the snapshot are both
 * synchronized on the class. Events iterate over a copy, so a proxy registered during a dispatch
 * misses that event and the loop cannot hit a ConcurrentModificationException.
 */
package com.lorsadex.mobile.thirdSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each SDK event to every registered analytics proxy.
 */
public class ADCenter {
    /**
     * No duplicate check: a proxy registered twice receives every event twice.
     */
    private static final List<ADProxyAdapter> proxies = new ArrayList<>();

    public static synchronized void register(ADProxyAdapter proxy) {
        proxies.add(proxy);
    }

    private static synchronized List<ADProxyAdapter> all() {
        // The copy is made under the lock, so dispatch runs the proxy callbacks without holding
        // it.
        return new ArrayList<>(proxies);
    }

    public static void initComplete() {
        for (ADProxyAdapter p : all()) p.initComplete();
    }

    public static void onResume() {
        for (ADProxyAdapter p : all()) p.onResume();
    }

    public static void onPause() {
        for (ADProxyAdapter p : all()) p.onPause();
    }

    public static void onLogin(String loginBean) {
        for (ADProxyAdapter p : all()) p.onLogin(loginBean);
    }

    public static void onRegister(String userID, String registerName, boolean isSuccess) {
        for (ADProxyAdapter p : all()) p.onRegister(userID, registerName, isSuccess);
    }

    /**
     * Arguments pass through unchanged; with no proxies registered, every event method does
     * nothing.
     */
    public static void onPay(String orderid, float doller, boolean isSuccess, boolean isExempt) {
        for (ADProxyAdapter p : all()) p.onPay(orderid, doller, isSuccess, isExempt);
    }

    public static void setRechargeNum(String phase) {
        for (ADProxyAdapter p : all()) p.setRechargeNum(phase);
    }

    public static void common(String type, String event) {
        for (ADProxyAdapter p : all()) p.common(type, event);
    }
}
