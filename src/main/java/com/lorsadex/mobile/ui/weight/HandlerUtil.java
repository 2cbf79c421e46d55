/*
 * Handler on the main looper that passes every message to a callback, so messages sent from any
 * thread are handled on the main thread.
 */
package com.lorsadex.mobile.ui.weight;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler that hands its messages to a callback.
 */
public class HandlerUtil {

    public interface BaseHandlerCallBack {
        void handleMessageBack(Message msg);
    }

    public static class BaseHandler extends Handler {
        private final BaseHandlerCallBack callBack;

        public BaseHandler(BaseHandlerCallBack callBack) {
            // The main looper is fixed, so the handler can be made on any thread.
            super(Looper.getMainLooper());
            this.callBack = callBack;
        }

        @Override
        public void handleMessage(Message msg) {
            callBack.handleMessageBack(msg);
        }
    }
}
