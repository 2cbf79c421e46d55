/*
 * Wraps the loaded properties with lookups that never return null: a missing key reads as an empty
 * string.
 */
package com.lorsadex.game.sdk;

import java.util.Properties;

/**
 * The SDK's settings, read from chitu_sdk_config.properties in the assets.
 */
public class SDKParams {
    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key, "");
    }

    public boolean getBoolean(String key) {
        // Trimmed and case-insensitive: " TRUE " gives true, while a missing key or "yes" gives
        // false.
        return Boolean.parseBoolean(getString(key).trim());
    }
}
