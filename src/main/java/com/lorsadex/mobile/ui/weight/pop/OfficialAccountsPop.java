/*
 * Shows a popup with an image fetched from a URL and an ID string read from shared preferences,
 * plus two controls. The constructor stores the URL and activity, then init looks up the views,
 * starts the image download and fills the text. The close control dismisses the popup. The other
 * control asks for storage permissions. Once they are granted, it captures baseLl with
 * ScreenshotUtils and, on success, shows a toast and dismisses.
 */
package com.lorsadex.mobile.ui.weight.pop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsadex.mobile.http.asyn.LoadImageAsyncTask;
import com.lorsadex.mobile.http.asyn.LoadImageLinstener;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.ScreenshotUtils;
import com.lorsadex.mobile.utils.ToastUtil;
import com.lorsadex.mobile.utils.permission.XPermissionUtils;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

/**
 * 微信公众号弹窗
 */


public class OfficialAccountsPop extends BasePopupWindow implements View.OnClickListener {

    /**
     * Image address passed to the constructor; a null or empty value skips the download entirely.
     */
    private String url;
    private ImageView closeIv;
    private ImageView wechatIv;
    private TextView wechatTv;
    private TextView rightTitleTv;
    private LinearLayout baseLl;
    /**
     * Kept as an Activity because XPermissionUtils.requestPermissions needs one.
     */
    private Activity mActivity;

    public OfficialAccountsPop(Activity mActivity, String url) {
        super(mActivity);
        this.url = url;
        this.mActivity = mActivity;
        // init runs after url is assigned because it reads url to decide whether to start the
        // download.
        init();
    }

    private void init() {
        // Views are resolved by resource name through ResUtil instead of generated R constants.
        baseLl = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "base_ll"));
        closeIv = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "close_iv"));
        closeIv.setOnClickListener(this);
        rightTitleTv = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "right_title_tv"));
        rightTitleTv.setOnClickListener(this);
        wechatIv = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "wechat_iv"));
        wechatTv = getPopupWindowView().findViewById(ResUtil.getId(getContext(), "wechat_tv"));

        if (!TextUtils.isEmpty(url)) {
            // Only the success callback is handled; if loading fails, wechatIv keeps whatever the
            // layout gave it.
            LoadImageAsyncTask loadImageAsyncTask = new LoadImageAsyncTask(new LoadImageLinstener() {
                @Override
                public void loadSucuss(Bitmap bitmap) {
                    wechatIv.setImageBitmap(bitmap);
                }
            });
            // THREAD_POOL_EXECUTOR lets the download run alongside other AsyncTasks instead of
            // queueing on the default serial executor.
            loadImageAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
        // Key "wechat_mp" defaults to "", in which case wechatTv keeps its layout text.
        String mpId = SpHelperUtil.getInstance(getContext()).get("wechat_mp", "");
        if (!TextUtils.isEmpty(mpId)) {
            wechatTv.setText(mpId);
        }
    }

    @Override
    public View onCreatePopupView() {
        return LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(), "chitu_fragment_wx_official_account"), null);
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

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view instance with the stored fields.
        if (v == closeIv) {
            if (getContext() == null) {
                return;
            }
            dismiss();
        } else if (v == rightTitleTv) {
            if (getContext() == null) {
                return;
            }
            // Request code 2 identifies this permission request to XPermissionUtils.
            XPermissionUtils.requestPermissions(mActivity, 2, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"}, new XPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    // If shootView returns false, the popup stays open with no message.
                    boolean isSucc = ScreenshotUtils.shootView(baseLl);
                    if (isSucc) {
                        ToastUtil.showToast(getContext(), getContext().getString(ResUtil.getStringId(getContext(), "chitu_str_save_success")));
                        dismiss();
                    }
                }

                // Denial is ignored, so the popup simply stays open.
                @Override
                public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                }
            });
        }
    }
}
