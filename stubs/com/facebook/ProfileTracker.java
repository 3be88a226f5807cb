/* Stand-in for the Facebook SDK's ProfileTracker: it tracks from its creation until stopped. */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * No startTracking or isTracking here, unlike the SDK.
 */
public abstract class ProfileTracker {
    static final List<ProfileTracker> running = new ArrayList<>();

    public ProfileTracker() {
        running.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        running.remove(this);
    }
}
