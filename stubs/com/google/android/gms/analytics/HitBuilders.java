/*
 * Stand-in for Google Analytics' HitBuilders: each builder makes the map of one hit for
 * Tracker.send().
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    private static class HitBuilder {
        final Map<String, String> mParams = new LinkedHashMap<String, String>();

        HitBuilder(String hitType) {
            // The real library stores the hit type under the key "&t", while this stub uses
            // "type".
            mParams.put("type", hitType);
        }

        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(mParams);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            mParams.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mParams.put("action", action);
            return this;
        }
    }
}
