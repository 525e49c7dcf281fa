/*
 * Stand-in for the Kochava tracker (com.kochava.base.Tracker), an ad-attribution service that is not
 * served here: configure() only records the configuration.
 */
package com.kochava.base;

import android.content.Context;

public final class Tracker {
    private static Configuration configuration;

    public static void configure(Configuration configuration) {
        Tracker.configuration = configuration;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static final class Configuration {
        public final Context context;
        public String appGuid;

        public Configuration(Context context) {
            this.context = context.getApplicationContext();
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }
    }
}
