// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here).
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Facebook SDK, constructing one here does not start tracking.
 */
public abstract class ProfileTracker {
    private static final List<ProfileTracker> trackers = new ArrayList<ProfileTracker>();

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        if (!trackers.contains(this)) {
            trackers.add(this);
        }
    }

    public void stopTracking() {
        trackers.remove(this);
    }

    static void notifyTrackers(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : new ArrayList<ProfileTracker>(trackers)) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
