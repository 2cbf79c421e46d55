/*
 * Service tab that reads gm_url, gm_qq, wechat_mp_img and wechat_mp from SpHelperUtil once, when
 * the view is created, and hides each channel row whose value is empty. The online row opens
 * CommonFragmentDialog on gm_url, the WeChat row shows OfficialAccountsPop with the image, and the
 * QQ row opens the QQ app or, failing that, copies the number.
 */
package com.lorsadex.mobile.ui.activity.customer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsadex.mobile.ui.CommonFragmentDialog;
import com.lorsadex.mobile.ui.weight.pop.OfficialAccountsPop;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.ToastUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

/**
 * The service tab: the channels the init set (online chat gm_url, QQ gm_qq, WeChat account).
 */
public class CustomerServiceFragment extends Fragment implements View.OnClickListener {
    private View onlineLl;
    private View qqLl;
    private View wechatLl;
    /**
     * Kept in fields, so clicks use the values read at creation; later changes only show after the
     * view is recreated.
     */
    private String gmUrl;
    private String qq;
    private String wechatImg;

    public static CustomerServiceFragment newInstance() {
        return new CustomerServiceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "chitu_fragment_customer_service"), container, false);
        SpHelperUtil sp = SpHelperUtil.getInstance(getActivity());
        gmUrl = sp.get("gm_url", "");
        qq = sp.get("gm_qq", "");
        wechatImg = sp.get("wechat_mp_img", "");
        onlineLl = channel(view, "online_ll", gmUrl);
        qqLl = channel(view, "qq_ll", qq);
        wechatLl = channel(view, "wechat_ll", wechatImg);
        ((TextView) view.findViewById(ResUtil.getId(getActivity(), "qq_tv"))).setText(qq);
        ((TextView) view.findViewById(ResUtil.getId(getActivity(), "wechat_tv"))).setText(sp.get("wechat_mp", ""));
        return view;
    }

    // a channel row shows only when its setting is set
    private View channel(View view, String id, String value) {
        View row = view.findViewById(ResUtil.getId(getActivity(), id));
        // GONE hides the row without leaving space, and a hidden row receives no taps even though
        // it has a listener.
        row.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        if (v == onlineLl) {
            CommonFragmentDialog.newInstance(gmUrl, true).show(getFragmentManager(), "");
        } else if (v == wechatLl) {
            new OfficialAccountsPop(getActivity(), wechatImg).showPopupWindow(v);
        } else if (v == qqLl) {
            // the QQ app opens the chat; without it the number is copied
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + qq));
            // resolveActivity returns null when no installed app handles this uri; calling
            // startActivity then would throw ActivityNotFoundException.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
                return;
            }
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip gets a null label and the plain QQ number as its text.
            cm.setPrimaryClip(ClipData.newPlainText(null, qq));
            ToastUtil.showToast(getActivity(), ResUtil.getStringId(getActivity(), "chitu_str_successful_copy"));
        }
    }
}
