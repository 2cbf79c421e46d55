/*
 * Base for popups: the constructor asks the subclass for the content view, wraps it in an
 * InterceptPopupWindow that is focusable and has a dimmed background, and connects the optional
 * close view. showPopupWindow centres it over the parent and starts the optional animation.
 */
package com.lorsadex.mobile.ui.weight.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Base of the SDK's popups: a PopupWindow holding the view the subclass creates.
 */
public abstract class BasePopupWindow {
    /**
     * Protected so subclasses can call setIntercept and keep the popup open.
     */
    protected InterceptPopupWindow mPopupWindow;
    private View mPopupView;
    private Activity mContext;

    public BasePopupWindow(Activity context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Activity context, int w, int h) {
        mContext = context;
        // This runs inside the base constructor, before the subclass constructor body and field
        // initialisers, so onCreatePopupView can use only getContext, which is already set.
        mPopupView = onCreatePopupView();
        mPopupWindow = new InterceptPopupWindow(mPopupView, w, h);
        mPopupWindow.setFocusable(true);
        // Half-transparent black dims the screen around the content.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        // Also called during construction, so it must return a view from the already created popup
        // view.
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public abstract View onCreatePopupView();

    /** The view the show animation runs on; null for none. */
    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    /** A view whose click closes the popup; null for none. */
    public abstract View getClickToDismissView();

    public View getPopupWindowView() {
        return mPopupView;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The animation is asked for on every show, so it can be a new instance each time; it runs
     * only when both the view and the animation are non-null.
     */
    public void showPopupWindow(View parent) {
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        View animaView = initAnimaView();
        Animation animation = initShowAnimation();
        if (animaView != null && animation != null) {
            animaView.startAnimation(animation);
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /** A PopupWindow that ignores dismiss() while intercepting. */
    public static class InterceptPopupWindow extends PopupWindow {
        private boolean intercept;

        public InterceptPopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
        }

        public void setIntercept(boolean intercept) {
            this.intercept = intercept;
        }

        @Override
        public void dismiss() {
            if (intercept) {
                return;
            }
            super.dismiss();
        }
    }
}
