package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart v2 (not served): where and how large the x labels are drawn.
 */
public class XAxis {
    public enum XAxisPosition {
        BOTTOM
    }

    float textSize = 10;

    public void setPosition(XAxisPosition position) {
        // BOTTOM is the only position, and LineChart always draws the labels there.
    }

    /**
     * The size is kept as given, unlike MPAndroidChart, which clamps it to 6 to 24 and converts it
     * from dp to pixels.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }
}
