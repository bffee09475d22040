// Stand-in for Crashlytics (not served here): a core that reports nothing.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    private CrashlyticsCore() {
    }

    public static class Builder {
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
