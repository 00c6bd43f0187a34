/*
 * Draws an alarm time as two rings over a data-bound layout: init sets each ring's maximum,
 * colours and bar width once, setAlarm then fills the rings from an alarm's hour and minute and
 * greys them when it is off, and setupForPlaceHolderView fills both rings to their maximum for an
 * empty slot.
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
import com.zenvovan.vibiolegacy.alarm.models.Alarm;
import com.zenvovan.vibiolegacy.databinding.AlarmProgressCirclesBinding;

/**
 * Two concentric progress rings for an alarm time: the outer shows minutes out of 60, the inner
 * hours out of HOURS_ON_THE_DIAL.
 */
public class AlarmProgressCircleView extends FrameLayout {
    /**
     * Inflated in init; every other method uses it.
     */
    private AlarmProgressCirclesBinding binding;
    private static final int MINUTES_IN_AN_HOUR = 60;
    public static final int HOURS_ON_THE_DIAL = 12;

    public AlarmProgressCircleView(@NonNull Context context) {
        super(context);

        init();
    }

    public AlarmProgressCircleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AlarmProgressCircleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        binding = AlarmProgressCirclesBinding.inflate(layoutInflater, this, true);
        binding.alarmMinutesCircle.setBarColor(ContextCompat.getColor(getContext(), R.color.color_white));
        binding.alarmMinutesCircle.setMaxValue(MINUTES_IN_AN_HOUR);
        binding.alarmMinutesCircle.setBarBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white_translucent_66));
        binding.alarmMinutesCircle.setBarWidth(getContext().getResources().getDimensionPixelSize(R.dimen.alarm_progress_outer_circle_width));

        binding.alarmHourCircle.setBarColor(ContextCompat.getColor(getContext(), R.color.color_light_red));
        binding.alarmHourCircle.setMaxValue(HOURS_ON_THE_DIAL);
        binding.alarmHourCircle.setBarBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white_translucent_66));
        binding.alarmHourCircle.setBarWidth(getContext().getResources().getDimensionPixelSize(R.dimen.alarm_progress_inner_circle_width));
    }

    public void setAlarm(Alarm alarm) {
        // Hours wrap on the 12-hour dial: 15 gives 3, and both 0 and 12 give 0, so only the
        // placeholder ever sets the inner ring to 12.
        binding.alarmHourCircle.setValue(alarm.getHour()%HOURS_ON_THE_DIAL);
        // Minutes go in unchanged against a maximum of 60, so 30 fills half the ring.
        binding.alarmMinutesCircle.setValue(alarm.getMinute());

        // The enabled colours match those set in init; a disabled alarm turns both bars the same
        // translucent black, while the backgrounds stay as init left them.
        if(alarm.isEnabled()) {
            binding.alarmHourCircle.setBarColor(ContextCompat.getColor(getContext(), R.color.color_light_red));
            binding.alarmMinutesCircle.setBarColor(ContextCompat.getColor(getContext(), R.color.color_white));
        } else {
            binding.alarmHourCircle.setBarColor(ContextCompat.getColor(getContext(), R.color.color_black_translucent_66));
            binding.alarmMinutesCircle.setBarColor(ContextCompat.getColor(getContext(), R.color.color_black_translucent_66));
        }
    }

    /**
     * Sets both values to their maximums, 12 and 60, and restores the enabled colours, so a
     * placeholder looks the same whatever alarm this view showed before.
     */
    public void setupForPlaceHolderView() {
        binding.alarmHourCircle.setBarColor(ContextCompat.getColor(getContext(), R.color.color_light_red));
        binding.alarmMinutesCircle.setBarColor(ContextCompat.getColor(getContext(), R.color.color_white));
        binding.alarmHourCircle.setValue(HOURS_ON_THE_DIAL);
        binding.alarmMinutesCircle.setValue(MINUTES_IN_AN_HOUR);
    }
}
