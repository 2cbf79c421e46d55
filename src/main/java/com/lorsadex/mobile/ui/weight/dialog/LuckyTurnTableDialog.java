/*
 * Shows a full-screen prize-wheel dialog whose texts, images and spin counts come from
 * shared-preference keys and from two server requests. onCreate inflates a landscape or portrait
 * layout, wires the rules, odds, record and redemption panels, and asks the server for the
 * recharge total and spin allowance. A tap on start checks the remaining spins and the stored id
 * card and phone, then spins the wheel and calls the StartListener. The caller finishes the spin
 * with endAnimation, which holds the prize, or stopAnimation, which holds a message. isRunning and
 * the two timestamps are shared by these callbacks to block overlapping spins and rapid record
 * fetches.
 */
package com.lorsadex.mobile.ui.weight.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.mobile.constant.URLConstant;
import com.lorsadex.mobile.http.HttpUtils;
import com.lorsadex.mobile.http.IHttpCallBack;
import com.lorsadex.mobile.http.ReqMsgUtil;
import com.lorsadex.mobile.http.asyn.LoadImageAsyncTask;
import com.lorsadex.mobile.http.asyn.LoadImageLinstener;
import com.lorsadex.mobile.model.SpinResultBean;
import com.lorsadex.mobile.model.SpinResultRecordBean;
import com.lorsadex.mobile.ui.CommonFragmentDialog;
import com.lorsadex.mobile.ui.adapter.SpinResultAdapter;
import com.lorsadex.mobile.ui.weight.GradientTextViewWithBorder;
import com.lorsadex.mobile.ui.weight.pop.ChituBindPhonePop;
import com.lorsadex.mobile.ui.weight.pop.ChituRealNamePop;
import com.lorsadex.mobile.ui.weight.pop.OfficialAccountsPop;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.SpanUtil;
import com.lorsadex.mobile.utils.ToastUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

/**
 * 大转盘
 */
public class LuckyTurnTableDialog extends Dialog {

    /**
     * Receives onStartProcessed when a spin begins; while it is null, start2Prize does nothing, so
     * setListener must be called before the user taps start.
     */
    private StartListener listener;

    /**
     * Frame holding the wheel; both the start and end rotations are applied to this frame, not to
     * the start button.
     */
    private FrameLayout clCircle;
    private ImageView startRotate;
    private TextView tvCount;
    ImageView imgWinningLeft;
    TextView tvWinningCode;
    TextView tvWinningPrize;
    /**
     * Loaded in onCreate and played while the spin result is awaited; mEndAnimation is rebuilt on
     * every endAnimation call.
     */
    private Animation mStartAnimation;
    private Animation mEndAnimation;
    LinearLayout llRecord;
    LinearLayout llRate, llPickChannel, llOnline, llQQ, llWechat;
    RelativeLayout rlTableWinning;
    LinearLayout llDesc;
    /**
     * True means idle, so a start tap is honoured. start2Prize sets it false, and only the
     * end-animation callback or the delayed task in stopAnimation sets it back, so every spin must
     * finish through one of those two methods.
     */
    private boolean isRunning = true;
    private Context mContext;
    // 3000毫秒为防抖间隔
    private static final long DEBOUNCE_INTERVAL = 3000L;
    /**
     * Time of the last accepted spin start. For example, a spin accepted at 10000 ms followed by a
     * tap at 12500 ms gives a gap of 2500, which is under 3000, so the tap is dropped. Its initial
     * zero lets the first tap through.
     */
    private long lastClickTime = 0L;
    private long lastCheckTime = 0L; // 用于记录上次点击中奖记录的时间

    /**
     * Only window settings are applied here; the views are inflated later, in onCreate, so the
     * view fields stay null until the dialog is first shown.
     */
    public LuckyTurnTableDialog(Context context) {
        super(context, ResUtil.getStyleId(context, "ScaleDialogStyle"));
        mContext = context;
        init();
    }

    private void init() {

        // ADJUST_PAN pans the window when the soft keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Clearing the decor padding, together with the MATCH_PARENT size set below, lets the
        // layout cover the whole screen with no inset.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        //隐藏导航和状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setCancelable(true);//是否可以取消【当用户点击手机的拟态键是否可以取消】
        setCanceledOnTouchOutside(true);

        // The attributes object is edited and then passed back through setAttributes, which is
        // what applies the new size and gravity to the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    /**
     * Reads the image source stored under spin_prizes. It adds an empty ImageView centred in the
     * wheel frame right away and fills it when the load succeeds. Because the image is a child of
     * clCircle, it turns with the wheel. If the key is empty, nothing is added.
     */
    private void addPrizeImageToCircle(FrameLayout layout) {
        String prizes = SpHelperUtil.getInstance(mContext).get("spin_prizes", "");
        if (TextUtils.isEmpty(prizes)) {
            return;
        }
        ImageView imageView = new ImageView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layout.addView(imageView, params);
        // Runs on THREAD_POOL_EXECUTOR, so this load can run in parallel with the odds-image load
        // instead of queuing behind it on the serial default executor.
        new LoadImageAsyncTask(new LoadImageLinstener() {
            @Override
            public void loadSucuss(final Bitmap result) {
                imageView.setImageBitmap(result);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, prizes);
    }

    public void setListener(StartListener listener) {
        this.listener = listener;
    }

    /**
     * Runs when the dialog is first shown and builds the whole UI. Both network callbacks and the
     * panel listeners capture views found here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Landscape and undefined orientations use the landscape layout; only portrait uses the
        // portrait one. Both layouts must define every ID looked up below, because the results are
        // used without null checks.
        int ori = mContext.getResources().getConfiguration().orientation; //获取屏幕方向
        String layout;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            layout = "layout_custom_turn_table_dialog";
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            layout = "layout_custom_turn_table_dialog_portrait";
        } else {
            layout = "layout_custom_turn_table_dialog";
        }
        // Inflated with no parent, so the root's XML layout params are ignored and the window size
        // set in init governs. IDs are resolved by name through ResUtil.
        View rootView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId(mContext, layout), null);
        ImageView imgClose = rootView.findViewById(ResUtil.getId(mContext, "img_close"));
        ImageView imgCloseSub = rootView.findViewById(ResUtil.getId(mContext, "img_close_sub"));
        ImageView imgCloseRate = rootView.findViewById(ResUtil.getId(mContext, "img_close_rate"));
        ImageView imgCloseDES = rootView.findViewById(ResUtil.getId(mContext, "img_close_des"));
        ImageView imgCloseChannel = rootView.findViewById(ResUtil.getId(mContext, "img_close_pick"));
        ImageView imgDoubt = rootView.findViewById(ResUtil.getId(mContext, "img_doubt"));
        ImageView imgWinningClose = rootView.findViewById(ResUtil.getId(mContext, "img_winning_close"));
        ImageView imgWinningRight = rootView.findViewById(ResUtil.getId(mContext, "img_winning_right"));
        imgWinningLeft = rootView.findViewById(ResUtil.getId(mContext, "img_winning_left"));
        TextView imgSpin = rootView.findViewById(ResUtil.getId(mContext, "img_spin"));
        TextView tvDesc = rootView.findViewById(ResUtil.getId(mContext, "tv_des"));
        GradientTextViewWithBorder tvPay = rootView.findViewById(ResUtil.getId(mContext, "tv_pay"));
        ImageView imgSpinRate = rootView.findViewById(ResUtil.getId(mContext, "img_spin_rate"));
        tvWinningCode = rootView.findViewById(ResUtil.getId(mContext, "tv_winning_code"));
        tvWinningPrize = rootView.findViewById(ResUtil.getId(mContext, "tv_winning_prize"));
        TextView tvRule = rootView.findViewById(ResUtil.getId(mContext, "tv_rule"));
        TextView tvDate = rootView.findViewById(ResUtil.getId(mContext, "tv_date"));
        TextView tvDateEnd = rootView.findViewById(ResUtil.getId(mContext, "tv_date_end"));
        llRecord = rootView.findViewById(ResUtil.getId(mContext, "ll_record"));
        llRate = rootView.findViewById(ResUtil.getId(mContext, "ll_table_rate"));
        llDesc = rootView.findViewById(ResUtil.getId(mContext, "ll_desc"));
        rlTableWinning = rootView.findViewById(ResUtil.getId(mContext, "rl_table_winning"));
        llPickChannel = rootView.findViewById(ResUtil.getId(mContext, "ll_pick_channel"));
        llOnline = rootView.findViewById(ResUtil.getId(mContext, "ll_online"));
        llQQ = rootView.findViewById(ResUtil.getId(mContext, "ll_qq"));
        llWechat = rootView.findViewById(ResUtil.getId(mContext, "ll_wechat"));
        ListView listView = rootView.findViewById(ResUtil.getId(mContext, "listView"));
        tvCount = rootView.findViewById(ResUtil.getId(mContext, "tv_count"));

        // Only this button dismisses the dialog; the other close buttons just hide their own
        // panel.
        imgClose.setOnClickListener(v -> dismiss());

        imgCloseSub.setOnClickListener(v -> {
            llRecord.setVisibility(View.GONE);
        });
        imgWinningClose.setOnClickListener(v -> {
            rlTableWinning.setVisibility(View.GONE);
        });
        // The right button only hides the winning panel; the left one is given its redeem action
        // in endAnimation, once a prize code exists.
        imgWinningRight.setOnClickListener(v -> {
            rlTableWinning.setVisibility(View.GONE);
        });
        imgCloseDES.setOnClickListener(v -> {
            llDesc.setVisibility(View.GONE);
        });
        imgCloseChannel.setOnClickListener(v -> llPickChannel.setVisibility(View.GONE));
        clCircle = rootView.findViewById(ResUtil.getId(mContext, "fl_circle"));
        startRotate = rootView.findViewById(ResUtil.getId(mContext, "img_start"));
        // The odds panel is wired only when spin_rate_image is non-empty. Otherwise the doubt icon
        // is hidden, so the odds panel cannot be opened.
        String rateImage = SpHelperUtil.getInstance(mContext).get("spin_rate_image", "");
        String rateDate = SpHelperUtil.getInstance(mContext).get("spin_rate_date", "");
        String rateDateEnd = SpHelperUtil.getInstance(mContext).get("spin_rate_date_end", "");
        String des = SpHelperUtil.getInstance(mContext).get("spin_des", "");
        tvDesc.setText(des);
        // Lets long rule text scroll inside its TextView rather than being cut off.
        tvDesc.setMovementMethod(new ScrollingMovementMethod());
        tvDate.setText(rateDate);
        tvDateEnd.setText(rateDateEnd);
        if (!TextUtils.isEmpty(rateImage)) {
            imgCloseRate.setOnClickListener(v -> {
                llRate.setVisibility(View.GONE);
            });

            // Hides the winning panel first so the odds panel does not sit on top of it.
            imgDoubt.setOnClickListener(v -> {
                rlTableWinning.setVisibility(View.GONE);
                llRate.setVisibility(View.VISIBLE);
            });
            imgDoubt.setVisibility(View.VISIBLE);
            new LoadImageAsyncTask(new LoadImageLinstener() {
                @Override
                public void loadSucuss(final Bitmap result) {
                    imgSpinRate.setImageBitmap(result);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rateImage);
        } else {
            imgDoubt.setVisibility(View.GONE);
        }
        addPrizeImageToCircle(clCircle);
        setContentView(rootView);
        // The counter is first drawn from cached preference values; the pay-sum request at the end
        // of onCreate refreshes it when the server answers.
        String count = SpHelperUtil.getInstance(mContext).get("spin_times", "0");
        int remainingCount;
        try {
            // Remaining spins equal allowed minus used. For example, can_spin_times "5" and
            // spin_times "2" show 2 used and 3 left. A non-numeric stored value is rethrown as
            // RuntimeException, which aborts onCreate.
            remainingCount = Integer.parseInt(SpHelperUtil.getInstance(mContext).get("can_spin_times", "0")) - Integer.parseInt(count);
            tvCount.setText("已抽取" + count + "次\n剩余抽取" + remainingCount + "次");
        } catch (NumberFormatException e) {
            throw new RuntimeException(e);
        }
        // Zero or fewer spins left only swaps the button to its disabled background; the click
        // listener stays attached, and the count check inside it is what blocks the spin.
        if (remainingCount <= 0) {
            startRotate.setBackgroundResource(ResUtil.getDrawableId(mContext, "bg_turn_table_start_btn_un"));
        } else {
            startRotate.setBackgroundResource(ResUtil.getDrawableId(mContext, "bg_turn_table_start_btn"));
        }
        // SpanUtil turns the label inside tvRule into white clickable text; only position 0 is
        // acted on, and it swaps the winning panel for the rules panel.
        SpanUtil.getInstance().setOnClickAndColor("抽奖规则", Color.parseColor("#FFFFFF"), tvRule, new SpanUtil.OnViewClick() {
            @Override
            public void onItemOnclick(View view, int position) {
                if (position == 0) {
                    rlTableWinning.setVisibility(View.GONE);
                    llDesc.setVisibility(View.VISIBLE);
                }
            }
        }, "抽奖规则");
        // Same span setup for the record label. A tap fetches the record list, and a 3000 ms gap
        // guarded by lastCheckTime applies.
        SpanUtil.getInstance().setOnClickAndColor("中奖记录", Color.parseColor("#FFFFFF"), imgSpin, new SpanUtil.OnViewClick() {
            @Override
            public void onItemOnclick(View view, int position) {
                if (position == 0) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastCheckTime < DEBOUNCE_INTERVAL) {
                        // 中奖记录，防止快速点击
                        return;
                    }
                    // 更新最后一次点击时间
                    lastCheckTime = currentTime;
                    // lastCheckTime is already set before this request goes out, so a repeat tap
                    // within 3 s is dropped whether the request succeeds or fails. The response is
                    // parsed as SpinResultRecordBean.
                    HttpUtils.getInstance().post(URLConstant.BASE_URL, ReqMsgUtil.getInstance().getCheckSpinResultList(), new IHttpCallBack() {
                        @Override
                        public <T> void onSuccess(String msg, T t) {
                            LogUtil.i("77onSuccess");
                            try {
                                if (t instanceof SpinResultRecordBean) {
                                    SpinResultRecordBean spinResultRecordBean = (SpinResultRecordBean) t;
                                    // Status 0 means success and opens the record list with every
                                    // other panel hidden; any other status shows the server's msg
                                    // as a toast.
                                    if (spinResultRecordBean.getStatus() == 0) {
                                        //显示中奖记录
                                        llRecord.setVisibility(View.VISIBLE);
                                        llRate.setVisibility(View.GONE);
                                        rlTableWinning.setVisibility(View.GONE);
                                        llDesc.setVisibility(View.GONE);

                                        // A fresh adapter replaces the previous list on each
                                        // successful fetch, and the item listener reads from this
                                        // response's data.
                                        listView.setAdapter(new SpinResultAdapter(mContext, spinResultRecordBean.getData()));
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // Only records whose status string equals "0" open
                                                // the redemption chooser; taps on other records are
                                                // ignored.
                                                if (!spinResultRecordBean.getData().get(position).getStatus().equals("0")) {
                                                    return;
                                                }
                                                llRecord.setVisibility(View.GONE);
                                                jump2Prize(spinResultRecordBean.getData().get(position).getCode());
                                            }
                                        });
                                    } else {
                                        ToastUtil.showToast(mContext, spinResultRecordBean.getMsg());
                                    }
                                } else {
                                    // A response of any other type, or an exception while handling
                                    // it, gives the same generic error toast.
                                    ToastUtil.showToast(mContext, "出错请重试");
                                }
                            } catch (Exception e) {
                                LogUtil.i("77Exception" + e.getMessage());
                                ToastUtil.showToast(mContext, "出错请重试");
                            }
                        }

                        @Override
                        public <T> void onFailed(String msg, T t) {
                            LogUtil.i("77onFailed");
                            ToastUtil.showToast(mContext, "出错请重试");
                        }
                    }, SpinResultRecordBean.class);
                }
            }
        }, "中奖记录");
        mStartAnimation = AnimationUtils.loadAnimation(getContext(), ResUtil.getAnimId(mContext, "chitu_anim_rotary_anim"));
        // Taps are ignored while a spin is running. Counts are re-read from preferences because
        // the pay-sum response or endAnimation may have updated them since onCreate.
        startRotate.setOnClickListener(v -> {
            if (isRunning) {
                int canSpinCount;
                int spinCount;
                try {
                    canSpinCount = Integer.parseInt(SpHelperUtil.getInstance(mContext).get("can_spin_times", "0"));
                    spinCount = Integer.parseInt(SpHelperUtil.getInstance(mContext).get("spin_times", "0"));
                } catch (NumberFormatException e) {
                    throw new RuntimeException(e);
                }
                // For example, an allowance of 3 with 3 used gives 0, so the tap does nothing.
                if (canSpinCount - spinCount <= 0) {
                    return;
                }
                // These two keys are read from the SDK application's preferences, not from
                // mContext. Real-name entry is asked for first, then phone binding; the spin
                // starts only when both values are non-empty.
                if (TextUtils.isEmpty(SpHelperUtil.getInstance(ChituSDK.getInstance().getApplication()).get("id_card", ""))) {
                    ToastUtil.showToast(mContext, "为了更好体验,请先完善！");
                    ChituRealNamePop chituRealNamePop = new ChituRealNamePop(ChituSDK.getInstance().getContext());
                    chituRealNamePop.showPopupWindow(v);
                    return;
                }
                //绑定手机
                if (TextUtils.isEmpty(SpHelperUtil.getInstance(ChituSDK.getInstance().getApplication()).get("bind_phone", ""))) {
                    ToastUtil.showToast(mContext, "为了更好体验,请先完善！");
                    ChituBindPhonePop chituBindPhonePop = new ChituBindPhonePop(ChituSDK.getInstance().getContext());
                    chituBindPhonePop.showPopupWindow(v);
                    return;
                }
                // start2Prize still applies the listener null check and the 3 s debounce before
                // the wheel moves.
                start2Prize();
            }
        });
        // Fetched on every onCreate. On status 0 it shows the recharge total and stores the
        // allowance and used count, then redraws the counter and button with the same arithmetic
        // as above. A failure is only logged, and the cached values stay on screen.
        HttpUtils.getInstance().post(URLConstant.BASE_URL, ReqMsgUtil.getInstance().getCheckSpinPaySum(), new IHttpCallBack() {
            @Override
            public <T> void onSuccess(String msg, T t) {
                LogUtil.i("77onSuccess");
                try {
                    if (t instanceof SpinResultBean) {
                        SpinResultBean spinResultBean = (SpinResultBean) t;
                        if (spinResultBean.getStatus() == 0) {
                            tvPay.setText("累计充值:" + spinResultBean.getData());
                            // Stored as returned by the server, then read back as a string and
                            // parsed to an int, so the server value must be numeric.
                            SpHelperUtil.getInstance(rootView.getContext()).put("can_spin_times", spinResultBean.getCan_spin_times());
                            int times = spinResultBean.getTimes();
                            // Saved as a string so the later Integer.parseInt calls on spin_times
                            // succeed.
                            SpHelperUtil.getInstance(mContext).put("spin_times", String.valueOf(times));
                            int remainingCount;
                            try {
                                remainingCount = Integer.parseInt(SpHelperUtil.getInstance(mContext).get("can_spin_times", "0")) - times;
                                tvCount.setText("已抽取" + times + "次\n剩余抽取" + remainingCount + "次");
                            } catch (NumberFormatException e) {
                                throw new RuntimeException(e);
                            }
                            if (remainingCount <= 0) {
                                startRotate.setBackgroundResource(ResUtil.getDrawableId(mContext, "bg_turn_table_start_btn_un"));
                            } else {
                                startRotate.setBackgroundResource(ResUtil.getDrawableId(mContext, "bg_turn_table_start_btn"));
                            }
                        }
                    }
                } catch (Exception e) {
                    // This also catches the RuntimeException rethrown from the
                    // NumberFormatException above, so a bad count from the server is only logged
                    // here.
                    LogUtil.i("77Exception" + e.getMessage());
                }
            }

            @Override
            public <T> void onFailed(String msg, T t) {
                LogUtil.i("77onFailed");
            }
        }, SpinResultBean.class);
    }

    /**
     * Builds the redemption-channel chooser for one prize code. The web, QQ and WeChat rows are
     * each hidden when their preference is empty. Each row click hides the chooser, copies the
     * code to the clipboard, then opens that channel. The listeners are replaced on every call, so
     * they always carry the latest code.
     */
    private void jump2Prize(String code) {
        //外部浏览器
        String url = SpHelperUtil.getInstance(mContext).get("gm_url", "");
        if (TextUtils.isEmpty(url)) {
            llOnline.setVisibility(View.GONE);
        } else {
            llOnline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llPickChannel.setVisibility(View.GONE);
                    ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建剪贴板内容
                    ClipData clipData = ClipData.newPlainText(null, code);
                    // 设置剪贴板内容
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipData);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    LogUtil.i("外部浏览器:" + url);
                    // resolveActivity checks whether any app can handle the VIEW intent; if none
                    // can, the page opens in CommonFragmentDialog, which needs mContext to be a
                    // FragmentActivity for the cast.
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                    } else {
                        // 如果没有可以处理跳转的应用，使用内部WebView打开
                        CommonFragmentDialog.newInstance(url, true)
                                .show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
                    }
                    ToastUtil.showToast(mContext, "复制成功！");
                }
            });
        }
        String qq = SpHelperUtil.getInstance(mContext).get("gm_qq", "");
        if (TextUtils.isEmpty(qq)) {
            llQQ.setVisibility(View.GONE);
        } else {
            // Builds a QQ deep link from the stored number and opens it with the same
            // external-app-or-dialog fallback as the web row.
            String url2Qq = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + qq;
            llQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llPickChannel.setVisibility(View.GONE);
                    ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建剪贴板内容
                    ClipData clipData = ClipData.newPlainText(null, code);
                    // 设置剪贴板内容
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipData);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url2Qq));
                    LogUtil.i("外部浏览器:" + url2Qq);
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                    } else {
                        // 如果没有可以处理跳转的应用，使用内部WebView打开
                        CommonFragmentDialog.newInstance(url2Qq, true)
                                .show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
                    }
                    ToastUtil.showToast(mContext, "复制成功！");
                }
            });
        }
        String wxImg = SpHelperUtil.getInstance(mContext).get("wechat_mp_img", "");
        if (TextUtils.isEmpty(wxImg)) {
            llWechat.setVisibility(View.GONE);
        } else {

            llWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llPickChannel.setVisibility(View.GONE);
                    ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建剪贴板内容
                    ClipData clipData = ClipData.newPlainText(null, code);
                    // 设置剪贴板内容
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipData);
                    }
                    ToastUtil.showToast(mContext, "复制成功！");
                    // Shows the stored WeChat image in a popup anchored to the tapped row, after
                    // the code has been copied.
                    new OfficialAccountsPop(ChituSDK.getInstance().getContext(), wxImg).showPopupWindow(view);
                }
            });
        }
        // The chooser is made visible only after all row listeners are in place.
        llPickChannel.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after the count and profile checks. It applies the 3 s debounce, hides every overlay
     * panel, marks the wheel busy, plays the start animation and notifies the listener.
     */
    private void start2Prize() {
        if (listener != null) {
            // 获取当前系统时间
            long currentTime = System.currentTimeMillis();

            // 防抖逻辑：如果当前时间与上次点击时间差小于设定的间隔，则不处理点击
            if (currentTime - lastClickTime < DEBOUNCE_INTERVAL) {
                return;
            }
            llRecord.setVisibility(View.GONE);
            llRate.setVisibility(View.GONE);
            rlTableWinning.setVisibility(View.GONE);
            llDesc.setVisibility(View.GONE);
            // 更新最后一次点击时间
            lastClickTime = currentTime;

            isRunning = false;
            // reset rewinds the animation, so a second spin starts from the beginning after the
            // earlier cancel.
            mStartAnimation.reset();
            clCircle.startAnimation(mStartAnimation);
            listener.onStartProcessed();
        }
    }

    /**
     * 抽奖动画
     */
    public void endAnimation(String prize, int position, String spinTimes, final String code) {
        // Returns when onCreate has not run yet, since the wheel and text views do not exist until
        // then.
        if (clCircle == null) {
            return;
        }
        tvWinningCode.setText("兑换码:" + code);
        tvWinningPrize.setText(prize);
        // The position is used as degrees. For example, position 90 gives 270 + 720 = 990 degrees:
        // two full turns, then a stop at 270. The rotation starts from 0 each time.
        float targetDegrees = (360 - position) + 720;
//轉圈 + 比例位置
        mEndAnimation = new RotateAnimation(0, targetDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Runs for 3 s with a decelerating ease, so the wheel slows into its final angle.
        mEndAnimation.setDuration(3000);//时长
        mEndAnimation.setRepeatCount(0);//不重复
        // Keeps the wheel drawn at its final angle after the animation ends, until another
        // animation replaces it.
        mEndAnimation.setFillAfter(true);//保持结束状态
        mEndAnimation.setInterpolator(new DecelerateInterpolator());
        mEndAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The wheel becomes idle again and the winning panel appears. The left button is
                // bound to redeem this call's code.
                isRunning = true;
                startRotate.setClickable(true);
                rlTableWinning.setVisibility(View.VISIBLE);
                imgWinningLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jump2Prize(code);
                    }
                });
                //设置抽取次数
                SpHelperUtil.getInstance(mContext).put("spin_times", spinTimes);
                // The used count from spinTimes is saved first, then the counter and button state
                // are recomputed from it.
                int remainingCount;
                try {
                    // A non-numeric spinTimes or allowance is rethrown inside this UI-thread
                    // animation callback.
                    remainingCount = Integer.parseInt(SpHelperUtil.getInstance(mContext).get("can_spin_times", "0")) - Integer.parseInt(spinTimes);
                    tvCount.setText("已抽取" + spinTimes + "次\n剩余抽取" + remainingCount + "次");
                } catch (NumberFormatException e) {
                    throw new RuntimeException(e);
                }
                if (remainingCount <= 0) {
                    startRotate.setBackgroundResource(ResUtil.getDrawableId(mContext, "bg_turn_table_start_btn_un"));
                } else {
                    startRotate.setBackgroundResource(ResUtil.getDrawableId(mContext, "bg_turn_table_start_btn"));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        // Starting the end animation on clCircle replaces the running start animation; the cancel
        // then stops the start animation object itself.
        clCircle.startAnimation(mEndAnimation);
        // 取消动画
        mStartAnimation.cancel();
    }

    /**
     * Used when a spin fails. After 3000 ms it shows msg, marks the wheel idle and stops it.
     * clCircle is used directly, so this may only be called after the dialog has been shown.
     */
    public void stopAnimation(final String msg) {
        //延迟提示并停止转盘动画
        clCircle.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(mContext, msg);
                isRunning = true;
                mStartAnimation.cancel();
                // Removes any animation from the frame, so it is drawn without rotation.
                clCircle.clearAnimation();
            }
        }, DEBOUNCE_INTERVAL);
    }

    /**
     * Implemented by the caller to run the draw once the wheel starts turning. Its outcome must be
     * reported back through endAnimation or stopAnimation, because those are the only paths that
     * reset isRunning.
     */
    public interface StartListener {
        void onStartProcessed();
    }

}
