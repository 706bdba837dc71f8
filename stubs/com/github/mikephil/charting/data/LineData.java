package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart v2 (not served): the x labels and the lines of a chart. It draws
 * them itself, scaled to the chart's content area, each value labelled through the formatter.
 */
public class LineData {
    private final List<String> xVals;
    private final List<LineDataSet> dataSets = new ArrayList<>();
    private ValueFormatter valueFormatter;

    public LineData(List<String> xVals, LineDataSet dataSet) {
        this.xVals = xVals;
        dataSets.add(dataSet);
    }

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * Draws the lines, then the x labels below the content area. phaseY (0 to 1) scales the values
     * while the chart animates.
     */
    public void draw(Canvas canvas, ViewPortHandler viewPortHandler, float labelSize, float phaseY) {
        RectF area = viewPortHandler.getContentRect();
        // Values scale from 0 up to the largest value, at least 1, with no headroom, unlike
        // MPAndroidChart, which autoscales its y axis and leaves space on top.
        float max = 1;
        for (LineDataSet set : dataSets) {
            for (Entry entry : set.entries) {
                max = Math.max(max, entry.getVal());
            }
        }
        float step = area.width() / Math.max(1, xVals.size() - 1);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < dataSets.size(); i++) {
            LineDataSet set = dataSets.get(i);
            Path line = new Path();
            float prevX = 0;
            float prevY = 0;
            for (int j = 0; j < set.entries.size(); j++) {
                Entry entry = set.entries.get(j);
                float x = area.left + entry.getXIndex() * step;
                float y = area.bottom - entry.getVal() * phaseY / max * area.height();
                if (j == 0) {
                    line.moveTo(x, y);
                } else if (set.drawCubic) {
                    line.cubicTo((prevX + x) / 2, prevY, (prevX + x) / 2, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            paint.setColor(set.color);
            if (set.drawFilled && !set.entries.isEmpty()) {
                Path fill = new Path(line);
                fill.lineTo(prevX, area.bottom);
                fill.lineTo(area.left + set.entries.get(0).getXIndex() * step, area.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // The fill takes the line color at alpha 60, unlike MPAndroidChart, which uses a
                // separate fill color and alpha 85.
                paint.setAlpha(60);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.lineWidth);
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(set.valueTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            for (Entry entry : set.entries) {
                float x = area.left + entry.getXIndex() * step;
                float y = area.bottom - entry.getVal() * phaseY / max * area.height();
                if (set.drawCircles) {
                    paint.setColor(set.circleColor);
                    canvas.drawCircle(x, y, set.circleSize, paint);
                }
                // Without a formatter, no values are drawn, unlike MPAndroidChart, which falls
                // back to a default formatter.
                if (set.drawValues && valueFormatter != null) {
                    paint.setColor(set.color);
                    canvas.drawText(valueFormatter.getFormattedValue(entry.getVal(), entry, i, viewPortHandler), x, y - set.circleSize - 4, paint);
                }
            }
        }
        paint.setColor(0xFF000000);
        paint.setTextSize(labelSize);
        for (int i = 0; i < xVals.size(); i++) {
            canvas.drawText(xVals.get(i), area.left + i * step, area.bottom + labelSize + 4, paint);
        }
    }
}
