/*
 * Shows a share screen whose one button offers the stored download link to other apps through a
 * plain-text share intent. When no app can receive that intent, it copies the link to the
 * clipboard instead. The link is read from shared preferences on every click, so a value saved
 * after the view was built is still used. newInstance attaches a ShareFragmentPresenter through
 * the same constructor callback that ShareFragment uses.
 */
package com.lorsadex.mobile.ui.activity.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.ToastUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

public class ShareFragment2 extends Fragment implements ShareFragmentContract.View{

    private ShareFragmentContract.Presenter presenter;




    public static ShareFragment2 newInstance(){
        ShareFragment2 activityFragment = new ShareFragment2();
        new ShareFragmentPresenter(activityFragment);
        return activityFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is resolved by name through ResUtil and inflated with a null parent.
        View view = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(),"chitu_fragment_share2"),null);
        initView(view);
        return view;
    }


    private void initView(View view) {
        //拦截点击事件，禁止穿透
        view.setClickable(true);


        final TextView copyAddressTv = view.findViewById(ResUtil.getId(getActivity(), "copy_address_tv"));
        copyAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("ClipboardManager=============================");
                // The link is read from preferences obtained through the SDK's application rather
                // than this fragment's activity. It is fetched fresh on each click.
                String download_url = SpHelperUtil.getInstance(ChituSDK.getInstance().getApplication()).get("download_url", "");

                // 尝试使用 ShareCompat.IntentBuilder 来创建分享 Intent
                Intent shareIntent = ShareCompat.IntentBuilder.from(ChituSDK.getInstance().getContext())
                        .setType("text/plain")
                        .setChooserTitle("分享下载")
                        .setText(download_url)
                        .getIntent();

                // 检查是否有可以处理此 Intent 的应用
                if (shareIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    // The share intent carries the link as text/plain. resolveActivity is checked
                    // first so that startActivity is only called when some installed app can
                    // handle it.
                    getContext().startActivity(shareIntent);
                }else {
                    //没有可分享的应用，把文本复制到剪贴板
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip has a null label and holds only the link as plain text.
                    ClipData clipData = ClipData.newPlainText(null, download_url);
                    // If the clipboard service is unavailable, nothing is copied and no toast
                    // appears.
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipData);
                        // The success message is looked up by resource name, so the string must
                        // exist under that name in the app's resources.
                        showToast(getContext().getString(ResUtil.getStringId(getContext(), "chitu_str_successful_copy")));
                    }
                }

            }
        });
    }

    @Override
    public void showToast(String msg) {
        // Shown through the hosting activity, the same way ShareFragment does it.
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void setPresenter(ShareFragmentContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
