/*
 * Receives a request's outcome on the main thread: the raw body as msg, and data as the parsed
 * model or null.
 */
package com.lorsadex.mobile.http;

public interface IHttpCallBack {
    <T> void onSuccess(String msg, T data);

    <T> void onFailed(String msg, T data);
}
