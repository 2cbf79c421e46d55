// Stand-in for the WindMill ad SDK's rewarded video ad. A load succeeds unless the placement id is
// empty; a show plays the ad through its callbacks, one main-looper post each.
package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        final String id = request.placementId;
        handler.post(() -> {
            if (TextUtils.isEmpty(id)) {
                listener.onVideoAdLoadError(new WindMillError(600100, "placement id is empty"), id);
                return;
            }
            ready = true;
            listener.onVideoAdLoadSuccess(id);
        });
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (!ready) {
            handler.post(() -> listener.onVideoAdPlayError(new WindMillError(600200, "ad not ready"), request.placementId));
            return;
        }
        play(new AdInfo(request.placementId, request.userId, options.get("scene_id")), 0);
    }

    /** Fires the step-th callback of a play, then posts the next one; closing spends the ad. */
    private void play(final AdInfo info, final int step) {
        // Plays straight through start, end, reward and close with no viewer, and never fires
        // onVideoAdClicked; in WindMill these callbacks follow what the viewer does.
        handler.post(() -> {
            switch (step) {
                case 0:
                    listener.onVideoAdPlayStart(info);
                    break;
                case 1:
                    listener.onVideoAdPlayEnd(info);
                    break;
                case 2:
                    listener.onVideoRewarded(info, new WMRewardInfo(true, request.userId));
                    break;
                default:
                    ready = false;
                    listener.onVideoAdClosed(info);
                    return;
            }
            play(info, step + 1);
        });
    }
}
