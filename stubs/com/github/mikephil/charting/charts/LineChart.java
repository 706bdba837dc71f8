package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart v2 (not served): a view that keeps its LineData and draws it, with a
 * description and the x labels at the bottom. It does not zoom.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";
    private float phaseY = 1;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setPinchZoom(boolean enabled) {
        // Zooming is not part of this stand-in.
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float margin = 3 * xAxis.getTextSize();
        viewPortHandler.getContentRect().set(margin, margin, getWidth() - margin, getHeight() - margin);
        descriptionPaint.setTextSize(xAxis.getTextSize());
        // The description is drawn at the top left, unlike MPAndroidChart, which draws it at the
        // bottom right.
        canvas.drawText(description, margin, xAxis.getTextSize(), descriptionPaint);
        if (data != null) {
            // No legend, y axis or grid is drawn, unlike MPAndroidChart, which shows them by
            // default.
            data.draw(canvas, viewPortHandler, xAxis.getTextSize(), phaseY);
        }
    }
}
