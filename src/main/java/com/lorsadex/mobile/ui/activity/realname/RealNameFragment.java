/*
 * Inflates the real-name form and wires it through the static initForm, with a leave action that
 * presses back on the hosting activity. Submit requires a non-empty name and id number and posts
 * them with BindPhoneFragment's FormCallBack. On status 0 it stores id_card and leaves; any other
 * status keeps the form open with only the server's toast. The name is sent but never stored.
 */
package com.lorsadex.mobile.ui.activity.realname;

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
import com.lorsadex.mobile.http.ReqMsgUtil;
import com.lorsadex.mobile.ui.activity.bindphone.BindPhoneFragment;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.ToastUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONObject;

/**
 * Real name sub page of the user center; the form is shared with ChituRealNamePop.
 */
public class RealNameFragment extends Fragment {

    public static RealNameFragment newInstance() {
        return new RealNameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "chitu_form_real_name"), container, false);
        initForm(view, new Runnable() {
            @Override
            public void run() {
                // getActivity is null if the fragment was detached before the reply came, and then
                // nothing happens.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        return view;
    }

    /**
     * Wires the form: sends name + id number; success stores id_card and leaves;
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
        final EditText nameEt = form.findViewById(ResUtil.getId(context, "name_et"));
        final EditText idCardEt = form.findViewById(ResUtil.getId(context, "id_card_et"));
        form.findViewById(ResUtil.getId(context, "submit_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString().trim();
                // Final, so onOk stores exactly the id number that was submitted.
                final String idCard = idCardEt.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    // The name is checked first, so with both fields empty the name prompt shows.
                    ToastUtil.showToast(context, TextUtils.isEmpty(name) ? "请输入真实姓名" : "请输入身份证号");
                    return;
                }
                HttpUtils.getInstance().post(URLConstant.BASE_URL, ReqMsgUtil.getInstance().realName(name, idCard), new BindPhoneFragment.FormCallBack(context) {
                    @Override
                    protected void onOk(JSONObject answer) {
                        // Stored before leaving, so the account tab, which checks only whether
                        // id_card is empty, shows the real-name state on resume.
                        SpHelperUtil.getInstance(context).put("id_card", idCard);
                        leave.run();
                    }
                }, null);
            }
        });
    }
}
