// Stand-in for the SDK's billing server (not rebuilt): creates orders, serves the pay page,
// answers order queries and records success reports. Orders stay unpaid until markPaid.
package com.lorsadex.server;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PayActions {
    /** Orders by id. */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger next = new AtomicInteger(1);
    private static SdkServer server;

    static void register(SdkServer s) {
        server = s;
        s.on("pay", (req, acc) -> {
            if (acc == null) {
                return Reply.fail("not logged in");
            }
            double price = Double.parseDouble(req.getString("price"));
            if (price <= 0) {
                return Reply.fail("bad price");
            }
            String id = "P" + System.currentTimeMillis() + "_" + next.getAndIncrement();
            JSONObject order = new JSONObject(req.toString()).put("order_id", id).put("username", acc.username)
                    .put("paid", false).put("firstPay", false);
            order.remove("session_id");
            orders.put(id, order);
            SdkServer.log("order " + order);
            String page = "<html><body><h3>" + order.optString("product_name") + " ￥" + req.getString("price") + "</h3>"
                    + "<a href=\"alipays://platformapi/startapp?order_id=" + id + "\">支付宝支付</a><br>"
                    + "<a href=\"weixin://wap/pay?order_id=" + id + "\">微信支付</a><br>"
                    + "<button onclick=\"window.swl350.closePage()\">关闭</button></body></html>";
            return Reply.html(page).header("Set-Cookie", "order_id=" + id + "; Path=/");
        });
        s.on("pay_result", (req, acc) -> {
            JSONObject order = orders.get(req.optString("order_id"));
            if (order == null || acc == null || !acc.username.equals(order.getString("username"))) {
                return Reply.fail("no such order");
            }
            boolean paid = order.getBoolean("paid");
            return Reply.ok(new JSONObject().put("result", paid ? "1" : "0").put("amount", order.getString("price"))
                    .put("callback_amount", paid ? order.getString("price") : "0").put("username", order.getString("username"))
                    .put("orderId", order.getString("order_id")).put("firstPay", order.getBoolean("firstPay")));
        });
        s.on("pay_report", (req, acc) -> {
            JSONObject order = orders.get(req.optString("order_id"));
            if (order == null) {
                return Reply.fail("no such order");
            }
            order.put("report", req);
            SdkServer.log("pay report " + req);
            return Reply.ok(null);
        });
    }

    /** The billing stand-in: marks the order paid and pushes its id to the pay-result sockets. */
    public static void markPaid(String orderId) throws Exception {
        JSONObject order = orders.get(orderId);
        Account acc = server.state.accounts.get(order.getString("username"));
        synchronized (acc) {
            order.put("firstPay", acc.paid == 0).put("paid", true);
            acc.paid += Double.parseDouble(order.getString("price"));
        }
        server.push(orderId);
    }
}
