/*
 * Inflates the snooze progress layout through data binding and styles its snoozeMinutesCircle
 * ring, with a white bar on a translucent white background and the width taken from a dimension
 * resource. setSnooze and setMaxSnoozeValue pass their values straight to that ring, so both must
 * use the same unit.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.databinding.SnoozeProgressViewBinding;

public class SnoozeProgressCircleView extends FrameLayout
{
    private SnoozeProgressViewBinding binding;

    public SnoozeProgressCircleView(@NonNull Context context)
    {
        super(context);
        init();
    }

    public SnoozeProgressCircleView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SnoozeProgressCircleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // attachToRoot is true, so the inflated layout becomes this frame's child, and the binding
        // keeps references to its views.
        this.binding = SnoozeProgressViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.snoozeMinutesCircle.setBarBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white_translucent_66));
        binding.snoozeMinutesCircle.setBarColor(ContextCompat.getColor(getContext(), R.color.color_white));
        binding.snoozeMinutesCircle.setBarWidth(getContext().getResources().getDimensionPixelSize(R.dimen.alarm_progress_inner_circle_width));
    }

    public void setSnooze(int millis)
    {
        // The value is passed on unscaled as the ring's current progress, measured against the
        // value given to setMaxSnoozeValue.
        binding.snoozeMinutesCircle.setValue(millis);
    }

    public void setMaxSnoozeValue(int maxValue)
    {
        binding.snoozeMinutesCircle.setMaxValue(maxValue);
    }
}
