/*
 * Full-screen popup holding the real name form: the base constructor inflates the form layout,
 * then RealNameFragment.initForm wires it up and is given a task that closes the popup.
 */
package com.lorsadex.mobile.ui.weight.pop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.lorsadex.mobile.ui.activity.realname.RealNameFragment;
import com.lorsadex.mobile.utils.ResUtil;

/**
 * Real name popup (shown by the lucky wheel); the form is RealNameFragment's.
 */
public class ChituRealNamePop extends BasePopupWindow {

    public ChituRealNamePop(Activity context) {
        super(context);
        // Runs after the base constructor, so the popup view already exists here.
        RealNameFragment.initForm(getPopupWindowView(), new Runnable() {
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
        return LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(), "chitu_form_real_name"), null);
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
