/*
 * Hosts a web page inside a view pager and lets that page call back into the app. The page URL
 * travels through the fragment arguments and is loaded only once the fragment is both visible to
 * the user and flagged by the inherited loadError field. The page's script can ask to open the
 * phone-binding or real-name screens, show a toast, or copy text. Each of these is posted to the
 * main thread and handed to the host activity's fragment-switching listener or to the SDK context.
 */
package com.lorsadex.mobile.ui.activity.giftbag;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.mobile.ui.activity.BaseWebViewFragment;
import com.lorsadex.mobile.ui.activity.bindphone.BindPhoneFragment;
import com.lorsadex.mobile.ui.activity.realname.RealNameFragment;
import com.lorsadex.mobile.ui.activity.usercenter.ViewPagerReplaceFragmentListener;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.ToastUtil;

import org.json.JSONObject;

public class GiftBagFragment extends BaseWebViewFragment {
    private boolean isVisible;
    private ViewPagerReplaceFragmentListener listener;

    /**
     * The URL is kept in the arguments bundle under "url", which is where loadUrl() reads it back,
     * so it survives fragment re-creation.
     */
    public static GiftBagFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        GiftBagFragment fragment = new GiftBagFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ViewPagerReplaceFragmentListener, or this cast throws
        // ClassCastException during attach; bindPhone and bindRealName depend on this listener.
        listener = (ViewPagerReplaceFragmentListener) context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before or after init, so the visibility is stored first and a
        // load is retried here, making a swipe onto this page load it.
        isVisible = getUserVisibleHint();
        loadUrl();
    }

    @Override
    protected void init() {
        final RelativeLayout baseRl = getContentView().findViewById(ResUtil.getId(getActivity(), "base_rl"));
        // On every layout pass the WebView's height is set to the container's measured height; the
        // change only applies when the next layout runs.
        baseRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ((RelativeLayout.LayoutParams) mWebView.getLayoutParams()).height = baseRl.getMeasuredHeight();
            }
        });
        loadUrl();
        // The page script reaches the @JavascriptInterface methods below through the name
        // "swl350".
        mWebView.addJavascriptInterface(GiftBagFragment.this, "swl350");
    }

    private void loadUrl() {
        // Both flags must hold: a visible page with loadError false, or a hidden page with
        // loadError true, loads nothing.
        if (isVisible && loadError) {
            loadUrl(getArguments().getString("url"));
        }
    }

    @JavascriptInterface
    public void bindPhone() {
        LogUtil.i("进来了bindPhone");
        // Bridge calls arrive on the WebView's own thread, not the UI thread, so work is skipped
        // once detached and otherwise posted to the main looper.
        if (getActivity() == null) {
            return;
        }
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // UI操作
                    try {
                        BindPhoneFragment fragment = BindPhoneFragment.newInstance();
                        // The phone-binding screen replaces the current page through the host
                        // listener set in onAttach.
                        listener.showFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void bindRealName() {
        LogUtil.i("进来了bindRealName");
        if (getActivity() == null) {
            return;
        }
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // UI操作
                    try {
                        RealNameFragment fragment = RealNameFragment.newInstance();
                        // Same main-thread hand-off as bindPhone, but for the real-name screen.
                        listener.showFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void show_toast(final String msg){
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // UI操作
                    try {
                        // The toast uses the SDK's context rather than getActivity(), so this
                        // method has no detached-fragment check.
                        ToastUtil.showToast(ChituSDK.getInstance().getContext(), msg);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void copy(final String  str) {
        LogUtil.i("ClipboardManager=============================");
        try {
            String content = "";
            // The argument must be a JSON object such as {"text":"abc"}; malformed JSON throws and
            // is caught below, and a missing "text" gives "" so nothing is copied.
            JSONObject jSONObject = new JSONObject(str);
            String copy = jSONObject.optString("text");
            if (!TextUtils.isEmpty(copy)) {
                content = copy;
            }
            if (!TextUtils.isEmpty(content)) {
                ClipboardManager cm = (ClipboardManager) ChituSDK.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(null, content);
                // The success toast is shown only when the clipboard service was obtained and the
                // clip was set.
                if(cm!=null){
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.showToast(ChituSDK.getInstance().getContext(), ChituSDK.getInstance().getContext().getString(ResUtil.getStringId(ChituSDK.getInstance().getContext(), "chitu_str_successful_copy")));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
