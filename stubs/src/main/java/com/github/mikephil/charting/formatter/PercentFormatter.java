// Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting.formatter), which cannot be
// had here. The app only creates one and hands it to PieData.setValueFormatter.
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
