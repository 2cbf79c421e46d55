/*
 * Read-only model with status, message, data, wheel angle, times, code and remaining spins; only
 * getters are declared.
 */
package com.lorsadex.mobile.model;

/**
 * The answer to a spin or to the pay-sum request: data is the prize (spin) or the paid total (pay sum).
 */
public class SpinResultBean {
    private int status;
    private String msg;
    private String data;
    private int angle;
    private int times;
    private String code;
    /**
     * Unlike the int times, this count is text and must be parsed before comparing it.
     */
    private String can_spin_times;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public int getAngle() {
        return angle;
    }

    public int getTimes() {
        return times;
    }

    public String getCode() {
        return code;
    }

    public String getCan_spin_times() {
        return can_spin_times;
    }
}
