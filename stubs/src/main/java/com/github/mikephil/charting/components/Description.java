// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), which cannot be had
// here. Keeps the value of the one call the app makes.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
