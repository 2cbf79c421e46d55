package com.bytedance.applog;

/**
 * Stand-in for ByteDance AppLog's InitConfig (analytics service): holds the values it is given.
 */
public class InitConfig {
    private final String appId, appName;
    private int uriConfig;
    private boolean imei, autoTrack, log, play;

    public InitConfig(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean enable) {
        imei = enable;
    }

    public void setAutoTrackEnabled(boolean enable) {
        autoTrack = enable;
    }

    public void setLogEnable(boolean enable) {
        log = enable;
    }

    public void setEnablePlay(boolean enable) {
        play = enable;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " appName=" + appName + " uriConfig=" + uriConfig + " imei=" + imei
                + " autoTrack=" + autoTrack + " log=" + log + " play=" + play;
    }
}
