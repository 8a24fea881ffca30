// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation), which cannot be had here.
// Only the option the app passes to PieChart.animateY.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
