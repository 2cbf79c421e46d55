/*
 * Carries out the account actions for the game on the given activity and reports each outcome
 * through ChituSDK.onResult. Login writes session_id, uid, username and the profile values to
 * shared storage, and ReqMsgUtil and other code read them. Logout empties those keys together with
 * the role keys that chituSubmitExtendData writes. The role report also sets the SDK's enter-game
 * flag, which logout clears. Requests go through HttpUtils; only login waits for the answer, while
 * the report and the ad event are sent without a callback.
 */
package com.lorsadex.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsadex.game.sdk.ChituPayParams;
import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.game.sdk.ChituUserExtraData;
import com.lorsadex.mobile.constant.URLConstant;
import com.lorsadex.mobile.http.HttpUtils;
import com.lorsadex.mobile.http.IHttpCallBack;
import com.lorsadex.mobile.http.ReqMsgUtil;
import com.lorsadex.mobile.info.UserExtraDataManager;
import com.lorsadex.mobile.model.LoginBean;
import com.lorsadex.mobile.thirdSDK.ADCenter;
import com.lorsadex.mobile.ui.floatView.FloatManager;
import com.lorsadex.mobile.ui.weight.pop.pay.ChituPayPop;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

/**
 * The account calls the game makes through ClownFishSdk: login, logout, exit, role report and pay.
 */
public class ChituPlatform {
    private static ChituPlatform instance;

    /**
     * Created on first use.
     */
    public static ChituPlatform getInstance() {
        if (instance == null) {
            instance = new ChituPlatform();
        }
        return instance;
    }

    /**
     * Shows the login dialog. Login and register both sign in on success; a refusal is shown in the dialog.
     */
    public void chituLogin(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        // The title bar is removed before setContentView, because Android requires window features
        // to be requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResUtil.getLayoutId(activity, "chitu_dialog_login"));
        dialog.setCancelable(false);
        final EditText accountEt = dialog.findViewById(ResUtil.getId(activity, "chitu_login_account"));
        final EditText passwordEt = dialog.findViewById(ResUtil.getId(activity, "chitu_login_password"));
        final TextView msgTv = dialog.findViewById(ResUtil.getId(activity, "chitu_login_msg"));
        final View registerBtn = dialog.findViewById(ResUtil.getId(activity, "chitu_register_btn"));
        // Prefills the last signed-in account, which logout keeps.
        accountEt.setText(SpHelperUtil.getInstance(activity).get("last_username", ""));

        // One listener serves both buttons; which button was tapped decides between register and
        // login.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean register = v == registerBtn;
                // Only the username is trimmed; the password is sent exactly as typed.
                final String username = accountEt.getText().toString().trim();
                String password = passwordEt.getText().toString();
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    msgTv.setText(ResUtil.getStringId(activity, "chitu_str_enter_account_password"));
                    return;
                }
                String reqmsg = register ? ReqMsgUtil.getInstance().register(username, password)
                        : ReqMsgUtil.getInstance().login(username, password);
                HttpUtils.getInstance().post(URLConstant.BASE_URL, reqmsg, new IHttpCallBack() {
                    @Override
                    public <T> void onSuccess(String msg, T data) {
                        LoginBean bean = (LoginBean) data;
                        // On a nonzero status or an answer without a user, the dialog stays open
                        // and shows the server's message. If the body could not be turned into a
                        // bean, the raw body is shown instead.
                        if (bean == null || bean.getStatus() != 0 || bean.getUser() == null) {
                            msgTv.setText(bean == null ? msg : bean.getMsg());
                            return;
                        }
                        // Dismissed only here, and the dialog is not cancelable, so a successful
                        // sign-in is its only way to close.
                        dialog.dismiss();
                        if (register) {
                            // Only a new account is reported to ADCenter as a registration, before
                            // the login itself.
                            ADCenter.onRegister(bean.getUser().getUid(), username, true);
                        }
                        loginSuccess(activity, msg, bean);
                    }

                    @Override
                    public <T> void onFailed(String msg, T data) {
                        // A failed request or a body Gson could not read shows its message and
                        // leaves the dialog open for another try.
                        msgTv.setText(msg);
                    }
                }, LoginBean.class);
            }
        };
        dialog.findViewById(ResUtil.getId(activity, "chitu_login_btn")).setOnClickListener(onClick);
        registerBtn.setOnClickListener(onClick);
        dialog.show();
    }

    /**
     * Stores the session and user in shared storage, then tells ADCenter, shows the float view and
     * reports CODE_LOGIN_SUCCESS with the raw answer body as the message.
     */
    private void loginSuccess(Activity activity, String answer, LoginBean bean) {
        SpHelperUtil sp = SpHelperUtil.getInstance(activity);
        LoginBean.User user = bean.getUser();
        // ReqMsgUtil.base reads session_id and sends it with every later request.
        sp.put("session_id", bean.getSession_id());
        sp.put("uid", user.getUid());
        sp.put("username", user.getUsername());
        // Logout keeps last_username, so the next login dialog is prefilled.
        sp.put("last_username", user.getUsername());
        // Another account's values must not stay behind, so a missing one is stored empty.
        sp.put("id_card", TextUtils.isEmpty(user.getId_card()) ? "" : user.getId_card());
        sp.put("bind_phone", TextUtils.isEmpty(user.getBind_phone()) ? "" : user.getBind_phone());
        ADCenter.onLogin(answer);
        FloatManager.getInstance(activity).show();
        // Reported last, after storage is written, so the game's handler can already read the new
        // session and uid.
        ChituSDK.getInstance().onResult(ChituSDK.CODE_LOGIN_SUCCESS, answer);
    }

    public void chituLogout(Activity activity) {
        SpHelperUtil sp = SpHelperUtil.getInstance(activity);
        // Read before the keys are emptied, so the logout result carries the name of the account
        // that left.
        String username = sp.get("username", "");
        // last_username is left out, so the login dialog still prefills it.
        for (String key : new String[]{"session_id", "uid", "username", "id_card", "bind_phone", "game_sid", "role_id"}) {
            sp.put(key, "");
        }
        // Drops the stored role report, so nothing of the old role stays for the next account.
        UserExtraDataManager.getInstance().setChituUserExtraData(null);
        ChituSDK.getInstance().setEnterGame(false);
        FloatManager.getInstance(activity).hide();
        ChituSDK.getInstance().onResult(ChituSDK.CODE_LOGOUT, username);
    }

    /** Asks to confirm; confirming finishes the activities the SDK holds. */
    public void chituExit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(ResUtil.getStringId(activity, "chitu_str_exit_confirm"))
                .setPositiveButton(ResUtil.getStringId(activity, "chitu_str_exit"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reported before finishing, so the game hears of the exit while its
                        // activity is still alive.
                        ChituSDK.getInstance().onResult(ChituSDK.CODE_EXIT, "exit");
                        ChituSDK.getInstance().finishAllActivity();
                    }
                })
                .setNegativeButton(ResUtil.getStringId(activity, "chitu_str_cancel"), null)
                .show();
    }

    /**
     * data must not be null, because its server and role ids are read at once.
     */
    public void chituSubmitExtendData(Activity activity, ChituUserExtraData data) {
        UserExtraDataManager.getInstance().setChituUserExtraData(data);
        SpHelperUtil sp = SpHelperUtil.getInstance(activity);
        sp.put("game_sid", data.getServerID());
        sp.put("role_id", data.getRoleID());
        // Only an enter-game report sets the flag; other report types leave it as it was.
        if (data.getDataType() == ChituUserExtraData.TYPE_ENTER_GAME) {
            ChituSDK.getInstance().setEnterGame(true);
        }
        // No callback is given, so the answer and any failure are dropped.
        HttpUtils.getInstance().post(URLConstant.BASE_URL, ReqMsgUtil.getInstance().submitExtendData(data), null, null);
    }

    public void uploadRewardAdEvent(String event) {
        // Sent the same way as the role report, with no callback.
        HttpUtils.getInstance().post(URLConstant.BASE_URL, ReqMsgUtil.getInstance().uploadRewardAdEvent(event), null, null);
    }

    public void chituPay(Activity activity, ChituPayParams params) {
        // The popup is anchored to the window's decor view, so the activity's window must already
        // exist.
        new ChituPayPop(activity, params).showPopupWindow(activity.getWindow().getDecorView());
    }
}
