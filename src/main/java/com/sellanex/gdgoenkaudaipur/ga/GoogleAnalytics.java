/*
 * Static holder for an analytics Tracker. sendException builds an exception hit from a description
 * and a fatal flag and sends it through the shared mTracker.
 */
package com.sellanex.gdgoenkaudaipur.ga;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellanex.gdgoenkaudaipur.SchoolStuff;

public class GoogleAnalytics {
    private static SchoolStuff nesismApplication;
    public static Tracker mTracker;

    public static void initGoogleAnalytics(Activity activity) {
    }

    public static void sendScreenView(String screen_name) {
    }

    public static void sendEvent(String Category, String Action) {
    }

    /**
     * mTracker is static, so the hit goes through whichever tracker was last assigned to it.
     */
    public static void sendException(String ExceptionDescription, boolean isFatal) {
        mTracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(ExceptionDescription)
                .setFatal(isFatal)
                .build());
    }
}
