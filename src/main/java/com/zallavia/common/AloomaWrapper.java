/*
 * Offers a static event-tracking API and a chained Builder, but every method body is empty, so no
 * call records or sends anything.
 */
package com.zallavia.common;

import android.util.Pair;

public class AloomaWrapper {

    /**
     * The static methods are synchronized on the class, so concurrent calls run one at a time.
     */
    public synchronized static void trackUserEvent(String desc, String source) {}

    public synchronized static void trackUserEventWithDesc(String desc, String value) {}

    public static synchronized void trackEvent(final Builder builder) {}

    public static class Builder {

        public Builder(String name) {}

        /**
         * Setters keep no value and return this only to allow chaining; send then hands the
         * builder to trackEvent.
         */
        public Builder setDesc(String desc) {
            return this;
        }

        public Builder setValue(String value) {
            return this;
        }

        public Builder setSource(String source) {
            return this;
        }

        public Builder addParam(Pair<String, String> pair) {
            return this;
        }

        public Builder setTypeUser() {
            return this;
        }

        public Builder setTypeSystem() {
            return this;
        }

        public Builder setEventGeneratorNeura() {
            return this;
        }

        public void send() {
            trackEvent(this);
        }
    }
}
