/*
 * A progress ring: a light-grey full circle with a coloured arc over it that starts at 12 o'clock
 * and runs clockwise for progress percent of the circle (0 to 100; values outside are clamped).
 * The ring is centred in the view and as large as its smaller side allows.
 */
package com.nornevel.thinkridertools.Chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.nornevel.thinkridertools.R;

public class CircelChart extends View {

    private final Paint m_backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint m_progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF m_ringRect = new RectF();

    private float m_progress = 0;

    public CircelChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_backPaint.setStyle(Paint.Style.STROKE);
        m_backPaint.setColor(ContextCompat.getColor(context, R.color.colorLightGray));
        m_progressPaint.setStyle(Paint.Style.STROKE);
        m_progressPaint.setStrokeCap(Paint.Cap.ROUND);
        m_progressPaint.setColor(ContextCompat.getColor(context, R.color.colorButton));
    }

    public void setProgress(float progress) {
        m_progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float stroke = size / 12;
        m_backPaint.setStrokeWidth(stroke);
        m_progressPaint.setStrokeWidth(stroke);

        float left = getPaddingLeft() + (width - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (height - size) / 2 + stroke / 2;
        m_ringRect.set(left, top, left + size - stroke, top + size - stroke);

        canvas.drawArc(m_ringRect, 0, 360, false, m_backPaint);
        canvas.drawArc(m_ringRect, -90, 360 * m_progress / 100, false, m_progressPaint);
    }
}
