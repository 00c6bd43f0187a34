/*
 * RecyclerView that slows vertical flings by scaling their speed before the normal fling runs.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * This custom class is here to just reduce the sensitivity of the time picker
 */

public class AlarmTimePickerRecyclerView extends RecyclerView {

    public AlarmTimePickerRecyclerView(Context context) {
        super(context);
    }

    public AlarmTimePickerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlarmTimePickerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The compound assignment truncates toward zero back to int: 1001 becomes 400 and -1001
        // becomes -400, while horizontal speed passes through unchanged.
        velocityY *= .4;
        return super.fling(velocityX, velocityY);
    }
}
