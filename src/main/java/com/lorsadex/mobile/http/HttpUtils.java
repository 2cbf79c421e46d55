/*
 * Runs each POST on a cached thread pool through CallHttpRequest, logs the status and body, then
 * posts the outcome to the main looper. There a null callback ends the call, and a non-200 status
 * goes to onFailed with the body. A 200 answer is turned into cls by Gson when cls is given, and
 * onSuccess then gets both the raw body and the model.
 */
package com.lorsadex.mobile.http;

import android.os.Handler;
import android.os.Looper;

import com.lorsadex.mobile.http.Processor.HttpCallResult;
import com.lorsadex.mobile.http.net.CallHttpRequest;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.json.GsonUtil;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request off the main thread and answers on the main thread.
 */
public class HttpUtils {
    private static final HttpUtils instance = new HttpUtils();
    /**
     * A cached pool makes threads as needed and reuses them, so slow requests do not queue behind
     * each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpUtils getInstance() {
        return instance;
    }

    public void post(final String url, final String reqmsg, final IHttpCallBack callBack, final Class<?> cls) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpCallResult result = CallHttpRequest.post(url, reqmsg);
                LogUtil.i("http " + result.getState() + " " + result.getResult());
                // Callbacks run on the main thread, so they may touch views, as the login dialog
                // does.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        // Only status 200 counts as success; the -1 of a failed connection lands
                        // here too.
                        if (result.getState() != HttpURLConnection.HTTP_OK) {
                            callBack.onFailed(result.getResult(), null);
                            return;
                        }
                        Object data;
                        try {
                            // With no class, the callback gets null data and must parse msg
                            // itself, as ChituSDK.requestInit does.
                            data = cls == null ? null : GsonUtil.getInstance().toModel(result.getResult(), cls);
                        } catch (Exception e) {
                            callBack.onFailed(e.toString(), null);
                            return;
                        }
                        callBack.onSuccess(result.getResult(), data);
                    }
                });
            }
        });
    }
}
