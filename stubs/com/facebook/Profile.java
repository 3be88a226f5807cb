/*
 * Stand-in for the Facebook SDK's user profile. The current profile is held in memory; setting a
 * different one tells every running ProfileTracker.
 */
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;

public class Profile {
    private static Profile current;
    private final String id;
    private final String firstName;
    private final String name;

    public Profile(String id, String firstName, String name) {
        this.id = id;
        this.firstName = firstName;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        // Compares references and calls trackers at once; the SDK compares with equals and tells
        // them by local broadcast.
        if (old != profile) {
            for (ProfileTracker tracker : new ArrayList<>(ProfileTracker.running)) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }

    public String getFirstName() {
        return firstName;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height);
    }
}
