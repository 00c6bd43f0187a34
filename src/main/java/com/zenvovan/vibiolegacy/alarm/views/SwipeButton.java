package com.zenvovan.vibiolegacy.alarm.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * This is a button that just doesn't click. The point is so you can handle all the touch events
 */
public class SwipeButton extends AppCompatButton
{
    public SwipeButton(Context context)
    {
        super(context);
    }

    public SwipeButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SwipeButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true without calling super, so no OnClickListener ever runs. Taps are left entirely
     * to the touch handling.
     */
    @Override
    public boolean performClick()
    {
        // Do nothing
        return true;
    }
}
