/*
 * Drives one rewarded-video ad from the WindMill SDK and reports each stage of its life to the
 * Cocos script side. initAd stores the user id and loads an ad without asking for a show.
 * clickShowAd records a scene number in adId, sets isNeedShow, then shows a ready ad or starts a
 * load. Listener callbacks post AdManager calls to the game thread, tagged with adId. A finished
 * load shows the ad only while isNeedShow is set, and a load error, play error or close resets
 * adId to 0 and clears isNeedShow.
 */
package com.cocos.advert;

import android.util.Log;

import com.lorsadex.mobile.ChituPlatform;
import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoMgr {

    /**
     * The one ad every callback and show acts on; loadAd replaces it with a new instance, and it
     * stays null until initAd or clickShowAd has run loadAd.
     */
    private static WMRewardAd windRewardedVideoAd;
    private static String placementId = "YOUR_PLACEMENT_ID";
    private static String userID = "123456789";
    private static boolean isNeedShow = false;
    /**
     * Scene number set by clickShowAd and 0 otherwise; it tags every AdManager callback and is
     * sent as both scene_id and scene_desc when showing.
     */
    private static int adId = 0;

    /**
     * Stores the user id first so the request carries it, then loads with no show requested.
     */
    public static void initAd(String uid) {
        userID = uid;
        loadAd(false);
    }

    /**
     * Builds a fresh ad and listener on every call, dropping the previous instance, and only then
     * calls showAd, so the listener is in place before any load starts. isShow only reaches
     * showAd, where it is just logged.
     */
    private static void loadAd(final boolean isShow) {
        Log.d("lance", "------loadAd--------" + isShow);
        Map<String, Object> options = new HashMap<>();
        options.put("user_id", String.valueOf(userID));
        windRewardedVideoAd = new WMRewardAd(AppActivity.activity, new WMRewardAdRequest(placementId, userID, options));
        windRewardedVideoAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String id) {
                Log.d("lance", adId + "------onVideoAdLoadSuccess------" + id);
                // Only a pending click turns a load into a show; after initAd the ad is just kept
                // ready. Example: clickShowAd(7) on an unready ad starts a load, and this branch
                // then shows it with scene_id 7.
                if (isNeedShow) {
                    showAd(true);
                }
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString(String.format("AdManager.onVideoAdLoadSuccess(%d)", adId));
                    }
                });
            }

            @Override
            public void onVideoAdPlayStart(final AdInfo adInfo) {
                Log.d("lance", adId + "------onVideoAdPlayStart------" + adInfo.getPlacementId());
                // Copied into a final local so the posted call carries the scene in effect when
                // the SDK reported the event.
                final int adID = adId;
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString(String.format("AdManager.onVideoAdPlayStart(%d,'%s')", adID, adInfo.toString()));
                    }
                });
            }

            @Override
            public void onVideoAdLoadError(final WindMillError error, final String id) {
                Log.d("lance", adId + "------onVideoAdLoadError------" + error.toString() + ":" + id);
                final int adID = adId;
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString(String.format("AdManager.onVideoAdLoadError(%d,'%s')", adID, error.toString()));
                    }
                });
                // Runs after posting; the posted call already holds its copy of adId, so it still
                // reports the failing scene rather than 0.
                resetAdState();
            }

            @Override
            public void onVideoAdPlayError(final WindMillError windMillError, final String id) {
                Log.d("lance", adId + "------onVideoAdPlayError------" + windMillError.toString() + ":" + id);
                final int adID = adId;
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString(String.format("AdManager.onVideoAdPlayError(%d,'%s')", adID, windMillError.toString()));
                    }
                });
                resetAdState();
            }

            @Override
            public void onVideoAdPlayEnd(final AdInfo adInfo) {
                Log.d("lance", adId + "------onVideoAdPlayEnd------" + adInfo.getPlacementId());
                final int adID = adId;
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString(String.format("AdManager.onVideoAdPlayEnd(%d,'%s')", adID, adInfo.toString()));
                    }
                });
            }

            @Override
            public void onVideoAdClosed(final AdInfo adInfo) {
                Log.d("lance", adId + "------onVideoAdClosed------" + adInfo.getPlacementId());
                final int adID = adId;
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString(String.format("AdManager.onVideoAdClosed(%d,'%s')", adID, adInfo.toString()));
                    }
                });
                // Closing is the normal end of a request: the scene drops back to 0 and later
                // loads will not show until the next click.
                resetAdState();
            }

            @Override
            public void onVideoAdClicked(final AdInfo adInfo) {
                Log.d("lance", adId + "------onVideoAdClicked------" + adInfo.getPlacementId());
                final int adID = adId;
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString(String.format("AdManager.onVideoAdClicked(%d,'%s')", adID, adInfo.toString()));
                    }
                });
            }

            @Override
            public void onVideoRewarded(final AdInfo adInfo, final WMRewardInfo windRewardInfo) {
                Log.d("lance", adId + "------onVideoRewarded------" + windRewardInfo.toString() + ":" + adInfo.getPlacementId());
                // Reports the reward to the platform before the script is told.
                ChituPlatform.getInstance().uploadRewardAdEvent("激励视频奖励发放");
                // Captured before posting: a close that follows at once resets adId.
                final int adID = adId;
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString(String.format("AdManager.onVideoRewarded(%d,'%s')", adID, adInfo.toString()));
                    }
                });
            }
        });
        // Called last so the listener set above sees the outcome: a ready ad shows, otherwise
        // loading starts.
        showAd(isShow);
    }

    /**
     * Shows whenever the SDK reports the ad ready, whatever isShow is, passing adId as the scene;
     * otherwise it asks the same instance to load, and load success shows it later only if
     * isNeedShow is set.
     */
    private static void showAd(boolean isShow) {
        Log.d("lance", "------showAd--------" + windRewardedVideoAd.isReady());
        if (windRewardedVideoAd.isReady()) {
            Log.d("lance", "------showAd-----111---");
            HashMap<String, String> options = new HashMap<>();
            options.put("scene_id", String.valueOf(adId));
            options.put("scene_desc", String.valueOf(adId));
            windRewardedVideoAd.show(AppActivity.activity, options);
        } else {
            Log.d("lance", "------showAd-----222---" + isShow);
            windRewardedVideoAd.loadAd();
        }
    }

    /**
     * Called from load error, play error and close, the callbacks that end a request.
     */
    private static void resetAdState() {
        Log.d("lance", "------resetAdState------");
        adId = 0;
        isNeedShow = false;
    }

    /**
     * Takes the scene as uid: the click is reported to the platform, isNeedShow is set, then the
     * existing ad is shown or loaded, or, before any ad exists, one is created with loadAd(true).
     */
    private static void clickShowAd(int uid) {
        adId = uid;
        Log.d("lance", "------windRewardedVideoAd---000---" + adId);
        isNeedShow = true;
        ChituPlatform.getInstance().uploadRewardAdEvent("激励视频点击");
        if (windRewardedVideoAd != null) {
            Log.d("lance", "------windRewardedVideoAd---11---");
            showAd(true);
        } else {
            Log.d("lance", "------windRewardedVideoAd---22---");
            loadAd(true);
        }
    }
}
