package com.lorsadex.server;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The stand-in server's account actions: register, login (each opens a session), role report, ad event.
 */
class AccountActions {

    static void register(final SdkServer s) {
        s.on("register", (req, acc) -> {
            String username = req.optString("username");
            String password = req.optString("password");
            if (username.isEmpty() || password.isEmpty()) {
                return Reply.fail("请输入账号和密码");
            }
            Account account = new Account();
            synchronized (s.state.accounts) {
                if (s.state.accounts.containsKey(username)) {
                    return Reply.fail("账号已被注册");
                }
                account.uid = String.valueOf(10001 + s.state.accounts.size());
                account.username = username;
                account.password = password;
                s.state.accounts.put(username, account);
            }
            SdkServer.log("registered " + username + " uid " + account.uid);
            return session(s, account, "注册成功");
        });
        s.on("login", (req, acc) -> {
            Account account = s.state.accounts.get(req.optString("username"));
            if (account == null) {
                return Reply.fail("账号不存在");
            }
            if (!account.password.equals(req.optString("password"))) {
                return Reply.fail("密码错误");
            }
            return session(s, account, "登录成功");
        });
        s.on("role_report", (req, acc) -> {
            if (acc == null) {
                return Reply.fail("请先登录");
            }
            acc.reports.add(req.getJSONObject("role"));
            return Reply.ok(null);
        });
        s.on("ad_event", (req, acc) -> {
            if (acc == null) {
                return Reply.fail("请先登录");
            }
            acc.adEvents.add(new JSONObject().put("event", req.optString("event")).put("time", System.currentTimeMillis()));
            return Reply.ok(null);
        });
    }

    private static Reply session(SdkServer s, Account account, String msg) throws Exception {
        String sessionId = UUID.randomUUID().toString();
        s.state.sessions.put(sessionId, account);
        JSONObject user = new JSONObject().put("uid", account.uid).put("username", account.username)
                .put("id_card", account.idCard).put("bind_phone", account.bindPhone);
        return Reply.ok(new JSONObject().put("msg", msg).put("session_id", sessionId).put("user", user));
    }
}
