// Stand-in for the SDK's server (a game's, billing and sign-in server, not rebuilt): it keeps
// accounts, sessions, roles, orders and spins in memory and answers the SDK's requests on this machine.
package com.lorsadex.server;

import com.lorsadex.mobile.utils.AESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class SdkServer {
    public static final int HTTP_PORT = 18350;
    public static final int WS_PORT = 18351;
    private static SdkServer running;

    public final ServerState state;
    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    private final Map<String, Action> pages = new ConcurrentHashMap<>();
    private final WebSocketServer ws;

    public interface Action {
        Reply answer(JSONObject req, Account acc) throws Exception;
    }

    /** Starts the stand-in once per JVM and returns it. */
    public static synchronized SdkServer start() {
        if (running == null) {
            try {
                running = new SdkServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    private SdkServer() throws Exception {
        state = new ServerState("stubs/server/settings.json");
        on("init", (req, acc) -> Reply.ok(new JSONObject().put("data", state.settings.getJSONObject("init"))));
        get("img/", (req, acc) -> new Reply("image/png", png()));
        AccountActions.register(this);
        PayActions.register(this);
        SpinActions.register(this);
        ProfileActions.register(this);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", WS_PORT)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                log("ws open " + handshake.getResourceDescriptor());
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                log("ws error " + ex);
            }

            @Override
            public void onStart() {
            }
        };
        ws.setReuseAddr(true);
        ws.start();
        log("listening on 127.0.0.1:" + HTTP_PORT + " and ws " + WS_PORT);
    }

    public void on(String action, Action a) {
        actions.put(action, a);
    }

    public void get(String pathPrefix, Action a) {
        pages.put(pathPrefix, a);
    }

    /** Sends a text to every WebSocket client. */
    public void push(String text) {
        ws.broadcast(text);
    }

    private void handle(HttpExchange exchange) {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            JSONObject query = query(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONObject req = new JSONObject(AESUtil.decrypt(body, query.getString("iv")));
                log("request " + req);
                Action action = actions.get(req.optString("action"));
                Account acc = state.sessions.get(req.optString("session_id"));
                reply = action == null ? Reply.fail("unknown action") : action.answer(req, acc);
            } else {
                reply = null;
                for (Map.Entry<String, Action> page : pages.entrySet()) {
                    if (path.startsWith(page.getKey())) {
                        query.put("path", path);
                        reply = page.getValue().answer(query, state.sessions.get(query.optString("session_id")));
                    }
                }
                if (reply == null) {
                    send(exchange, 404, Reply.html("not found"));
                    return;
                }
            }
        } catch (Exception e) {
            log("error " + e);
            send(exchange, 400, Reply.html(String.valueOf(e)));
            return;
        }
        send(exchange, 200, reply);
    }

    private static void send(HttpExchange exchange, int code, Reply reply) {
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                exchange.getResponseHeaders().add(header.getKey(), header.getValue());
            }
            exchange.sendResponseHeaders(code, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            log("send failed " + e);
        }
    }

    private static JSONObject query(String raw) throws Exception {
        JSONObject query = new JSONObject();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    /** A small solid picture for every image url in the settings. */
    private static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, new Color(0x1296DB).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
