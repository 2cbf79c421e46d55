/*
 * Read-only model of the prize list answer: a status and message plus a list of DataBean entries,
 * each with prize, code, status and time as text.
 */
package com.lorsadex.mobile.model;

import java.util.List;

/**
 * The account's prizes from the wheel.
 */
public class SpinResultRecordBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One prize; status "0" = not redeemed yet.
     */
    public static class DataBean {
        private String prize;
        private String code;
        /**
         * The status is a String, so checking for "0" must use equals rather than comparing the
         * number.
         */
        private String status;
        private String time;

        public String getPrize() {
            return prize;
        }

        public String getCode() {
            return code;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }
    }
}
