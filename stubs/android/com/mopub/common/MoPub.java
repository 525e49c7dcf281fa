/*
 * Stand-in for the MoPub ad SDK's entry point (com.mopub.common.MoPub), an ad service that is not served
 * here: initializeSdk records the configuration and reports to the listener at once.
 */
package com.mopub.common;

import android.content.Context;

public final class MoPub {
    public enum LocationAwareness { NORMAL, TRUNCATED, DISABLED }

    private static SdkConfiguration configuration;
    private static LocationAwareness locationAwareness = LocationAwareness.NORMAL;
    private static int locationPrecision = 6;

    public static void setLocationAwareness(LocationAwareness awareness) {
        locationAwareness = awareness;
    }

    public static void setLocationPrecision(int precision) {
        locationPrecision = precision;
    }

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener listener) {
        configuration = sdkConfiguration;
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    public static boolean isSdkInitialized() {
        return configuration != null;
    }

    public static SdkConfiguration getConfiguration() {
        return configuration;
    }
}
