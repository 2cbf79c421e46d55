/*
 * Lazily created process-wide holder for one ChituUserExtraData. Each set replaces the previous
 * value, and readers always get whatever was set last.
 */
package com.lorsadex.mobile.info;

import com.lorsadex.game.sdk.ChituUserExtraData;

/**
 * Keeps the game's last role report (null before the first one).
 */
public class UserExtraDataManager {
    private static UserExtraDataManager instance;
    private ChituUserExtraData chituUserExtraData;

    public static UserExtraDataManager getInstance() {
        if (instance == null) {
            instance = new UserExtraDataManager();
        }
        return instance;
    }

    public ChituUserExtraData getChituUserExtraData() {
        return chituUserExtraData;
    }

    /**
     * There is no null check, so passing null clears the stored report.
     */
    public void setChituUserExtraData(ChituUserExtraData chituUserExtraData) {
        this.chituUserExtraData = chituUserExtraData;
    }
}
