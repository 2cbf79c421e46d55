/*
 * Inflates the bind-phone form and wires it through the static initForm, with a leave action that
 * presses back on the hosting activity. Send-code posts a code request and only shows the reply.
 * Submit posts the phone and code, and on status 0 stores bind_phone and leaves. Both requests use
 * a FormCallBack, which toasts the server's message and calls onOk only for status 0.
 */
package com.lorsadex.mobile.ui.activity.bindphone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorsadex.mobile.constant.URLConstant;
import com.lorsadex.mobile.http.HttpUtils;
import com.lorsadex.mobile.http.IHttpCallBack;
import com.lorsadex.mobile.http.ReqMsgUtil;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.ToastUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONObject;

/**
 * Bind phone sub page of the user center; the form is shared with ChituBindPhonePop.
 */
public class BindPhoneFragment extends Fragment {

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "chitu_form_bind_phone"), container, false);
        initForm(view, new Runnable() {
            @Override
            public void run() {
                // The reply can come after the fragment is detached; getActivity is then null and
                // leaving does nothing.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        return view;
    }

    /**
     * Wires the form: sends the code, then binds phone + code; success stores bind_phone and leaves;
     * close_iv leaves too.
     */
    public static void initForm(View form, final Runnable leave) {
        // The context comes from the form view, so the same wiring works inside a fragment or a
        // popup.
        final Context context = form.getContext();
        form.findViewById(ResUtil.getId(context, "close_iv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave.run();
            }
        });
        final EditText phoneEt = form.findViewById(ResUtil.getId(context, "phone_et"));
        final EditText codeEt = form.findViewById(ResUtil.getId(context, "code_et"));
        form.findViewById(ResUtil.getId(context, "send_code_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEt.getText().toString().trim();
                // Only emptiness is checked here; the number's format is left to the server.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(context, "请输入手机号");
                    return;
                }
                HttpUtils.getInstance().post(URLConstant.BASE_URL, ReqMsgUtil.getInstance().sendCode(phone), new FormCallBack(context) {
                    @Override
                    protected void onOk(JSONObject answer) {
                    }
                }, null);
            }
        });
        form.findViewById(ResUtil.getId(context, "submit_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final, so onOk stores exactly the phone that was submitted even if the field
                // changes before the reply.
                final String phone = phoneEt.getText().toString().trim();
                String code = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    // The phone is checked first, so with both fields empty the phone prompt
                    // shows.
                    ToastUtil.showToast(context, TextUtils.isEmpty(phone) ? "请输入手机号" : "请输入验证码");
                    return;
                }
                HttpUtils.getInstance().post(URLConstant.BASE_URL, ReqMsgUtil.getInstance().bindPhone(phone, code), new FormCallBack(context) {
                    @Override
                    protected void onOk(JSONObject answer) {
                        // Stored before leaving, so the account tab's refresh on resume already
                        // sees the new phone.
                        SpHelperUtil.getInstance(context).put("bind_phone", phone);
                        leave.run();
                    }
                }, null);
            }
        });
    }

    /**
     * Shows the server's message; status 0 goes on to onOk.
     */
    public abstract static class FormCallBack implements IHttpCallBack {
        private final Context context;

        public FormCallBack(Context context) {
            this.context = context;
        }

        protected abstract void onOk(JSONObject answer);

        @Override
        public <T> void onSuccess(String msg, T data) {
            try {
                // Only msg is parsed as JSON; the data argument is ignored.
                JSONObject answer = new JSONObject(msg);
                ToastUtil.showToast(context, answer.optString("msg"));
                // A missing status defaults to -1 and counts as failure. For example,
                // {"status":0,"msg":"ok"} toasts "ok" and then calls onOk, while {"msg":"x"} only
                // toasts "x".
                if (answer.optInt("status", -1) == 0) {
                    onOk(answer);
                }
            } catch (Exception e) {
                // A reply that is not JSON is toasted as the exception text, and onOk is not
                // called.
                ToastUtil.showToast(context, e.toString());
            }
        }

        @Override
        public <T> void onFailed(String msg, T data) {
            ToastUtil.showToast(context, msg);
        }
    }
}
