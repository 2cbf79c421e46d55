/*
 * Forwards game events to ByteDance AppLog once the channel_callback preference allows it.
 * initComplete reads that flag, builds an InitConfig from the SDK's app id and name, initializes
 * AppLog, clears isFisrt and replays the onResume and onPause calls queued in the static list
 * before that point. onRegister, onLogin and setRechargeNum act only when the flag is on, and
 * several reports are limited to once per user or per install through preferences. common reports
 * only type 6, as a game_addiction event.
 */
package com.lorsadex.toutiao;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.mobile.model.LoginBean;
import com.lorsadex.mobile.thirdSDK.ADProxyAdapter;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.json.GsonUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ToutiaoProxy extends ADProxyAdapter {
    // Lifecycle calls received before initialization, replayed by runCache()
    private static final ArrayList<Cache> caches = new ArrayList<>();
    /**
     * Stays true until initComplete runs with the channel flag on; while true, onResume and
     * onPause queue instead of running.
     */
    private static boolean isFisrt = true;

    /**
     * Per instance, unlike the static fields, and set only by initComplete; onRegister, onLogin
     * and setRechargeNum do nothing while it is false.
     */
    private boolean isOpen;

    public static void cache(String method, Activity context) {
        caches.add(new Cache(method, context));
    }

    /**
     * Drains from the head, so calls replay in arrival order; unmatched method names are dropped.
     */
    public void runCache() {
        while (caches.size() > 0) {
            Cache cache = caches.remove(0);
            if (TextUtils.equals(cache.mMethod, "ChituonResume")) {
                onResume();
                LogUtil.i("ChituTeaAgent: runCache onResume ");
            } else if (TextUtils.equals(cache.mMethod, "ChituonPause")) {
                onPause();
                LogUtil.i("ChituTeaAgent: runCache onPause ");
            }
        }
    }


    @Override
    public void common(String type, String event) {
        // trim tolerates spaces, e.g. " 6 " becomes 6; a non-numeric type throws
        // NumberFormatException out of this method.
        int mType = Integer.parseInt(type.trim());
        LogUtil.i("头条common: " + event + " type: " + mType);
        if (mType == 6) {
            JSONObject eventObject = new JSONObject();
            try {
                eventObject.put("origin_event", event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("game_addiction", eventObject);
        }
    }

    @Override
    public void initComplete() {
        if (isFisrt) {
            LogUtil.i("2022-06-16 头条初始化");
            // Defaults to false when never written, which leaves AppLog uninitialized.
            isOpen = SpHelperUtil.getInstance(ChituSDK.getInstance().getApplication()).get("channel_callback", false);
            String ChitutouTiaoAppId = ChituSDK.getInstance().getSDKParams().getString("CHITU_TOUTIAO_APPID");
            String ChitutouTiaoAppName = ChituSDK.getInstance().getSDKParams().getString("CHITU_TOUTIAO_APPNAME");
            LogUtil.i("ChitutouTiaoAppId = " + ChitutouTiaoAppId + "  " + ChitutouTiaoAppName + "  ChitutouTiaoOpen  =  ChituisOpen = " + isOpen);
            // With the flag off, isFisrt stays true, so a later initComplete rereads the
            // preference and lifecycle calls keep being queued.
            if (isOpen) {
                try {
                    InitConfig config = new InitConfig(ChitutouTiaoAppId, ChitutouTiaoAppName);
                    config.setUriConfig(0);//设置数据上报地址
                    config.setImeiEnable(true);//开启IMEI采集
                    config.setAutoTrackEnabled(true);//开启全埋点事件
                    config.setLogEnable(true);
                    config.setEnablePlay(true);// 开启 Game 或 H5 数据上报
                    AppLog.setEncryptAndCompress(true);
                    AppLog.init(ChituSDK.getInstance().getContext(), config, ChituSDK.getInstance().getContext());
                } catch (Exception e) {
                    LogUtil.i("" + e.toString());
                }
                // Cleared even when AppLog.init threw above, since that exception is only logged.
                isFisrt = false;
                // Must follow clearing isFisrt: onResume and onPause test it, and while it is true
                // they would re-queue each replayed entry and the loop would never empty.
                runCache();
            }
        }
    }

    @Override
    public void onResume() {
        if (isFisrt) {
            cache("ChituonResume", ChituSDK.getInstance().getContext());
        } else {
            if (isOpen) {
                try {
                    LogUtil.i("ChituTeaAgent:  onResume 2022-06-15");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (isFisrt) {
            cache("ChituonPause", ChituSDK.getInstance().getContext());
        } else {
            if (isOpen) {
                LogUtil.i("ChituTeaAgent:  onPause  2022-06-15");
            }
        }
    }


    @Override
    public void onRegister(String userID, String registerName, boolean isSuccess) {
        if (isOpen) {
            SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(ChituSDK.getInstance().getApplication());
            LogUtil.i("ChitusetRegister userid:" + ChituSDK.getInstance().getSDKUserID());
            // The is_register key is not per user, so only the first registration stored in these
            // preferences is reported.
            if (!SpHelperUtil.getInstance(ChituSDK.getInstance().getApplication()).get("is_register", false)) {
                GameReportHelper.onEventRegister(registerName, isSuccess);
                spHelperUtil.put("is_register", true);
            }
        }
    }

    @Override
    public void onLogin(String loginBean) {
        if (isOpen) {
            try {
                // An empty login string leaves uid null, which is still passed to AppLog; a parse
                // failure skips the call and is swallowed.
                String uid = null;
                if (!TextUtils.isEmpty(loginBean)) {
                    LoginBean loginBeans = GsonUtil.getInstance().toModel(loginBean, LoginBean.class);
                    uid = loginBeans.getUser().getUid();
                }
                AppLog.setUserUniqueID(uid);
            } catch (Throwable e) {

            }
        }
    }

    @Override
    public void onPay(String orderid, float doller, boolean isSuccess, boolean isExempt) {
        String chitukey = "Chitukey" + ChituSDK.getInstance().getSDKUserID();
        // Reports unless AppLog is not yet initialized and this user already has the mark: after
        // initComplete every payment reports, before it only the first per user does. isOpen is
        // not checked here.
        if (!(isFisrt && SpHelperUtil.getInstance(ChituSDK.getInstance().getApplication()).get(chitukey, false))) {
            SpHelperUtil.getInstance(ChituSDK.getInstance().getApplication()).put(chitukey, true);
            LogUtil.i("ChituonPay = " + orderid + " " + doller + " " + isSuccess + " " + isExempt);
            // The amount is truncated to whole units, e.g. 6.99 becomes 6.
            GameReportHelper.onEventPurchase(null, null, null, 1, null, null, isSuccess, (int) doller);
        }
    }

    @Override
    public void setRechargeNum(String phase) {
        if (isOpen) {
            String chiturechargePeople = "ChiturechargePeople" + ChituSDK.getInstance().getSDKUserID();
            JSONObject eventSendParam = new JSONObject();
            // The first call for a user adds ChiturechargePeople 1 and every call adds
            // ChiturechargeNum 1; two calls for one user send one event with both fields, then one
            // with only ChiturechargeNum.
            if (!SpHelperUtil.getInstance(ChituSDK.getInstance().getApplication()).get(chiturechargePeople, false)) {
                try {
                    eventSendParam.put("ChiturechargePeople", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SpHelperUtil.getInstance(ChituSDK.getInstance().getApplication()).put(chiturechargePeople, true);
            }
            try {
                eventSendParam.put("ChiturechargeNum", "1");
                AppLog.onEventV3("Chiturecharge", eventSendParam);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One queued lifecycle call: the name runCache matches on and the activity given when it was
     * queued.
     */
    static class Cache {
        String mMethod;
        Activity mContext;

        public Cache(String method, Activity context) {
            mMethod = method;
            mContext = context;
        }
    }
}
