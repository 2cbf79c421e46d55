// Stand-in for the WindMill ad SDK's AdInfo: the ad that is playing and the scene it plays in.
package com.windmill.sdk.models;

public class AdInfo {
    private final String placementId;
    private final String userId;
    private final String sceneId;

    public AdInfo(String placementId, String userId, String sceneId) {
        this.placementId = placementId;
        this.userId = userId;
        this.sceneId = sceneId;
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        return "AdInfo{placementId=" + placementId + ", userId=" + userId + ", sceneId=" + sceneId + "}";
    }
}
