/*
 * Calls the rewarded video manager as the game engine does, invoking clickShowAd by reflection. It
 * compares the AdManager lines the script receives, with their AdInfo text removed. A full play
 * must send start, end, reward and close with the request's id and send two ad events to the
 * server. Then the ad listener is called directly for a reward and a close back to back. A failed
 * load is produced by emptying placementId, which is restored afterwards.
 */
package com.lorsadex;

import static org.junit.Assert.assertEquals;

import com.cocos.advert.RewardVideoMgr;
import com.lorsadex.server.SdkServer;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RewardVideoTest extends SdkTestBase {

    /** The script's call, made by reflection as the engine makes it. */
    private void clickShowAd(int id) throws Exception {
        // clickShowAd isn't public, so it is made accessible and called as a static method with a
        // null target.
        Method m = RewardVideoMgr.class.getDeclaredMethod("clickShowAd", int.class);
        m.setAccessible(true);
        m.invoke(null, id);
    }

    /** The AdManager calls the script got since line from, without their AdInfo text. */
    private List<String> adCalls(int from) {
        List<String> calls = new ArrayList<>();
        for (String line : scriptLines().subList(from, scriptLines().size())) {
            if (line.startsWith("AdManager.")) {
                // Cuts from the first ",'" to the end of the line and closes the parenthesis, so
                // AdManager.onVideoRewarded(7,'{…}') becomes AdManager.onVideoRewarded(7).
                calls.add(line.replaceAll(",'.*", ")"));
            }
        }
        return calls;
    }

    @Test
    public void shownAdHandsTheScriptEachCallbackWithItsId() throws Exception {
        login("rv_user", "rv_pass1");
        RewardVideoMgr.initAd("rv_uid");
        idle();
        // Only lines after this index are compared, so output sent to the script earlier is
        // ignored.
        int from = scriptLines().size();
        clickShowAd(7);
        idle();
        assertEquals(Arrays.asList("AdManager.onVideoAdPlayStart(7)", "AdManager.onVideoAdPlayEnd(7)",
                "AdManager.onVideoRewarded(7)", "AdManager.onVideoAdClosed(7)"), adCalls(from));
        List<String> events = new ArrayList<>();
        for (JSONObject e : SdkServer.start().state.accounts.get("rv_user").adEvents) {
            events.add(e.optString("event"));
        }
        Collections.sort(events); // sent from a thread pool, so in either order
        assertEquals(Arrays.asList("激励视频奖励发放", "激励视频点击"), events);

        // The SDK may fire the reward and the close back to back: both keep the request's id.
        from = scriptLines().size();
        clickShowAd(8);
        // The listener is read out of the static ad object, so the manager's callbacks run without
        // a real ad.
        WMRewardAdListener listener = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(RewardVideoMgr.class, "windRewardedVideoAd"), "listener");
        AdInfo info = new AdInfo("p", "rv_uid", "8");
        listener.onVideoRewarded(info, ReflectionHelpers.callConstructor(WMRewardInfo.class,
                ReflectionHelpers.ClassParameter.from(boolean.class, true), ReflectionHelpers.ClassParameter.from(String.class, "rv_uid")));
        listener.onVideoAdClosed(info);
        idle();
        // Both callbacks keep id 8. The load success that follows carries 0, because the request
        // ended with the close.
        assertEquals(Arrays.asList("AdManager.onVideoRewarded(8)", "AdManager.onVideoAdClosed(8)",
                "AdManager.onVideoAdLoadSuccess(0)"), adCalls(from));
    }

    @Test
    public void failedLoadHandsTheScriptTheErrorWithItsId() throws Exception {
        Field placement = RewardVideoMgr.class.getDeclaredField("placementId");
        placement.setAccessible(true);
        Object kept = placement.get(null);
        // An empty placement makes the load fail; finally puts the original value back so later
        // loads and other tests use it.
        placement.set(null, "");
        try {
            RewardVideoMgr.initAd("rv_uid");
            idle();
            int from = scriptLines().size();
            clickShowAd(9);
            idle();
            assertEquals(Arrays.asList("AdManager.onVideoAdLoadError(9)"), adCalls(from));
        } finally {
            placement.set(null, kept);
        }
        // The request ended: a later load only tells the script, it shows nothing.
        int from = scriptLines().size();
        RewardVideoMgr.initAd("rv_uid");
        idle();
        // The failed request has ended, so this load reports id 0 and shows nothing.
        assertEquals(Arrays.asList("AdManager.onVideoAdLoadSuccess(0)"), adCalls(from));
    }
}
