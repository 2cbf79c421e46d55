/*
 * Read-only model of the login and register answer: status, message and session id, plus a nested
 * User with uid, username, id card and bound phone. Only getters are declared, so the values stay
 * whatever filled the fields.
 */
package com.lorsadex.mobile.model;

/**
 * The server's answer to login and register.
 */
public class LoginBean {
    private int status;
    private String msg;
    private String session_id;
    private User user;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getSession_id() {
        return session_id;
    }

    public User getUser() {
        return user;
    }

    /**
     * Static nested class, so a User can exist without an enclosing LoginBean.
     */
    public static class User {
        private String uid;
        private String username;
        private String id_card;
        private String bind_phone;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getId_card() {
            return id_card;
        }

        public String getBind_phone() {
            return bind_phone;
        }
    }
}
