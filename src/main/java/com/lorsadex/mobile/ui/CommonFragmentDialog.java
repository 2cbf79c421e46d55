/*
 * Full-screen dialog that shows a web page through AgentWeb. The factory methods store the url and
 * one optional setting in the fragment arguments. onCreateView inflates the layout, and initView
 * reads the arguments, builds the AgentWeb inside the title layout, picks the JavaScript bridge,
 * loads the url and installs a back-key handler. onActivityCreated then strips the title and
 * stretches the dialog window to fill the screen.
 */
package com.lorsadex.mobile.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lorsadex.mobile.ui.activity.pay.ChituJSInterface;
import com.lorsadex.mobile.ui.agentWebView.AgentWeb;
import com.lorsadex.mobile.ui.agentWebView.WebChromeClientListener;
import com.lorsadex.mobile.ui.kf53.JSAndroid;
import com.lorsadex.mobile.ui.weight.AndroidBug5497Workaround;
import com.lorsadex.mobile.ui.weight.ChituBaseLayout;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.ResUtil;

public class CommonFragmentDialog extends DialogFragment {

    private AgentWeb mAgentWeb;
    String url, name;
    private ImageView loadingIv;
    private boolean is53kf;
    private View mView;
    private ChituBaseLayout titleLy;
    private int type = 0;

    /**
     * Each factory sets only its own keys; initView falls back to "" for name, false for is53kf
     * and 0 for type when a key was not set.
     */
    public static CommonFragmentDialog newInstance(String url, String name) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("name", name);
        CommonFragmentDialog fragment = new CommonFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonFragmentDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        CommonFragmentDialog fragment = new CommonFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonFragmentDialog newInstance(String url, boolean is53kf) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("is53kf", is53kf);
        CommonFragmentDialog fragment = new CommonFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonFragmentDialog newInstance(String url, int type) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("type", type);
        CommonFragmentDialog fragment = new CommonFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is resolved by name at runtime through ResUtil and inflated with no parent,
        // so the dialog window's settings below decide its size.
        mView = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "chitu_activity_webview"), null);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must come before super.onActivityCreated, because DialogFragment sets the
        // dialog's content view there, and the feature cannot be requested after content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A transparent background together with MATCH_PARENT in both directions makes the web
        // view fill the screen without the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initView() {
        // getArguments is used without a null check, so the fragment must be created through one
        // of the newInstance methods.
        url = getArguments().getString("url", "");
        name = getArguments().getString("name", "");
        is53kf = getArguments().getBoolean("is53kf", false);
        type = getArguments().getInt("type", 0);
        loadingIv = mView.findViewById(ResUtil.getId(getActivity(), "loading_iv"));
        titleLy = mView.findViewById(ResUtil.getId(getActivity(), "title_ll"));
        mView.findViewById(ResUtil.getId(getActivity(), "close_iv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        AndroidBug5497Workaround.assistActivity(getActivity());

        AgentWeb.AgentBuilder builder = AgentWeb.with(this)
                .setAgentWebParent(titleLy);

        // Only type 1 asks the builder for a transparent background; the other factories leave
        // type at 0.
        if (type == 1) {
            builder.setBackgroundColor(Color.TRANSPARENT);
        }

        LogUtil.i("is53kf：" + is53kf);
        try {
            // Page script sees exactly one bridge: JSAndroid under the name "Android" when is53kf
            // is set, otherwise ChituJSInterface under "swl350". If constructing either throws, it
            // is logged, no bridge is added, and the page still loads.
            if (is53kf) {
                builder.addJavascriptInterface(new JSAndroid(this, getActivity()), "Android");
            } else {
                builder.addJavascriptInterface(new ChituJSInterface(getActivity()), "swl350");
            }
        } catch (Exception e) {
            LogUtil.i("异常：" + e.toString());
        }

        // The title is the name argument, or "" for the factories that do not pass one.
        titleLy.setTitle(name);
        builder.setWebChromeClientListener(new WebChromeClientListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    if (!title.toLowerCase().contains("error")) {
                        title.equals(url);
                    }
                }

            }
        });

        // All builder settings must be made before createAgentWeb; the page is loaded only after
        // the AgentWeb exists.
        mAgentWeb = builder.createAgentWeb();
        mAgentWeb.loadUrl(url);
        mAgentWeb.getWebview().setBackgroundColor(Color.TRANSPARENT);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back (on its key up, so one press is one page) first walks the WebView history.
                // Only when there is no earlier page does returning false pass the key on to the
                // dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    WebView webView = mAgentWeb.getWebview();
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

}
