/*
 * An immutable pair of an HTTP status and a body, which HttpUtils checks against 200 before
 * calling back.
 */
package com.lorsadex.mobile.http.Processor;

/**
 * A finished request: the HTTP status (-1 when it failed) and the body.
 */
public class HttpCallResult {
    private final int state;
    private final String result;

    public HttpCallResult(int state, String result) {
        this.state = state;
        this.result = result;
    }

    public int getState() {
        return state;
    }

    public String getResult() {
        return result;
    }
}
