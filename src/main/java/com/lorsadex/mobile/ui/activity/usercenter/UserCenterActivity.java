/*
 * Shows a full-screen user center: a row of tab buttons above a ViewPager whose pages are the
 * account, gift, service, ShareFragment, red bag, strategy and ShareFragment2 fragments. A tab is
 * hidden when an SDK flag says so, or when its stored URL or prize data is empty. initView reads
 * those flags, drops hidden titles from mTitles and wires clicks that call changeTitles and move
 * the pager. initFragmentData then fills mDataFragment in the same order, so the two lists line up
 * by position for getCount and createTypeFragment. Sub pages passed to showFragment cover the tabs
 * in a content frame, and onBackPressed uncovers them before it lets the activity close.
 */
package com.lorsadex.mobile.ui.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.game.sdk.ChituUserExtraData;
import com.lorsadex.mobile.constant.URLConstant;
import com.lorsadex.mobile.info.UserExtraDataManager;
import com.lorsadex.mobile.ui.activity.BaseActvity;
import com.lorsadex.mobile.ui.activity.account.AccountFragment;
import com.lorsadex.mobile.ui.activity.customer.CustomerServiceFragment;
import com.lorsadex.mobile.ui.activity.giftbag.GiftBagFragment;
import com.lorsadex.mobile.ui.activity.redbag.RedBagFragment;
import com.lorsadex.mobile.ui.activity.share.ShareFragment;
import com.lorsadex.mobile.ui.activity.share.ShareFragment2;
import com.lorsadex.mobile.ui.activity.strategy.StrategyFragment;
import com.lorsadex.mobile.ui.adapter.ForgetPasswordAdapter;
import com.lorsadex.mobile.ui.weight.ChituLoginLayout;
import com.lorsadex.mobile.utils.ActivityUtils;
import com.lorsadex.mobile.utils.LogUtil;
import com.lorsadex.mobile.utils.ResUtil;
import com.lorsadex.mobile.utils.sp.SpHelperUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件描述：用户中心
 */

public class UserCenterActivity  extends BaseActvity implements ForgetPasswordAdapter.IgetItem, ViewPagerReplaceFragmentListener{

    /**
     * Fragment last passed to showFragment; onBackPressed removes it when the content frame is
     * closed.
     */
    private Fragment currentFragment; // 当前fragment
    /**
     * Resource id of the content frame that sub pages are added to. It is set in initView and
     * handed to AccountFragment, so it would still be 0 if getAccountFragment ran before initView.
     */
    private int contentId;
    private FrameLayout mFrameLayout;
    private ImageView closeIv;

    /**
     * Created only when the red bag tab is shown; getWebView reads it and returns null otherwise.
     */
    private RedBagFragment redBagFragment;
    /**
     * Holds the tab row and pager. showFragment hides it, and onBackPressed tests for its GONE
     * state to decide whether back closes a sub page or the activity.
     */
    private ChituLoginLayout baseLayout;
    private AccountFragment accountFragment;
    private LinearLayout mineLayout;
    private LinearLayout serviceLayout;
    private LinearLayout shareLayout;
    private LinearLayout giftLayout;
    private LinearLayout redBagLayout;
    private LinearLayout strategyLayout;
    private LinearLayout newShareLayout;

    private ImageView mineIv;
    private ImageView serviceIv;
    private ImageView shareIv;
    private ImageView giftIv;
    private ImageView redBagIv;
    private ImageView strategyIv;
    private ImageView newShareIv;
    /**
     * Badge on the spin tab, shown until the user first opens that tab; after that is_click_spin
     * stays true in shared storage.
     */
    private ImageView spinIv;

    private TextView mineTv;
    private TextView serviceTv;
    private TextView shareTv;
    private TextView giftTv;
    private TextView redBagTv;
    private TextView strategyTv;
    private TextView newShareTv;

    private ViewPager mViewPager;
    /**
     * Page titles in pager order. It starts as the full resource array and loses the entry of each
     * hidden tab, so its size is the page count.
     */
    private List<String> mTitles = new ArrayList<>();
    private UserCenterAdapter adapter;
    /**
     * Page fragments in the same order as mTitles; the entry at position n must be the page titled
     * mTitles.get(n).
     */
    private List<Fragment> mDataFragment = new ArrayList<Fragment>();
    /**
     * Hide flags, set once in initView. Gift and service come from the SDK params; the others are
     * true when their stored value is empty.
     */
    private boolean isHideGift;
    private boolean isHideService;
    private boolean isHideStrategy;
    private boolean isHideShare;
    private boolean isHideRedBag;
    private boolean isHideShareNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must come before super.onCreate and setContentView, because once content
        // is set the framework rejects window feature requests with an exception.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "chitu_activity_user_center"));
        Window window = getWindow();
        // Zero decor padding plus a MATCH_PARENT size make the layout fill the whole screen edge
        // to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // initView must run first: it sets the hide flags and contentId that initFragmentData and
        // getAccountFragment read.
        initView();
        initFragmentData();

        ChituSDK.getInstance().addActivity(this);
    }

    /**
     * Builds the pages in the fixed order account, gift, service, share, red bag, strategy, new
     * share, skipping hidden tabs exactly as initView skipped their titles. Example: with gift and
     * red bag hidden the list has five entries, and position 2 is the ShareFragment, matching the
     * third remaining title.
     */
    private void initFragmentData() {
        // The account page has no hide flag, so it is always position 0, which onBackPressed
        // relies on.
        mDataFragment.add(getAccountFragment());
        if (!isHideGift) {
            mDataFragment.add(getGiftBagFragment());
        }
        if (!isHideService) {
            mDataFragment.add(CustomerServiceFragment.newInstance());
        }
        if (!isHideShare) {
            mDataFragment.add(ShareFragment.newInstance());
        }
        if (!isHideRedBag) {
            redBagFragment = getRedBagFragment();
            mDataFragment.add(redBagFragment);
        }
        if (!isHideStrategy) {
            mDataFragment.add(getStrategyFragment());
        }
        if (!isHideShareNew) {
            mDataFragment.add(ShareFragment2.newInstance());
        }
        // Keeps every other page alive; for example, 7 pages give a limit of 6. Any throw here is
        // swallowed, and the limit of 3 set in initView stays.
        try {
            mViewPager.setOffscreenPageLimit(mDataFragment.size() - 1);
        } catch (Throwable e) {
        }
    }

    private void initView() {
        String[] stringArray = getResources().getStringArray(ResUtil.getStringArrayId(this, "chitu_str_user_center_title_array"));
        mTitles.addAll(Arrays.asList(stringArray));
        // The starting title is looked up in the untrimmed array by the pos extra (default 0),
        // then found again by value in the trimmed mTitles, because removals shift positions.
        String title = stringArray[getIntent().getIntExtra("pos", 0)];

        isHideGift = ChituSDK.getInstance().getSDKParams().getBoolean("HIDE_GIFT");
        isHideService = ChituSDK.getInstance().getSDKParams().getBoolean("HIDE_SERVICE");
        // Tabs backed by stored data are hidden when the value is missing or empty, since both
        // give an empty string here and TextUtils.isEmpty is true for it.
        isHideShare = TextUtils.isEmpty(SpHelperUtil.getInstance(UserCenterActivity.this).get("spin_prizes", ""));
        isHideShareNew = TextUtils.isEmpty(SpHelperUtil.getInstance(UserCenterActivity.this).get("download_url", ""));
        isHideRedBag = TextUtils.isEmpty(SpHelperUtil.getInstance(UserCenterActivity.this).get("red_bag_url", ""));
        isHideStrategy = TextUtils.isEmpty(SpHelperUtil.getInstance(UserCenterActivity.this).get("strategy_url", ""));
        baseLayout = findViewById(ResUtil.getId(this, "user_center_base_layout"));
        mineLayout = findViewById(ResUtil.getId(this, "user_center_mine_layout"));
        mineIv = findViewById(ResUtil.getId(this, "user_center_mine_iv"));
        mineTv = findViewById(ResUtil.getId(this, "user_center_mine_tv"));

        giftLayout = findViewById(ResUtil.getId(this, "user_center_gift_layout"));
        giftIv = findViewById(ResUtil.getId(this, "user_center_gift_iv"));
        giftTv = findViewById(ResUtil.getId(this, "user_center_gift_tv"));

        serviceLayout = findViewById(ResUtil.getId(this, "user_center_service_layout"));
        serviceIv = findViewById(ResUtil.getId(this, "user_center_service_iv"));
        serviceTv = findViewById(ResUtil.getId(this, "user_center_service_tv"));

        shareLayout = findViewById(ResUtil.getId(this, "user_center_share_layout"));
        shareIv = findViewById(ResUtil.getId(this, "user_center_share_iv"));
        spinIv = findViewById(ResUtil.getId(this, "float_iv_notice"));
        shareTv = findViewById(ResUtil.getId(this, "user_center_share_tv"));

        redBagLayout = findViewById(ResUtil.getId(this, "user_center_bag_layout"));
        redBagIv = findViewById(ResUtil.getId(this, "user_center_bag_iv"));
        redBagTv = findViewById(ResUtil.getId(this, "user_center_bag_tv"));

        strategyLayout = findViewById(ResUtil.getId(this, "user_center_strategy_layout"));
        strategyIv = findViewById(ResUtil.getId(this, "user_center_strategy_iv"));
        strategyTv = findViewById(ResUtil.getId(this, "user_center_strategy_tv"));

        newShareLayout = findViewById(ResUtil.getId(this, "user_center_new_share_layout"));
        newShareIv = findViewById(ResUtil.getId(this, "user_center_new_share_iv"));
        newShareTv = findViewById(ResUtil.getId(this, "user_center_new_share_tv"));

        mViewPager = findViewById(ResUtil.getId(this, "user_center_viewpager"));

        // Array indices 1 to 6 map to gift, service, share, red bag, strategy and new share.
        // Titles are removed by value, which takes the first equal entry, so the entries must stay
        // distinct.
        if (isHideGift) {
            mTitles.remove(stringArray[1]);
            giftLayout.setVisibility(View.GONE);
        } else {
            giftLayout.setVisibility(View.VISIBLE);
        }
        if (isHideService) {
            mTitles.remove(stringArray[2]);
            serviceLayout.setVisibility(View.GONE);
        } else {
            serviceLayout.setVisibility(View.VISIBLE);
        }
        if (isHideShare) {
            mTitles.remove(stringArray[3]);
            shareLayout.setVisibility(View.GONE);
        } else {
            shareLayout.setVisibility(View.VISIBLE);
            // The spin badge shows only while the user has not yet opened the spin tab.
            if (SpHelperUtil.getInstance(UserCenterActivity.this).get("is_click_spin", false)) {
                spinIv.setVisibility(View.GONE);
            } else {
                spinIv.setVisibility(View.VISIBLE);
            }
        }
        if (isHideRedBag) {
            mTitles.remove(stringArray[4]);
            redBagLayout.setVisibility(View.GONE);
        } else {
            redBagLayout.setVisibility(View.VISIBLE);
        }
        if (isHideStrategy) {
            mTitles.remove(stringArray[5]);
            strategyLayout.setVisibility(View.GONE);
        } else {
            strategyLayout.setVisibility(View.VISIBLE);
        }
        if (isHideShareNew) {
            mTitles.remove(stringArray[6]);
            newShareLayout.setVisibility(View.GONE);
        } else {
            newShareLayout.setVisibility(View.VISIBLE);
        }

        // Initial limit; initFragmentData raises it to the full page count once the fragments
        // exist.
        mViewPager.setOffscreenPageLimit(3);
        // The adapter receives this activity, whose getCount and createTypeFragment describe the
        // pages. mDataFragment is still empty here and is filled right after in initFragmentData.
        adapter = new UserCenterAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // The position comes from mTitles rather than pos, because hidden tabs before the target
        // shift the index: pos 4 with gift hidden lands on position 3.
        mViewPager.setCurrentItem(mTitles.indexOf(title));
        changeTitles(title);
        contentId = ResUtil.getId(this, "contentFrame");
        mFrameLayout = findViewById(contentId);
        closeIv = findViewById(ResUtil.getId(this, "close_iv"));

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button goes through onBackPressed, so an open sub page closes first
                // rather than the whole activity.
                onBackPressed();
            }
        });
        mineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click highlights its tab and moves the pager to that title's position
                // in mTitles, so the literal must match the entry in the resource array.
                changeTitles("我的");
                mViewPager.setCurrentItem(mTitles.indexOf("我的"));
            }
        });
        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTitles("礼包");
                mViewPager.setCurrentItem(mTitles.indexOf("礼包"));
            }
        });
        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTitles("客服");
                mViewPager.setCurrentItem(mTitles.indexOf("客服"));
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTitles("抽奖");
                mViewPager.setCurrentItem(mTitles.indexOf("抽奖"));
            }
        });
        redBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTitles("红包");
                mViewPager.setCurrentItem(mTitles.indexOf("红包"));
            }
        });
        strategyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTitles("攻略");
                mViewPager.setCurrentItem(mTitles.indexOf("攻略"));
            }
        });
        newShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTitles("分享");
                mViewPager.setCurrentItem(mTitles.indexOf("分享"));
            }
        });
    }

    /**
     * Resets every visible tab to the unselected background, icon and dark text, then gives the
     * tab named by title the selected look. Tabs that are GONE are skipped, and a title that no
     * case matches leaves all tabs unselected.
     */
    private void changeTitles(String title) {
        mineLayout.setBackgroundResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_bg_corners_transparency"));
        mineIv.setImageResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_ic_user_center_mine_select_un"));
        mineTv.setTextColor(Color.parseColor("#1F1F1F"));
        if (giftLayout.getVisibility() == View.VISIBLE) {
            giftLayout.setBackgroundResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_bg_corners_transparency"));
            giftIv.setImageResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_ic_user_center_gift_select_un"));
            giftTv.setTextColor(Color.parseColor("#1F1F1F"));
        }
        if (serviceLayout.getVisibility() == View.VISIBLE) {
            serviceLayout.setBackgroundResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_bg_corners_transparency"));
            serviceIv.setImageResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_ic_user_center_service_select_un"));
            serviceTv.setTextColor(Color.parseColor("#1F1F1F"));
        }
        if (shareLayout.getVisibility() == View.VISIBLE) {
            shareLayout.setBackgroundResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_bg_corners_transparency"));
            shareIv.setImageResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_ic_user_center_share_select_un"));
            shareTv.setTextColor(Color.parseColor("#1F1F1F"));
        }
        if (redBagLayout.getVisibility() == View.VISIBLE) {
            redBagLayout.setBackgroundResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_bg_corners_transparency"));
            redBagIv.setImageResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_ic_user_center_bag_select_un"));
            redBagTv.setTextColor(Color.parseColor("#1F1F1F"));
        }
        if (strategyLayout.getVisibility() == View.VISIBLE) {
            strategyLayout.setBackgroundResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_bg_corners_transparency"));
            strategyIv.setImageResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_ic_user_center_strategy_select_un"));
            strategyTv.setTextColor(Color.parseColor("#1F1F1F"));
        }
        if (newShareLayout.getVisibility() == View.VISIBLE) {
            newShareLayout.setBackgroundResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_bg_corners_transparency"));
            newShareIv.setImageResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_ic_user_center_share_select_un_new"));
            newShareTv.setTextColor(Color.parseColor("#1F1F1F"));
        }

        // Matches on the title text, so both account titles below select the mine tab.
        switch (title) {
            case "分享":
                newShareLayout.setBackgroundResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_bg_corners_15"));
                newShareIv.setImageResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_ic_user_center_share_select_new"));
                newShareTv.setTextColor(Color.parseColor("#1296DB"));
                break;
            case "红包":
                redBagLayout.setBackgroundResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_bg_corners_15"));
                redBagIv.setImageResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_ic_user_center_bag_select"));
                redBagTv.setTextColor(Color.parseColor("#1296DB"));
                break;
            case "客服":
                serviceLayout.setBackgroundResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_bg_corners_15"));
                serviceIv.setImageResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_ic_user_center_service_select"));
                serviceTv.setTextColor(Color.parseColor("#1296DB"));
                break;
            case "抽奖":
                // Opening the spin tab the first time stores is_click_spin and hides the badge;
                // later visits skip the write.
                if (!SpHelperUtil.getInstance(UserCenterActivity.this).get("is_click_spin", false)) {
                    SpHelperUtil.getInstance(UserCenterActivity.this).put("is_click_spin", true);
                    spinIv.setVisibility(View.GONE);
                }
                shareLayout.setBackgroundResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_bg_corners_15"));
                shareIv.setImageResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_ic_user_center_share_select"));
                shareTv.setTextColor(Color.parseColor("#1296DB"));
                break;
            case "账号":
            case "我的":
                mineLayout.setBackgroundResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_bg_corners_15"));
                mineIv.setImageResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_ic_user_center_mine_select"));
                mineTv.setTextColor(Color.parseColor("#1296DB"));
                break;
            case "攻略":
                strategyLayout.setBackgroundResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_bg_corners_15"));
                strategyIv.setImageResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_ic_user_center_strategy_select"));
                strategyTv.setTextColor(Color.parseColor("#1296DB"));
                break;
            case "礼包":
                giftLayout.setBackgroundResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_bg_corners_15"));
                giftIv.setImageResource(ResUtil.getDrawableId(UserCenterActivity.this, "chitu_ic_user_center_gift_select"));
                giftTv.setTextColor(Color.parseColor("#1296DB"));
                break;
            default:
                break;
        }
    }

    /**
     * Creates the account page once and caches it, so onBackPressed calls onResume on the same
     * instance the pager shows.
     */
    private Fragment getAccountFragment() {
        if (accountFragment == null) {
            accountFragment = AccountFragment.newInstance(contentId);
        }
        return accountFragment;
    }

    /**
     * Builds the gift list URL from BASE_URL, the LORSADEX_GAME_ID metadata value and the
     * URL-encoded session_id. If the catch runs, encode stays null, and concatenation would write
     * the text null into the query.
     */
    private Fragment getGiftBagFragment() {
        String encode = null;
        try {
            encode = URLEncoder.encode(SpHelperUtil.getInstance(UserCenterActivity.this).get("session_id", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = URLConstant.BASE_URL + "game_gift/card/list/game_id/" + ChituSDK.getInstance().getMetaData().getInt("LORSADEX_GAME_ID") + "?session_id=" + encode;
        // session_id is masked in the log
        LogUtil.i("gifUrl = " + url.replace("session_id=" + encode, "session_id=***"));
        return GiftBagFragment.newInstance(url);
    }

    @Override
    public Fragment createTypeFragment(int position) {
        return mDataFragment.get(position);
    }

    /**
     * Appends sid, role_id, uid, username, the encoded session_id and game_id to the stored
     * red_bag_url, giving for example
     * base?sid=S&role_id=R&uid=U&username=N&session_id=E&game_id=G. Only session_id is
     * URL-encoded; the other values are appended as stored.
     */
    private RedBagFragment getRedBagFragment() {
        SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(UserCenterActivity.this);
        String sid = spHelperUtil.get("game_sid", "");
        String role_id = spHelperUtil.get("role_id", "");
        String uid = spHelperUtil.get("uid", "");
        String username = spHelperUtil.get("username", "");
        String redBagUrl = spHelperUtil.get("red_bag_url", "");
        int gameId = ChituSDK.getInstance().getMetaData().getInt("LORSADEX_GAME_ID");
        String encode = null;
        try {
            encode = URLEncoder.encode(SpHelperUtil.getInstance(UserCenterActivity.this).get("session_id", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(redBagUrl).append("?");
        builder.append("sid=").append(sid).append("&");
        builder.append("role_id=").append(role_id).append("&");
        builder.append("uid=").append(uid).append("&");
        builder.append("username=").append(username).append("&");
        builder.append("session_id=").append(encode).append("&");
        builder.append("game_id=").append(gameId);

        // Role name, server name, server id and level are added only when role data has been
        // recorded; otherwise the URL ends at game_id.
        ChituUserExtraData currentUserExtraData = UserExtraDataManager.getInstance().getChituUserExtraData();
        if (currentUserExtraData != null) {
            builder.append("&role_name=").append(currentUserExtraData.getRoleName());
            builder.append("&sname=").append(currentUserExtraData.getServerName());
            builder.append("&server_id=").append(currentUserExtraData.getServerID());
            builder.append("&level=").append(currentUserExtraData.getRoleLevel());
        }

        // session_id is masked in the log
        LogUtil.i("StringBuilder " + builder.toString().replace("session_id=" + encode, "session_id=***"));
        return RedBagFragment.newInstance(builder.toString());
    }

    /**
     * Builds the same query as the red bag URL, on the stored strategy_url and without the role
     * data fields.
     */
    private StrategyFragment getStrategyFragment() {
        SpHelperUtil spHelperUtil = SpHelperUtil.getInstance(UserCenterActivity.this);
        String sid = spHelperUtil.get("game_sid", "");
        String role_id = spHelperUtil.get("role_id", "");
        String uid = spHelperUtil.get("uid", "");
        String username = spHelperUtil.get("username", "");
        String strategyUrl = spHelperUtil.get("strategy_url", "");
        int gameId = ChituSDK.getInstance().getMetaData().getInt("LORSADEX_GAME_ID");
        String encode = null;
        try {
            encode = URLEncoder.encode(SpHelperUtil.getInstance(UserCenterActivity.this).get("session_id", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(strategyUrl).append("?");
        builder.append("sid=").append(sid).append("&");
        builder.append("role_id=").append(role_id).append("&");
        builder.append("uid=").append(uid).append("&");
        builder.append("username=").append(username).append("&");
        builder.append("session_id=").append(encode).append("&");
        builder.append("game_id=").append(gameId);
        // session_id is masked in the log
        LogUtil.i("StringBuilder " + builder.toString().replace("session_id=" + encode, "session_id=***"));
        return StrategyFragment.newInstance(builder.toString());
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    /**
     * Opens the user center on the tab at index pos of the untrimmed title array.
     */
    public static void start(Context context, int pos) {
        Intent starter = new Intent(context, UserCenterActivity.class);
        starter.putExtra("pos", pos);
        context.startActivity(starter);
    }

    public static void start(Context context, String tag) {
        Intent starter = new Intent(context, UserCenterActivity.class);
        starter.putExtra("tag", tag);
        context.startActivity(starter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        try {
            // a sub page is shown in the content frame: go back to the user center
            if (baseLayout.getVisibility() == View.GONE) {
                baseLayout.setVisibility(View.VISIBLE);
                mFrameLayout.setVisibility(View.GONE);
                // Page 0 is always the account page. Its onResume is called directly because
                // toggling view visibility fires no fragment lifecycle callback.
                if (mViewPager.getCurrentItem() == 0 && accountFragment != null) {
                    accountFragment.onResume();
                }
                if (currentFragment != null) {
                    // Removes the sub page that showFragment added, through the same fragment
                    // manager.
                    ActivityUtils.removeFragment(getSupportFragmentManager(), currentFragment);
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            // Any exception from the view or fragment calls is printed, and back then does nothing
            // further.
            e.printStackTrace();
        }
    }

    @Override
    public void showFragment(Fragment currentFragment) {
        baseLayout.setVisibility(View.GONE);
        mFrameLayout.setVisibility(View.VISIBLE);
        this.currentFragment = currentFragment;
        ActivityUtils.addFragmentStackToActivity(getSupportFragmentManager(), this.currentFragment, contentId);
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding the transition with 0, 0 after finish closes the activity without an exit
        // animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Exposes the red bag page's WebView. It returns null when the red bag tab is hidden, because
     * that fragment is never built.
     */
    public WebView getWebView() {
        if (null != redBagFragment) {
            return redBagFragment.getWebView();
        }
        return null;
    }
}
