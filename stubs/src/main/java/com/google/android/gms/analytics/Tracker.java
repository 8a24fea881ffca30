// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): the analytics service cannot be
// reached here, so a hit is only logged.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> hit) {
        Log.d("Tracker", "hit " + hit);
    }
}
