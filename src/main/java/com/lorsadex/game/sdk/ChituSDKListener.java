/*
 * The single callback through which ChituSDK passes every result code and message to the game.
 */
package com.lorsadex.game.sdk;

/**
 * Receives every SDK result for the game.
 */
public interface ChituSDKListener {
    void onResult(int code, String msg);
}
