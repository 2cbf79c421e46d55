/*
 * Builds a screen that shows a scrollable notice text read from shared preferences, plus a button
 * that hands control to the presenter to open the lucky turntable dialog. The fragment and a
 * ShareFragmentPresenter are bound to each other. The presenter's constructor stores the fragment
 * and calls setPresenter on it, so a presenter must exist before the button is clicked.
 */
package com.lorsadex.mobile.ui.activity.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.ToastUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

public class ShareFragment extends Fragment implements ShareFragmentContract.View{

    /**
     * Set only through setPresenter. onCreateView makes sure it is non-null before the click
     * listener can run.
     */
    private ShareFragmentContract.Presenter presenter;




    /**
     * The presenter's constructor calls setPresenter on this fragment. A fragment the system
     * recreates skips this, so onCreateView gives it one.
     */
    public static ShareFragment newInstance(){
        ShareFragment activityFragment = new ShareFragment();
        new ShareFragmentPresenter(activityFragment);
        return activityFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment restored from saved state is built without newInstance. Without this check, a
        // click would dereference a null presenter.
        if (presenter == null) {
            new ShareFragmentPresenter(this);
        }
        // The layout is looked up by name at runtime through ResUtil. It is inflated with a null
        // parent, so it takes no layout params from the container.
        View view = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(),"chitu_fragment_share"),null);
        initView(view);
        return view;
    }


    private void initView(View view) {
        //拦截点击事件，禁止穿透
        view.setClickable(true);


        final TextView copyAddressTv = view.findViewById(ResUtil.getId(getActivity(), "copy_address_tv"));
        TextView tvNoticeContent = view.findViewById(ResUtil.getId(getActivity(), "tv_notice_content"));
        // The notice text stored under "spin_des" is read once, when the view is built. A value
        // saved later is not shown until the view is recreated.
        String spinDes = SpHelperUtil.getInstance(getActivity()).get("spin_des", "");
        tvNoticeContent.setText(spinDes);
        // Lets a notice longer than the TextView's height scroll inside it instead of being cut
        // off.
        tvNoticeContent.setMovementMethod(new ScrollingMovementMethod());

        copyAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The fragment does not handle the click itself. The presenter opens the dialog and
              // runs the server request.
              presenter.openLuckyTurnTable();




            }
        });
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void setPresenter(ShareFragmentContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
