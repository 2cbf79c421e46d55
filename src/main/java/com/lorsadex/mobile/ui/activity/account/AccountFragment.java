/*
 * Account tab that shows the username, bound phone and real-name state stored in SpHelperUtil,
 * refreshed on resume and whenever the tab becomes visible. Tapping the phone or real-name row
 * while its value is unset asks the host activity, through ViewPagerReplaceFragmentListener, to
 * show the matching form; once a value is set, the row does nothing. The host must implement that
 * listener, because onAttach casts its context to it.
 */
package com.lorsadex.mobile.ui.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsadex.mobile.ui.activity.bindphone.BindPhoneFragment;
import com.lorsadex.mobile.ui.activity.realname.RealNameFragment;
import com.lorsadex.mobile.ui.activity.usercenter.ViewPagerReplaceFragmentListener;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

/**
 * The account tab: account name, bound phone and real-name state; the unset ones open their form.
 */
public class AccountFragment extends Fragment implements View.OnClickListener {
    private ViewPagerReplaceFragmentListener listener;
    private TextView usernameTv;
    private TextView phoneTv;
    private TextView realNameTv;
    private View phoneLl;
    private View realNameLl;

    /**
     * The forms open through showFragment, which places them in contentId.
     */
    public static AccountFragment newInstance(int contentId) {
        return new AccountFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This throws ClassCastException if the host activity does not implement
        // ViewPagerReplaceFragmentListener.
        listener = (ViewPagerReplaceFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(getActivity(), "chitu_fragment_account"), container, false);
        usernameTv = view.findViewById(ResUtil.getId(getActivity(), "username_tv"));
        phoneTv = view.findViewById(ResUtil.getId(getActivity(), "phone_tv"));
        realNameTv = view.findViewById(ResUtil.getId(getActivity(), "real_name_tv"));
        phoneLl = view.findViewById(ResUtil.getId(getActivity(), "bind_phone_ll"));
        realNameLl = view.findViewById(ResUtil.getId(getActivity(), "real_name_ll"));
        phoneLl.setOnClickListener(this);
        realNameLl.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showState();
    }

    // the forms may have changed the state while another tab was shown
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showState();
        }
    }

    private void showState() {
        // The visibility hint can arrive before onCreateView, when the views do not exist yet.
        if (usernameTv == null) {
            return;
        }
        SpHelperUtil sp = SpHelperUtil.getInstance(getActivity());
        String phone = sp.get("bind_phone", "");
        usernameTv.setText(sp.get("username", ""));
        // An empty stored phone shows a placeholder text instead of a number.
        phoneTv.setText(TextUtils.isEmpty(phone) ? "未绑定" : phone);
        // Only whether id_card is present is checked; its value is never shown.
        realNameTv.setText(TextUtils.isEmpty(sp.get("id_card", "")) ? "未实名" : "已实名");
    }

    @Override
    public void onClick(View v) {
        SpHelperUtil sp = SpHelperUtil.getInstance(getActivity());
        // Stored values are read at click time, so a row filled in since the last refresh no
        // longer opens its form.
        if (v == phoneLl && TextUtils.isEmpty(sp.get("bind_phone", ""))) {
            listener.showFragment(BindPhoneFragment.newInstance());
        } else if (v == realNameLl && TextUtils.isEmpty(sp.get("id_card", ""))) {
            listener.showFragment(RealNameFragment.newInstance());
        }
    }
}
