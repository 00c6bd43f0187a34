/*
 * Draws a ring of 160 short arcs that starts at the top and runs clockwise. Dashes before
 * progressAngle use barColor and the rest use barBackgroundColor. setValue turns value/maxValue
 * into an angle rounded down to a whole dash, and onSizeChanged sets bounds inset by half the
 * stroke so the ring fits inside the view.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View
{
    private static final int DASH_COUNT = 160;

    /**
     * Each dash slot spans 2.25 degrees.
     */
    private static final float DEGREES_PER_DASH = 360f / DASH_COUNT;
    /**
     * Each dash fills 40% of its slot, 0.9 degrees, and the rest is gap.
     */
    private static final float DASH_DUTY_CYCLE = 0.4f;

    private final Paint paint = new Paint();
    private int maxValue;
    private int barWidth;
    private int progressAngle;
    private int value;
    @ColorInt private int barColor = Color.WHITE;
    @ColorInt private int barBackgroundColor = Color.GRAY;
    private RectF circleBounds;

    public CircleProgressView(Context context)
    {
        super(context);
        init();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // Default bar width of 10dp
        barWidth = (int) (10 * getContext().getResources().getDisplayMetrics().density);
        paint.setStrokeWidth(barWidth);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // The stroke is centred on the path, so a half-width inset keeps it inside the view; a
        // later setBarWidth keeps these bounds until the next size change.
        circleBounds = new RectF(barWidth / 2, barWidth / 2, width - barWidth / 2, height - barWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        for (int i = 0; i < DASH_COUNT; i++)
        {
            final float degree = i * DEGREES_PER_DASH;

            // A dash counts as filled only when its start angle is below progressAngle.
            if (degree >= progressAngle)
            {
                paint.setColor(barBackgroundColor);
            }
            else
            {
                paint.setColor(barColor);
            }

            // A start of -90 places the first dash at 12 o'clock, and the positive sweep runs
            // clockwise.
            canvas.drawArc(circleBounds, -90 + degree, DEGREES_PER_DASH * DASH_DUTY_CYCLE, false, paint);
        }
    }

    public void setMaxValue(int maxValue)
    {
        // progressAngle is not recomputed here, so the maximum must be set before setValue.
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(int value)
    {
        this.value = value;

        // A maximum of 0 or less gives an angle of 0 instead of dividing by zero.
        final float degrees = maxValue > 0 ? ((float) value / maxValue) * 360 : 0;
        // With value 1 and max 7, the angle is 51.43, which is 22.86 dashes; that rounds down to
        // 22, giving 49.5 and then 49, so dashes 0 through 21 are filled.
        progressAngle = (int) ((int) (degrees / DEGREES_PER_DASH) * DEGREES_PER_DASH);

        invalidate();
    }

    public void setBarColor(@ColorInt int barColor)
    {
        this.barColor = barColor;
        invalidate();
    }

    public void setBarBackgroundColor(@ColorInt int barBackgroundColor)
    {
        this.barBackgroundColor = barBackgroundColor;
        invalidate();
    }

    public void setBarWidth(int barWidth)
    {
        this.barWidth = barWidth;
        this.paint.setStrokeWidth(barWidth);
        invalidate();
    }
}
