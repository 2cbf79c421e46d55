/*
 * Holds process-wide SDK state in one eager singleton: the game activity, the properties settings,
 * the app meta-data, the result listener and the activities to finish on exit. init must run
 * first, because getApplication, getMetaData and getSDKParams read what it stores, and ReqMsgUtil
 * builds every request from them. init loads the settings and registers the ad proxy once. It then
 * either goes straight to requestInit or waits for the privacy dialog. Every result, from here or
 * from ChituPlatform, reaches the game through onResult, which forwards it to the listener.
 */
package com.lorsadex.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lorsadex.mobile.constant.URLConstant;
import com.lorsadex.mobile.http.HttpUtils;
import com.lorsadex.mobile.http.IHttpCallBack;
import com.lorsadex.mobile.http.ReqMsgUtil;
import com.lorsadex.mobile.thirdSDK.ADCenter;
import com.lorsadex.mobile.thirdSDK.oaid.MiitHelperUtil;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.permission.XPermissionUtils;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;
import com.lorsadex.toutiao.ToutiaoProxy;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * The SDK's core: the game activity, settings, held activities, and the one way results reach the game.
 */
public class ChituSDK {
    /**
     * Result codes passed to the listener through onResult; these numbers are what the game script
     * receives.
     */
    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_INIT_FAIL = 2;
    public static final int CODE_LOGIN_SUCCESS = 4;
    public static final int CODE_LOGIN_FAIL = 5;
    public static final int CODE_LOGOUT = 8;
    public static final int CODE_EXIT = 10;
    public static final int CODE_PAY_CANCEL = 33;
    public static final int CODE_PAY_COMPLETE = 48;

    private static final ChituSDK instance = new ChituSDK();
    /**
     * The activity given to init. It is null until then, so getApplication throws
     * NullPointerException if called first.
     */
    private Activity context;
    private SDKParams sdkParams;
    private Bundle metaData;
    private ChituSDKListener listener;
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Set true when a role report of type TYPE_ENTER_GAME is submitted, and cleared on logout and
     * on each init.
     */
    private boolean enterGame;
    /**
     * The SDK is one instance per process, so this flag survives a recreated activity calling init
     * again and keeps ADCenter from getting a second proxy.
     */
    private boolean proxiesRegistered;

    public static ChituSDK getInstance() {
        return instance;
    }

    /**
     * Starts the SDK for the game activity: asks the privacy consent on first start, then runs the init request.
     */
    public void init(Activity activity, ChituSDKListener listener) {
        this.context = activity;
        this.listener = listener;
        // A new init, such as after the activity is recreated, starts with no role in the game.
        enterGame = false;
        addActivity(activity);
        // Missing or unreadable settings, or a missing package entry, stop the start with an
        // IllegalStateException. Every request needs the game id from the meta-data, so init
        // cannot go on without them.
        try (InputStream in = activity.getAssets().open("chitu_sdk_config.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            sdkParams = new SDKParams(properties);
            metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            throw new IllegalStateException("SDK settings missing", e);
        }
        // Installed only when no handler is set, so an existing process-wide handler is kept and
        // java.net connections made later share one cookie store.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
        if (!proxiesRegistered) {
            ADCenter.register(new ToutiaoProxy());
            proxiesRegistered = true;
        }
        // Consent given on an earlier start skips the dialog.
        if (SpHelperUtil.getInstance(activity).get("is_agree", false)) {
            requestInit();
            return;
        }
        // Not cancelable, so init waits for one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(ResUtil.getStringId(activity, "chitu_privacy_title"))
                .setMessage(ResUtil.getStringId(activity, "chitu_privacy_content"))
                .setCancelable(false)
                .setPositiveButton(ResUtil.getStringId(activity, "chitu_privacy_agree"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SpHelperUtil.getInstance(getApplication()).put("is_agree", true);
                        requestInit();
                    }
                })
                .setNegativeButton(ResUtil.getStringId(activity, "chitu_privacy_refuse"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing still runs init but leaves is_agree unset, so the dialog is
                        // shown again on the next start.
                        requestInit();
                    }
                })
                .show();
    }

    /**
     * Stores the server's settings under their own names, then starts the OAID lookup (it needs oaid_cert).
     */
    private void requestInit() {
        // No model class is given, so HttpUtils passes the raw body as msg and null as data; both
        // callbacks run on the main thread.
        HttpUtils.getInstance().post(URLConstant.BASE_URL, ReqMsgUtil.getInstance().init(), new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String msg, T data) {
                try {
                    JSONObject answer = new JSONObject(msg);
                    // A missing status reads as -1 and counts as failure, the same as any nonzero
                    // status.
                    if (answer.optInt("status", -1) != 0) {
                        // Calls this callback's own onFailed, so a refused init reports
                        // CODE_INIT_FAIL.
                        onFailed(answer.optString("msg"), null);
                        return;
                    }
                    JSONObject settings = answer.getJSONObject("data");
                    SpHelperUtil sp = SpHelperUtil.getInstance(getApplication());
                    // Each value is stored as its string form under the server's key, replacing
                    // any older value of the same name.
                    for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        sp.put(key, settings.optString(key));
                    }
                    // The failure path below also starts this, but there only settings saved on an
                    // earlier start are available.
                    MiitHelperUtil.init(getApplication());
                    ADCenter.initComplete();
                    // Resolves to ChituSDK.onResult, since the callback interface declares no such
                    // method.
                    onResult(CODE_INIT_SUCCESS, "init success");
                } catch (Exception e) {
                    // A body that is not JSON or has no data object lands here and is reported as
                    // an init failure.
                    onFailed(e.toString(), null);
                }
            }

            @Override
            public <T> void onFailed(String msg, T data) {
                LogUtil.e("init failed " + msg);
                MiitHelperUtil.init(getApplication());
                onResult(CODE_INIT_FAIL, "init fail");
            }
        }, null);
    }

    public Application getApplication() {
        return context.getApplication();
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * Empty before login and after logout, since logout stores uid as empty.
     */
    public String getSDKUserID() {
        return SpHelperUtil.getInstance(getApplication()).get("uid", "");
    }

    public void addActivity(Activity activity) {
        // A repeated add is ignored, so finishAllActivity calls finish once per activity.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Finishes every activity the SDK holds.
     */
    public void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared so that finished activities are neither held nor finished again.
        activities.clear();
    }

    public boolean isEnterGame() {
        return enterGame;
    }

    public void setEnterGame(boolean enterGame) {
        this.enterGame = enterGame;
    }

    public void onResult(int code, String msg) {
        LogUtil.i("onResult " + code + " " + msg);
        // Results raised before init has set a listener are only logged.
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onResume() {
        ADCenter.onResume();
    }

    public void onPause() {
        ADCenter.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
