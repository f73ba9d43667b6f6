// Stand-in for the Criteo publisher SDK, which no Maven registry serves. Initializes nothing and
// bids nothing.
package com.criteo.publisher;

import android.app.Application;

public final class Criteo {
    private static Criteo instance;

    private Criteo() {
    }

    public static final class Builder {
        private final Application application;
        private final String criteoPublisherId;
        private boolean debugLogsEnabled;

        public Builder(Application application, String criteoPublisherId) {
            this.application = application;
            this.criteoPublisherId = criteoPublisherId;
        }

        public Builder debugLogsEnabled(boolean enabled) {
            this.debugLogsEnabled = enabled;
            return this;
        }

        public Criteo init() throws CriteoInitException {
            if (application == null) {
                throw new CriteoInitException("Application reference is required");
            }
            if (criteoPublisherId == null || criteoPublisherId.isEmpty()) {
                throw new CriteoInitException("Criteo Publisher Id is required");
            }
            // Only the singleton is made here, unlike the Criteo SDK, whose init starts its
            // configuration and bid fetching; debugLogsEnabled changes nothing.
            synchronized (Criteo.class) {
                if (instance == null) {
                    instance = new Criteo();
                }
                return instance;
            }
        }
    }
}
