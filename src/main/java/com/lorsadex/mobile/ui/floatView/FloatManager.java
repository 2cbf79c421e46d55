/*
 * Shows a draggable floating button over one Activity as an application-level window, with a menu
 * that opens on the side facing the screen centre. One instance is kept per Activity. Construction
 * inflates the layout, adds it to the WindowManager and wires the views, picking their visibility
 * from SDK parameters and stored preferences. Touches go through onTouch, which drags the window,
 * snaps it to the nearest side edge on release and posts delayed messages; handleMessageBack turns
 * those into reset and shrink animations. Taps open or close the menu, and menu items hand off to
 * ChituSDKUI pages while recording first-use flags in preferences.
 */
package com.lorsadex.mobile.ui.floatView;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.mobile.http.asyn.LoadImageAsyncTask;
import com.lorsadex.mobile.http.asyn.LoadImageLinstener;
import com.lorsadex.mobile.ui.ChituSDKUI;
import com.lorsadex.mobile.ui.weight.HandlerUtil;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.ToastUtil;
import com.lorsadex.mobile.utils.ToolUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

/**
 * Serves as its own touch, click, handler-callback and image-load listener, so the fields below
 * are shared state across all of those callbacks.
 */
public class FloatManager implements View.OnTouchListener, HandlerUtil.BaseHandlerCallBack,View.OnClickListener,LoadImageLinstener {

    /**
     * Holds the manager for the most recent Activity passed to getInstance.
     */
    private static FloatManager instance;
    private LinearLayout mFloatLayout;

    private ImageView mFloatView;
    private ImageView mFloatViewNotice,mFloatViewNoticeRight,mFloatViewNoticeLeft;
    private ImageView mFloatViewAgain;
    private WindowManager mWindowManager;
    // 浮动布局参数
    private WindowManager.LayoutParams mLayoutParams;

    private Activity mActivity;
    /**
     * Scaled touch slop in pixels, used by isClick to tell a tap from a drag.
     */
    private int mTouchSlop;

    /**
     * Touch offset inside the view at ACTION_DOWN, kept so the window moves with the finger at the
     * same grip point.
     */
    private float xInView;
    private float yInView;
    /**
     * Screen position of ACTION_DOWN, with the status bar height taken off Y, used as the origin
     * for the drag threshold.
     */
    private float xDownRaw;
    private float yDownRaw;
    /**
     * Latest touch position in window coordinates; moveToEdgeAnim overwrites rawX with the edge it
     * snaps to, so later side checks see the snapped edge.
     */
    private float rawX;
    private float rawY;
    // 悬浮按钮是否移动了
    private boolean isMove;
    // 是否缩小了
    private boolean isSmall;
    // 贴边动画
    private ValueAnimator floatToEdgeAnim;
    // 动画消息
    private static final int HIDE_ANIMATION = 0x003;
    /**
     * The message codes are handled in handleMessageBack; ACTION_UP after a drag posts RESET at
     * 200 ms and HIDE at 1500 ms.
     */
    private static final int RESET_ANMINATION = 0x004;

    /**
     * Root of the inflated layout and the view actually added to the WindowManager.
     */
    private View mView;

    private HandlerUtil.BaseHandler mHandler;

    /**
     * While true, onTouch swallows drags and routes every release to the click handler, which
     * closes the menu.
     */
    private boolean menuIsShowing;

    private LinearLayout mLeftMenu;
    private LinearLayout mRightMenu;
    private TextView mLeftService,mRightService;//客服
    private TextView mLeftAccount,mRightAccount;//账号
    private TextView mLeftGiftBagTv,mRightGiftBagTv;//礼包
    private TextView mLeftShareTv,mRightShareTv;//分享到
    private TextView mLeftRedPacketTv, mRightRedPacketTv;//红包
    private TextView mLeftStrategyTv, mRightStrategyTv;//攻略
    /**
     * 获取当前类单例对象
     */
    public static FloatManager getInstance(Activity activity) {
        // On the first call this creates the manager for the given Activity, and the next check
        // then finds the same Activity.
        if (instance == null) {
            instance = new FloatManager(activity);
        }
        // A different Activity gets a fresh manager; the old window is removed first so its view
        // is not left attached to the previous Activity.
        if (instance.mActivity != activity) {
            instance.hide();
            instance = new FloatManager(activity);
        }
        return instance;
    }

    public FloatManager(Activity activity) {
        mActivity = activity;

        createFloatView();
    }

    /**
     * Calls must run in this order: handler and slop first, then layout params, inflation,
     * addView, and finally view wiring.
     */
    private void createFloatView() {
        mHandler = new HandlerUtil.BaseHandler(this);
        // 获取TouchSlop值: 拖动或滑动时产生移动的最小值
        mTouchSlop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
        mLayoutParams = new WindowManager.LayoutParams();
        // 从手机系统中获取windowManager管理者对象
        mWindowManager = (WindowManager) mActivity
                .getSystemService(Context.WINDOW_SERVICE);
        // 类型,指定悬浮窗口布局的类型
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // 设置背景,图片格式
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // 标记,
        /*
         * ①FLAG_NOT_FOCUSABLE : 不能获取焦点 ②FLAG_NOT_TOUCH_MODAL :不影响后面的事件
         */
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 窗口位置
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 横坐标的便宜
        mLayoutParams.x = 0;
        // 纵坐标的偏移
        mLayoutParams.y = ToolUtil.getHeight(mActivity) / 4;
        // 弹出/出去动画
        mLayoutParams.windowAnimations = 0;
        // 指定窗口大小
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 将xml文件转换为view对象
        mView = LayoutInflater.from(mActivity).inflate(
                ResUtil.getLayoutId(mActivity, "chitu_float_view"), null);

        // If the Activity is finishing, the view is neither added nor wired, and initView does not
        // run.
        if (mActivity == null || mActivity.isFinishing())
            return;
        mWindowManager.addView(mView, mLayoutParams);

        initView();
    }

    /**
     * Reads a stored icon URL and, if one is present, loads it on the thread-pool executor; the
     * bitmap comes back through loadSucuss and replaces the button image.
     */
    private void loadImage() {
        String url = SpHelperUtil.getInstance(ChituSDK.getInstance().getContext()).get("icon_url", "");
        if (!TextUtils.isEmpty(url)) {
            new LoadImageAsyncTask(FloatManager.this).
                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
        }
    }

    private void initView() {

        mFloatView = mView.findViewById(ResUtil.getId(mActivity,
                "float_iv"));
        mFloatViewNotice = mView.findViewById(ResUtil.getId(mActivity,
                "float_iv_notice"));
        mFloatViewAgain = mView.findViewById(ResUtil.getId(mActivity,
                "float_iv_again"));
        mFloatViewNoticeRight = mView.findViewById(ResUtil.getId(mActivity,
                "float_iv_notice_right"));
        mFloatViewNoticeLeft = mView.findViewById(ResUtil.getId(mActivity,
                "float_iv_notice_left"));

        // The load runs asynchronously, so whichever image is set last wins: this bitmap or the
        // red-bag drawable set further down.
        loadImage();

        mFloatLayout = mView
                .findViewById(ResUtil.getId(mActivity, "float_ll"));

        mLeftMenu = mView.findViewById(ResUtil.getId(mActivity, "chitu_left_menu"));

        mRightMenu = mView.findViewById(ResUtil.getId(mActivity, "chitu_right_menu"));

        mLeftService = mView.findViewById(ResUtil.getId(mActivity, "chitu_left_service"));
        mRightService = mView.findViewById(ResUtil.getId(mActivity, "chitu_right_service"));

        mLeftAccount = mView.findViewById(ResUtil.getId(mActivity, "chitu_left_account"));
        mRightAccount = mView.findViewById(ResUtil.getId(mActivity, "chitu_right_account"));

        mLeftGiftBagTv = mView.findViewById(ResUtil.getId(mActivity, "chitu_left_gift_bag"));
        mRightGiftBagTv = mView.findViewById(ResUtil.getId(mActivity, "chitu_right_gift_bag"));

        mLeftShareTv = mView.findViewById(ResUtil.getId(mActivity, "chitu_left_share_game"));
        mRightShareTv = mView.findViewById(ResUtil.getId(mActivity, "chitu_right_share_game"));

        mLeftRedPacketTv = mView.findViewById(ResUtil.getId(mActivity, "chitu_left_get_gift"));
        mRightRedPacketTv = mView.findViewById(ResUtil.getId(mActivity, "chitu_right_get_gift"));

        mLeftStrategyTv = mView.findViewById(ResUtil.getId(mActivity, "chitu_left_get_strategy"));
        mRightStrategyTv = mView.findViewById(ResUtil.getId(mActivity, "chitu_right_get_strategy"));

        // Both copies of each menu item are switched together, because only one side's menu is
        // ever shown.
        boolean hideGift = ChituSDK.getInstance().getSDKParams().getBoolean("HIDE_GIFT");
        mLeftGiftBagTv.setVisibility(hideGift ? View.GONE : View.VISIBLE);
        mRightGiftBagTv.setVisibility(hideGift ? View.GONE : View.VISIBLE);

        boolean hideService = ChituSDK.getInstance().getSDKParams().getBoolean("HIDE_SERVICE");
        mLeftService.setVisibility(hideService ? View.GONE : View.VISIBLE);
        mRightService.setVisibility(hideService ? View.GONE : View.VISIBLE);

        mLeftService.setOnClickListener(this);
        mRightService.setOnClickListener(this);
        mLeftAccount.setOnClickListener(this);
        mRightAccount.setOnClickListener(this);
        mLeftGiftBagTv.setOnClickListener(this);
        mRightGiftBagTv.setOnClickListener(this);
        mLeftShareTv.setOnClickListener(this);
        mRightShareTv.setOnClickListener(this);
        mLeftRedPacketTv.setOnClickListener(this);
        mRightRedPacketTv.setOnClickListener(this);
        mLeftStrategyTv.setOnClickListener(this);
        mRightStrategyTv.setOnClickListener(this);


        // With no stored spin prizes, the share item and both side badges are hidden. Otherwise
        // the badges show until is_click_spin has been recorded.
        boolean hideSpin= TextUtils.isEmpty(SpHelperUtil.getInstance(mActivity).get("spin_prizes",""));
        // The main badge stays hidden once the button has been tapped before, as recorded by the
        // click handler below.
        if (SpHelperUtil.getInstance(mActivity).get("is_click_float",false))
            mFloatViewNotice.setVisibility(View.GONE);
        if (hideSpin){
            mLeftShareTv.setVisibility(View.GONE);
            mRightShareTv.setVisibility(View.GONE);
            mFloatViewNoticeRight.setVisibility(View.GONE);
            mFloatViewNoticeLeft.setVisibility(View.GONE);
        }else {
            if (SpHelperUtil.getInstance(mActivity).get("is_click_spin",false)){
                mFloatViewNoticeRight.setVisibility(View.GONE);
                mFloatViewNoticeLeft.setVisibility(View.GONE);
            }else {
                mFloatViewNoticeRight.setVisibility(View.VISIBLE);
                mFloatViewNoticeLeft.setVisibility(View.VISIBLE);
            }
        }



        // A stored red-bag URL both enables the red-packet items and swaps the button icon.
        if (TextUtils.isEmpty(SpHelperUtil.getInstance(mActivity).get("red_bag_url",""))){
            mLeftRedPacketTv.setVisibility(View.GONE);
            mRightRedPacketTv.setVisibility(View.GONE);
        }else {
            mFloatView.setImageResource(ResUtil.getDrawableId(mActivity,"chitu_ic_redbag_floatview"));
        }

        if (TextUtils.isEmpty(SpHelperUtil.getInstance(mActivity).get("strategy_url",""))){
            mLeftStrategyTv.setVisibility(View.GONE);
            mRightStrategyTv.setVisibility(View.GONE);
        }

        // Touch and click listeners are attached only when both views were found in the layout.
        if (mFloatLayout != null && mFloatView != null) {
            mFloatLayout.setOnTouchListener(this);
            mFloatLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The first tap ever stores is_click_float and hides the badge, so it does not
                    // come back in later sessions.
                    if (!SpHelperUtil.getInstance(mActivity).get("is_click_float",false)){
                        SpHelperUtil.getInstance(mActivity).put("is_click_float",true);
                        mFloatViewNotice.setVisibility(View.GONE);
                    }
                    if (menuIsShowing){
                        hideMenu();
                    }else {
                        // The menu opens toward the screen centre: a button on the left half gets
                        // the right menu.
                        if (isViewOnLeft()) {
                            showRightMenu();
                        } else {
                            showLeftMenu();
                        }
                    }

                }
            });
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With the menu open the button cannot be dragged; a release simply toggles the menu
        // closed.
        if (menuIsShowing){
            if (MotionEvent.ACTION_UP == event.getAction()) {
                mFloatLayout.performClick();
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Stops any shrink or reset animation and cancels a pending shrink, so the button
                // stays full size while it is held.
                mFloatLayout.clearAnimation();
                xInView = event.getX();
                yInView = event.getY();
                rawX = event.getRawX();
                // Subtracting the status bar top converts screen Y into the window's coordinate
                // space, matching mLayoutParams.y.
                rawY = event.getRawY() - getStatusBarHeight();

                xDownRaw = event.getRawX();
                yDownRaw = event.getRawY() - getStatusBarHeight();
                isMove = false;

                mHandler.removeMessages(HIDE_ANIMATION);

                break;
            case MotionEvent.ACTION_UP:
                // The button always snaps to an edge on release, even after a plain tap.
                moveToEdgeAnim();
                // A tap without movement on a full-size button opens the menu. After a drag, or a
                // tap on a shrunk button, the reset animation is posted instead and the shrink is
                // rescheduled.
                if (!isMove && !isSmall) {
                    mFloatLayout.performClick();
                } else {
                    mHandler.removeMessages(RESET_ANMINATION);
                    mHandler.sendEmptyMessageDelayed(RESET_ANMINATION, 200);

                    mHandler.removeMessages(HIDE_ANIMATION);
                    mHandler.sendEmptyMessageDelayed(HIDE_ANIMATION, 1500);
                }
                isSmall = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once isMove is set it stays set for the gesture, even if the finger comes back
                // inside the slop.
                if (!isMove && !isClick(xDownRaw - event.getRawX(), yDownRaw - (event.getRawY() - getStatusBarHeight()))) {
                    isMove = true;
                }
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();

                // Places the window's top-left so the finger keeps its original offset; for
                // example, a finger at rawX 300 holding the view at 40 gives x = 260.
                int y = (int) (rawY - yInView);
                mLayoutParams.x = (int) (rawX - xInView);
                mLayoutParams.y = y;
                updateViewLayout();
            // MOVE falls through to default, which only breaks.
            default:
                break;
        }
        return true;
    }

    private boolean isViewOnLeft() {
        // Compares the window's left edge with half the screen width; on a 1080-wide screen, x =
        // 540 counts as left and 541 as right.
        return rawX - xInView <= ToolUtil.getWidth(mActivity) / 2;
    }

    private void updateViewLayout() {
        mWindowManager.updateViewLayout(mView, mLayoutParams);
    }

    /**
     * 使floatView移动到边缘的动画
     */
    private void moveToEdgeAnim() {
        // A snap still running is cancelled, so two animators never write x at the same time.
        if (floatToEdgeAnim != null && floatToEdgeAnim.isRunning()) {
            floatToEdgeAnim.cancel();
        }

        if (isViewOnLeft()) {
            rawX = 0;
            xInView = 0;
            floatToEdgeAnim = ValueAnimator.ofInt(mLayoutParams.x, (int) (rawX - xInView));
        } else {
            // The right-hand target is x equal to the full screen width.
            rawX = ToolUtil.getWidth(mActivity);
            xInView = 0;
            floatToEdgeAnim = ValueAnimator.ofInt(mLayoutParams.x,  (int) (rawX - xInView));
        }

        // Y is fixed at the last drag position and is applied together with the animated x on each
        // frame.
        mLayoutParams.y = (int) (rawY - yInView);

        floatToEdgeAnim.setDuration(200);
        floatToEdgeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        floatToEdgeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLayoutParams.x = (Integer) animation.getAnimatedValue();
                // Layout update failures are caught and logged, so an animation frame that fires
                // after the window has been removed does not crash.
                try {
                    mWindowManager.updateViewLayout(mView, mLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        floatToEdgeAnim.start();
    }

    private boolean isClick(float x, float y) {
        // Counts as a tap only while both axes stay within the slop, inclusive; with a slop of 24,
        // dx 24 is a tap and dx 25 is a drag.
        return !(Math.abs(x) > mTouchSlop) && !(Math.abs(y) > mTouchSlop);
    }

    private void floatResetAnim() {
        // Animations run only while the view is attached to a window.
        if (mView.getParent() != null) {
            Animation anim = null;
            if (isViewOnLeft()) {
                anim = AnimationUtils.loadAnimation(mActivity, ResUtil.getAnimId(mActivity, "chitu_anim_floatview_edge_left"));
            } else {
                anim = AnimationUtils.loadAnimation(mActivity, ResUtil.getAnimId(mActivity, "chitu_anim_floatview_edge_right"));
            }

            if (anim != null) {
                // Shows the secondary image during the edge reset; hideAnimation hides it again.
                mFloatViewAgain.setVisibility(View.VISIBLE);
                mFloatLayout.startAnimation(anim);
            }

        }
    }

    private void hideAnimation() {
        if (mView.getParent() != null) {
            Animation anim = null;
            if (isViewOnLeft()) {
                anim = AnimationUtils.loadAnimation(mActivity, ResUtil.getAnimId(mActivity, "chitu_anim_floatview_hide_left"));
            } else {
                anim = AnimationUtils.loadAnimation(mActivity, ResUtil.getAnimId(mActivity, "chitu_anim_floatview_hide_right"));
            }

            if (anim != null) {
                // The shrunk state persists after the animation ends until the next touch calls
                // clearAnimation.
                anim.setFillAfter(true);
                mFloatLayout.startAnimation(anim);
                mFloatViewAgain.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 显示
     */
    public void show() {
        // Re-adding or updating the window can fail if the Activity's window is gone; the
        // exception is only logged.
        try {

            if (mView != null) {

                // If the view is already attached, only its layout is refreshed, so repeated show
                // calls don't add it twice.
                if (mView.getParent() != null) {
                    mWindowManager.updateViewLayout(mView, mLayoutParams);
                } else {
                    mWindowManager.addView(mView, mLayoutParams);

                }
                // Shrinks the button one second after it is shown.
                if (mHandler != null)
                    mHandler.sendEmptyMessageDelayed(HIDE_ANIMATION, 1000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Removing only when attached makes repeated hide calls harmless.
        if (mView != null && mView.getParent() != null) {
            if (mWindowManager != null)
                mWindowManager.removeViewImmediate(mView);
        }
    }

    @Override
    public void handleMessageBack(Message msg) {
        switch (msg.what) {
            case HIDE_ANIMATION:
                hideAnimation();
                // Set after the animation starts; this is the flag that makes the next tap only
                // restore the button.
                isSmall = true;
                break;
            case RESET_ANMINATION:
                floatResetAnim();
                break;
            default:
                break;
        }
    }

    private float getStatusBarHeight() {

        Rect frame = new Rect();
        // Returns the top of the visible display frame, which is taken as the status bar height
        // when converting raw touch Y.
        mView.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    private void showLeftMenu() {
        menuIsShowing = true;
        mLeftMenu.setVisibility(View.VISIBLE);
        mRightMenu.setVisibility(View.GONE);
        mFloatLayout.setBackgroundResource(ResUtil.getDrawableId(mActivity,"chitu_bg_menu"));
        // The menu variants differ only in which menu is visible and which side of the icon gets 3
        // dp of padding.
        mFloatView.setPadding(0,0,ToolUtil.dp2px(mActivity,3),0);
    }

    private void showRightMenu() {
        menuIsShowing = true;
        mLeftMenu.setVisibility(View.GONE);
        mRightMenu.setVisibility(View.VISIBLE);
        mFloatLayout.setBackgroundResource(ResUtil.getDrawableId(mActivity,"chitu_bg_menu"));
        mFloatView.setPadding(ToolUtil.dp2px(mActivity,3),0,0,0);
    }

    private void hideMenu() {
        menuIsShowing = false;
        mLeftMenu.setVisibility(View.GONE);
        mRightMenu.setVisibility(View.GONE);
        // Clears the menu background and padding so the button returns to its plain look, then
        // schedules a shrink after one second.
        mFloatLayout.setBackgroundResource(0);
        mFloatView.setPadding(0,0,0,0);
        if (mHandler != null)
            mHandler.sendEmptyMessageDelayed(HIDE_ANIMATION, 1000);
    }

    @Override
    public void onClick(View v) {
        // Each menu item opens its page and then closes the menu.
        if (v == mLeftAccount || v == mRightAccount) {
            ChituSDKUI.getInstance().account();
            hideMenu();
        } else if (v == mLeftService || v == mRightService) {
            ChituSDKUI.getInstance().jumpUserCenter(2);//客服中心
            hideMenu();
        } else if (v == mLeftGiftBagTv || v == mRightGiftBagTv) {
            ChituSDKUI.getInstance().jumpUserCenter(1);//礼包中心
            hideMenu();
        } else if (v == mLeftShareTv || v == mRightShareTv) {
            // The first use of the share item stores is_click_spin and removes both side badges
            // for good.
            if (!SpHelperUtil.getInstance(mActivity).get("is_click_spin",false)){
                SpHelperUtil.getInstance(mActivity).put("is_click_spin",true);
                mFloatViewNoticeRight.setVisibility(View.GONE);
                mFloatViewNoticeLeft.setVisibility(View.GONE);
            }
            ChituSDKUI.getInstance().jumpUserCenter(3);//转盘页面
            hideMenu();
        } else if (v==mLeftRedPacketTv||v== mRightRedPacketTv){
            // Red packets need the player to be in the game; otherwise a toast is shown and the
            // menu stays open.
            if (ChituSDK.getInstance().isEnterGame()){
                ChituSDKUI.getInstance().jumpUserCenter(4);//红包页面
                hideMenu();
            }else {
                ToastUtil.showToast(mActivity,ResUtil.getStringId(mActivity, "chitu_please_enter_game"));
            }

        }else if (v==mLeftStrategyTv||v== mRightStrategyTv){
            ChituSDKUI.getInstance().jumpUserCenter(5);//攻略
            hideMenu();
        }
    }

    @Override
    public void loadSucuss(Bitmap bitmap) {
        // Receives the bitmap loaded from the stored icon URL and replaces whatever icon is
        // currently shown.
        mFloatView.setImageBitmap(bitmap);
    }
}
