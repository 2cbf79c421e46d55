/*
 * Gives every Robolectric test in this package a running SdkServer and a launched AppActivity,
 * plus helpers that drive the SDK through its UI. startApp runs before each test: it starts the
 * server first, then launches with consent agreed, and hideFloat runs after each test. All helpers
 * share the one main looper. Every step that posts work, such as a launch, a click or a login, is
 * followed by idle, which pumps the looper and sleeps so that work from other threads can post
 * back before the assertions. scriptLines and pref then read what the SDK told the game script and
 * what it kept in shared preferences.
 */
package com.lorsadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.sdk.ClownFishSdk;
import com.lorsadex.mobile.ui.floatView.FloatManager;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;
import com.lorsadex.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the server stand-in and the game's activity as Android would, with consent given.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * The two storage permissions, in the order answerPermissions pairs them with its results: the
     * first result answers the write permission and the second the read one.
     */
    protected static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    protected SdkServer server;
    protected AppActivity activity;

    @Before
    public void startApp() {
        // The server comes up before the launch because the launch's init stores settings from it,
        // such as icon_url, that StartAndInitTest reads.
        server = SdkServer.start();
        activity = launch(true);
    }

    /** The looper is reset between tests, so a floating button left shown could not be removed later. */
    @After
    public void hideFloat() {
        FloatManager.getInstance(activity).hide();
    }

    /** Launches AppActivity; on a first start the consent dialog is answered with agree or refuse. */
    protected AppActivity launch(boolean agree) {
        // setup takes the activity through create, start and resume; idle then lets the consent
        // dialog it posts appear.
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        // The latest dialog may be left over from an earlier launch, so only one that is still
        // showing is answered; a start that asks nothing skips the click.
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        if (consent != null && consent.isShowing()) {
            consent.getButton(agree ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            // Idles again so that work posted by the answer, such as the init, has run before the
            // caller looks.
            idle();
        }
        return app;
    }

    /** Runs the main looper until it and the requests it started are quiet. */
    protected void idle() {
        // Stops after three rounds in a row that found the looper already idle, or after 100
        // rounds of 60 ms sleeps (about 6 seconds). For example, busy, busy, idle, idle, idle ends
        // after five rounds; the sleeps give other threads, such as requests, time to post their
        // replies.
        int quiet = 0;
        for (int i = 0; i < 100 && quiet < 3; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            // A busy round resets the count, so a reply that posts late starts the three-round
            // wait over.
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The system's answer to the storage request, as Android hands it to the activity that asked. */
    protected void answerPermissions(Activity asked, int... results) {
        // Dispatches under Activity's permission-request key with request code 2, the code the
        // user center asks with (the WeChat test checks it). Each result pairs with a STORAGE
        // name, and 0 means granted, as in PackageManager.
        shadowOf(asked).internalCallDispatchActivityResult("@android:requestPermissions:", 2, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** Lines the game script was handed. */
    protected List<String> scriptLines() {
        List<String> lines = new ArrayList<>();
        // The script bridge here logs each line it is handed under its TAG, so that log is the
        // record of the script calls.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    protected String pref(String key) {
        // A missing key reads as the empty string.
        return SpHelperUtil.getInstance(RuntimeEnvironment.getApplication()).get(key, "");
    }

    /** The script's login call, answered in the login dialog: register (which logs in), or login. */
    protected void login(String user, String password, boolean register) {
        // The script's login entry; idling lets the login dialog show, so that it is the latest
        // dialog below.
        ClownFishSdk.onLogin();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ResUtil.getId(activity, "chitu_login_account"))).setText(user);
        ((EditText) dialog.findViewById(ResUtil.getId(activity, "chitu_login_password"))).setText(password);
        // With register true the register button is clicked, which also logs in; otherwise the
        // login button is.
        dialog.findViewById(ResUtil.getId(activity, register ? "chitu_register_btn" : "chitu_login_btn")).performClick();
        idle();
    }

    protected void login(String user, String password) {
        // Registers by default, so a fresh name both creates the account and logs in; a name that
        // is already taken gets the server's refusal instead.
        login(user, password, true);
    }
}
