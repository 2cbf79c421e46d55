/*
 * Every builder goes through base, so each request carries action, game_id and session_id before
 * its own fields; msg then appends string pairs after them. The game id comes from the app
 * meta-data and the session from shared storage, so ChituSDK.init must have run first. Before
 * login the session is empty.
 */
package com.lorsadex.mobile.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.game.sdk.ChituUserExtraData;
import com.lorsadex.mobile.utils.json.GsonUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

/**
 * Builds the text of each request: its name, the game id and the stored session, then its fields.
 */
public class ReqMsgUtil {
    private static final ReqMsgUtil instance = new ReqMsgUtil();

    public static ReqMsgUtil getInstance() {
        return instance;
    }

    private JsonObject base(String action) {
        ChituSDK sdk = ChituSDK.getInstance();
        JsonObject json = new JsonObject();
        json.addProperty("action", action);
        // Bundle.getInt gives 0 when the key is missing, so a missing game id is sent as 0.
        json.addProperty("game_id", sdk.getMetaData().getInt("LORSADEX_GAME_ID"));
        // Read when the request is built, so a request built after logout sends an empty session.
        json.addProperty("session_id", SpHelperUtil.getInstance(sdk.getApplication()).get("session_id", ""));
        return json;
    }

    /**
     * keyValues come in key, value pairs, and an odd count throws ArrayIndexOutOfBoundsException
     * on the last key. Example: msg("send_code", "phone", "123") gives action send_code, then
     * game_id, session_id and phone 123.
     */
    private String msg(String action, String... keyValues) {
        JsonObject json = base(action);
        for (int i = 0; i < keyValues.length; i += 2) {
            // Every value goes in as a JSON string, and a key that repeats replaces the earlier
            // value.
            json.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return json.toString();
    }

    public String init() {
        return msg("init");
    }

    public String login(String username, String password) {
        return msg("login", "username", username, "password", password);
    }

    public String register(String username, String password) {
        return msg("register", "username", username, "password", password);
    }

    public String submitExtendData(ChituUserExtraData data) {
        JsonObject json = base("role_report");
        // The role goes in as a nested JSON object rather than as a string.
        json.add("role", JsonParser.parseString(GsonUtil.getInstance().toJson(data)));
        return json.toString();
    }

    public String uploadRewardAdEvent(String event) {
        return msg("ad_event", "event", event);
    }

    public String pay(String username, String price, String extension, String serverId, String roleName, String productName, String roleId) {
        return msg("pay", "username", username, "price", price, "extension", extension, "server_id", serverId,
                "role_name", roleName, "product_name", productName, "role_id", roleId);
    }

    public String paySuccessReport(String orderId, String amount, String callbackAmount, int type) {
        // type is turned into text, so the server sees it as a string, like every other value
        // built by msg.
        return msg("pay_report", "order_id", orderId, "amount", amount, "callback_amount", callbackAmount, "type", String.valueOf(type));
    }

    public String payResult(String orderId) {
        return msg("pay_result", "order_id", orderId);
    }

    public String checkSpinResult() {
        return msg("spin");
    }

    public String getCheckSpinResultList() {
        return msg("spin_list");
    }

    public String getCheckSpinPaySum() {
        return msg("spin_pay_sum");
    }

    public String sendCode(String phone) {
        return msg("send_code", "phone", phone);
    }

    public String bindPhone(String phone, String code) {
        return msg("bind_phone", "phone", phone, "code", code);
    }

    public String realName(String name, String idCard) {
        return msg("real_name", "name", name, "id_card", idCard);
    }
}
