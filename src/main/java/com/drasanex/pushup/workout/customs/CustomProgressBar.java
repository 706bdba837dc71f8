/*
 * Draws a progress ring. The setters store the start angle, percent or centre colour and call
 * invalidate. onDraw recomputes stroke width and bounds from the current size each time, then
 * paints the centre, a grey track and the yellow progress arc over it.
 */
package com.drasanex.pushup.workout.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drasanex.pushup.workout.R;

/**
 * A ring that fills clockwise from the start angle, in percent (0 to 100), around a filled centre.
 */
public class CustomProgressBar extends View {
    private float progress;
    private int startAngle;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(getResources().getColor(R.color.color_yellow));
        centerPaint.setColor(Color.TRANSPARENT);
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped so the sweep stays within 0 to 360 degrees: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCenterBackgroundColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, so a 200 by 300 view gets a 20 px ring.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        ringPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // Inset by half the stroke because a stroke is centred on its path; without this the outer
        // half of the ring would be clipped at the view edge.
        ringBounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // Drawn first so the track and arc paint over the oval's edge.
        canvas.drawOval(ringBounds, centerPaint);
        canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        // Percent is scaled to degrees, so 25 gives a 90 degree sweep; Canvas angles start at
        // three o'clock and grow clockwise.
        canvas.drawArc(ringBounds, startAngle, progress * 360 / 100, false, progressPaint);
    }
}
