/*
 * Base class for analytics channels with empty hooks. A subclass overrides only the events it
 * cares about and inherits no-ops for the rest.
 */
package com.lorsadex.mobile.thirdSDK;

/**
 * An analytics channel ADCenter forwards the SDK's events to; each event does nothing by default.
 */
public class ADProxyAdapter {
    public void initComplete() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLogin(String loginBean) {
    }

    public void onRegister(String userID, String registerName, boolean isSuccess) {
    }

    public void onPay(String orderid, float doller, boolean isSuccess, boolean isExempt) {
    }

    public void setRechargeNum(String phase) {
    }

    public void common(String type, String event) {
    }
}
