/*
 * Started service that opens a WebSocket to WS_URL with the stored order id as a query parameter,
 * then waits for pushed messages. When a message's trimmed text equals that id, it moves to the
 * main thread, asks the current pay presenter, if any, to query the order and return to the pay
 * view, and stops itself. Each start replaces any previous socket, and onDestroy closes whichever
 * one is open.
 */
package com.lorsadex.mobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lorsadex.mobile.SDKConfig;
import com.lorsadex.mobile.constant.URLConstant;
import com.lorsadex.mobile.ui.weight.pop.pay.PayContract;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * Waits on the server's WebSocket for the stored order to be paid, then lets the pay presenter
 * query it, and stops.
 */
public class PayResultWebSocketService extends Service {
    /**
     * Socket callbacks arrive on the client's own thread, so this main-looper handler carries the
     * presenter call and stopSelf over to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebSocketClient client;

    public static void start(Context context) {
        context.startService(new Intent(context, PayResultWebSocketService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read on every start, so a start after a new order_id is stored watches the new order.
        // The value is an empty string when nothing is stored.
        final String orderId = SpHelperUtil.getInstance(getApplicationContext()).get("order_id", "");
        // The previous socket is closed before it is replaced, so only one connection watches at a
        // time.
        if (client != null) {
            client.close();
        }
        client = new WebSocketClient(URI.create(URLConstant.WS_URL + "?order_id=" + orderId)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                LogUtil.i("pay result socket open: " + orderId);
            }

            @Override
            public void onMessage(String message) {
                // The server pushes the id of each order that gets paid.
                if (!orderId.equals(message.trim())) {
                    // A message for any other order is ignored and the socket stays open.
                    return;
                }
                LogUtil.i("pay result socket: paid " + orderId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PayContract.Presenter presenter = SDKConfig.getPresenter();
                        if (presenter != null) {
                            presenter.queryOrderid_backToPayView();
                        }
                        // stopSelf leads to onDestroy, which closes the socket.
                        stopSelf();
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                LogUtil.i("pay result socket closed: " + reason);
            }

            @Override
            public void onError(Exception ex) {
                LogUtil.e("pay result socket: " + ex);
            }
        };
        client.connect();
        // START_NOT_STICKY means the system does not recreate the service after killing it, so the
        // wait ends there.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // client is still null if the service is destroyed before any start command ran.
        if (client != null) {
            client.close();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
