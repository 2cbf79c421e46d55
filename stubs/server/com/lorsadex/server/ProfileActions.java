// Stand-in for the SDK server's profile part (not rebuilt): phone binding with an SMS code (the
// "SMS gateway" is the stand-in's log), real-name records, and the gift page.
package com.lorsadex.server;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProfileActions {
    /** Sent codes by uid + ":" + phone. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    static void register(SdkServer s) {
        s.on("send_code", (req, acc) -> {
            String phone = req.optString("phone");
            if (acc == null) {
                return Reply.fail("请先登录");
            }
            if (!phone.matches("1\\d{10}")) {
                return Reply.fail("手机号格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(acc.uid + ":" + phone, code);
            SdkServer.log("SMS to " + phone + ": code " + code);
            return Reply.ok(new JSONObject().put("msg", "验证码已发送"));
        });
        s.on("bind_phone", (req, acc) -> {
            String phone = req.optString("phone");
            if (acc == null) {
                return Reply.fail("请先登录");
            }
            if (!req.optString("code").equals(codes.get(acc.uid + ":" + phone))) {
                return Reply.fail("验证码错误");
            }
            codes.remove(acc.uid + ":" + phone);
            acc.bindPhone = phone;
            return Reply.ok(new JSONObject().put("msg", "绑定成功").put("bind_phone", phone));
        });
        s.on("real_name", (req, acc) -> {
            String name = req.optString("name").trim();
            String idCard = req.optString("id_card").trim();
            if (acc == null) {
                return Reply.fail("请先登录");
            }
            if (name.isEmpty() || !idCard.matches("\\d{17}[\\dXx]")) {
                return Reply.fail("姓名或身份证号不正确");
            }
            acc.idCard = idCard;
            return Reply.ok(new JSONObject().put("msg", "认证成功"));
        });
        // the gift page: its buttons call the app's "swl350" bridge
        s.get("game_gift/card/list/game_id/", (req, acc) -> Reply.html("<html><body><h3>礼包</h3>"
                + (acc == null ? "<p>请先登录</p>" : "<p>新手礼包 GIFT" + acc.uid + "</p>"
                + "<button onclick='swl350.copy(JSON.stringify({text:\"GIFT" + acc.uid + "\"}))'>复制</button>")
                + "<button onclick='swl350.bindPhone()'>绑定手机</button>"
                + "<button onclick='swl350.bindRealName()'>实名认证</button></body></html>"));
    }
}
