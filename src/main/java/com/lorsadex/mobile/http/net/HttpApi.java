/*
 * Builds the pay-result request with ReqMsgUtil and posts it through CallHttpRequest, blocking
 * until the reply or the -1 failure result comes back.
 */
package com.lorsadex.mobile.http.net;

import com.lorsadex.mobile.constant.URLConstant;
import com.lorsadex.mobile.http.Processor.HttpCallResult;
import com.lorsadex.mobile.http.ReqMsgUtil;

/**
 * Synchronous requests, for callers already off the main thread.
 */
public class HttpApi {
    public HttpCallResult payResult(String orderid) {
        return CallHttpRequest.post(URLConstant.BASE_URL, ReqMsgUtil.getInstance().payResult(orderid));
    }
}
