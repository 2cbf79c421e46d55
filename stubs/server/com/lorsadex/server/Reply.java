package com.lorsadex.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One answer of the server stand-in.
 */
public class Reply {
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(JSONObject json) {
        return new Reply("application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** status 0 with the given fields beside it. */
    public static Reply ok(JSONObject fields) throws Exception {
        JSONObject json = fields == null ? new JSONObject() : fields;
        json.put("status", 0);
        if (!json.has("msg")) {
            json.put("msg", "ok");
        }
        return json(json);
    }

    public static Reply fail(String msg) throws Exception {
        return json(new JSONObject().put("status", 1).put("msg", msg));
    }

    public static Reply html(String html) {
        return new Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public Reply header(String key, String value) {
        headers.put(key, value);
        return this;
    }
}
