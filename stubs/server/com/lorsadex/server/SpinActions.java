// Stand-in for the SDK server's lucky wheel (not rebuilt): spins bought by the account's paid total,
// prizes drawn from the settings' list, each with a fresh redeem code.
package com.lorsadex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class SpinActions {

    static void register(SdkServer s) {
        // The prizes each account won, in order; a record's status stays "0" until redeemed.
        Map<Account, List<JSONObject>> won = new IdentityHashMap<>();
        SecureRandom random = new SecureRandom();
        s.on("spin_pay_sum", (req, acc) -> {
            if (acc == null) {
                return Reply.fail("请先登录");
            }
            synchronized (won) {
                return Reply.ok(counts(s, acc, won).put("data", BigDecimal.valueOf(acc.paid).stripTrailingZeros().toPlainString()));
            }
        });
        s.on("spin", (req, acc) -> {
            if (acc == null) {
                return Reply.fail("请先登录");
            }
            synchronized (won) {
                List<JSONObject> list = won.computeIfAbsent(acc, a -> new ArrayList<>());
                if (list.size() >= canSpin(s, acc)) {
                    return Reply.fail("抽奖次数已用完，充值可获得抽奖次数");
                }
                JSONArray prizes = s.state.settings.getJSONArray("spin_prizes_list");
                JSONObject prize = prizes.getJSONObject(random.nextInt(prizes.length()));
                String code = Long.toString(Math.abs(random.nextLong()), 36).toUpperCase();
                list.add(new JSONObject().put("prize", prize.getString("prize")).put("code", code).put("status", "0")
                        .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
                SdkServer.log("spin " + acc.username + " won " + prize + " code " + code);
                return Reply.ok(counts(s, acc, won).put("data", prize.getString("prize"))
                        .put("angle", prize.getInt("angle")).put("code", code));
            }
        });
        s.on("spin_list", (req, acc) -> {
            if (acc == null) {
                return Reply.fail("请先登录");
            }
            synchronized (won) {
                List<JSONObject> list = won.get(acc);
                return Reply.ok(new JSONObject().put("data", new JSONArray(list == null ? new ArrayList<>() : list)));
            }
        });
    }

    /** Spins the paid total buys: floor(paid / spin_price). */
    private static int canSpin(SdkServer s, Account acc) throws Exception {
        return (int) Math.floor(acc.paid / s.state.settings.getDouble("spin_price"));
    }

    private static JSONObject counts(SdkServer s, Account acc, Map<Account, List<JSONObject>> won) throws Exception {
        List<JSONObject> list = won.get(acc);
        return new JSONObject().put("can_spin_times", String.valueOf(canSpin(s, acc)))
                .put("times", list == null ? 0 : list.size());
    }
}
