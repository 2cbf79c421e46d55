/*
 * Full-screen popup holding the bind phone form: the base constructor inflates the form layout,
 * then BindPhoneFragment.initForm wires it up and is given a task that closes the popup.
 */
package com.lorsadex.mobile.ui.weight.pop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.lorsadex.mobile.ui.activity.bindphone.BindPhoneFragment;
import com.lorsadex.mobile.utils.ResUtil;

/**
 * Bind phone popup (shown by the lucky wheel); the form is BindPhoneFragment's.
 */
public class ChituBindPhonePop extends BasePopupWindow {

    public ChituBindPhonePop(Activity context) {
        super(context);
        // Runs after the base constructor, so the popup view already exists here.
        BindPhoneFragment.initForm(getPopupWindowView(), new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    @Override
    public View onCreatePopupView() {
        // Inflated without a parent because the PopupWindow receives the view and sets its own
        // size.
        return LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(), "chitu_form_bind_phone"), null);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }
}
