package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for MPAndroidChart v2 (not served): one line's entries and how it is drawn.
 */
public class LineDataSet {
    final List<Entry> entries;
    final String label;
    int color = Color.BLUE;
    int circleColor = Color.BLUE;
    float circleSize = 4;
    float lineWidth = 1;
    float valueTextSize = 10;
    boolean drawCubic;
    boolean drawFilled;
    boolean drawCircles = true;
    boolean drawValues = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    /**
     * Sizes are kept as given, in pixels, unlike MPAndroidChart, which converts circle size, line
     * width and value text size from dp.
     */
    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }

    public void setDrawCubic(boolean drawCubic) {
        this.drawCubic = drawCubic;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }
}
