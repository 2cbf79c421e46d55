/*
 * Holds the loopback addresses the SDK talks to; every request shown here posts to BASE_URL.
 */
package com.lorsadex.mobile.constant;

/**
 * Addresses of the SDK's server: the stand-in on this machine.
 */
public class URLConstant {
    public static final String BASE_URL = "http://127.0.0.1:18350/";
    // The pay-result WebSocket beside it.
    public static final String WS_URL = "ws://127.0.0.1:18351/";
}
