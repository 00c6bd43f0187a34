/*
 * Shows a battery icon for a level and charging status supplied by callers through
 * updateRunningAverage. Accepted levels go into a running average of up to three readings, and
 * that average is passed through setBatteryLevel to updateBatteryImage, which picks the drawable.
 * A value of -1 for either input shows the unknown icon without touching the stored readings.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import com.zenvovan.vibiolegacy.R;

import java.util.ArrayList;
import java.util.List;

public class BatteryStatusIndicator extends AppCompatImageView
{
    private static final int BATTERY_CHARGING_STATUS_UNKNOWN = -1;
    private static final String TAG = "BatteryStatusIndicator";
    private static final int BATTERY_LEVEL_UNKNOWN = -1;
    /**
     * The last accepted levels, oldest first, with at most three kept.
     */
    private final List<Integer> previousValues = new ArrayList<>();
    private int level = BATTERY_LEVEL_UNKNOWN;
    private int chargingStatus = BATTERY_CHARGING_STATUS_UNKNOWN;

    public BatteryStatusIndicator(Context context)
    {
        super(context);
        init();
    }

    public BatteryStatusIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BatteryStatusIndicator(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        updateBatteryImage();
    }

    private void setBatteryLevel(int level, int chargingStatus)
    {
        this.level = level;
        this.chargingStatus = chargingStatus;
        updateBatteryImage();
    }

    public void updateRunningAverage(int level, int chargingStatus)
    {
        // The stored readings are not cleared here, so averaging resumes with them once a known
        // level arrives.
        if (level == BATTERY_LEVEL_UNKNOWN || chargingStatus == BATTERY_CHARGING_STATUS_UNKNOWN)
        {
            // No battery info available.
            setBatteryLevel(BATTERY_LEVEL_UNKNOWN, BATTERY_CHARGING_STATUS_UNKNOWN);
            return;
        }

        // A zero reading is only trusted when the previous reading was already low
        boolean addValue = (level != 0);
        if (!addValue)
        {
            // A previous reading of 30 followed by 0 accepts the 0; a previous 80 followed by 0
            // drops it, and the icon keeps the average of the earlier readings.
            if (this.previousValues.size() > 0 && this.previousValues.get(this.previousValues.size()-1) <= 33)
            {
                addValue = true;
            }
        }

        // Dampen the fluctuating readings from the system by averaging
        // the new value with the previous ones.
        if (addValue)
        {
            // Three readings, 40, 50 and 60, become a list of 50 and 60 after the oldest is
            // removed, for an average of 55.
            if (previousValues.size() >= 2) { // up to 2 values, plus our new one.
                this.previousValues.remove(0);
            }
            this.previousValues.add(level);
        }

        // The list can be empty only when every reading so far has been a rejected zero.
        if (this.previousValues.isEmpty())
        {
            // Nothing to average yet
            return;
        }

        int sum = 0;
        for (Integer num : this.previousValues)
        {
            sum+=num;
        }
        // Integer division truncates; 50, 60 and 61 average to 57.
        int result = sum/this.previousValues.size();

        setBatteryLevel(result, chargingStatus);
        Log.i(TAG, "Updating running average to " + result);
    }

    private void updateBatteryImage()
    {
        if (level == BATTERY_LEVEL_UNKNOWN || chargingStatus == BATTERY_CHARGING_STATUS_UNKNOWN)
        {
            setImageResource(R.drawable.battery_unknown);
            return;
        }

        // A charging status of 1 shows the full icon whatever the level is.
        if (chargingStatus == 1)
        {
            setImageResource(R.drawable.battery_full);
            return;
        }

        // Ranges: 91–100 full, 66–90 two-thirds, 50–65 half, 33–49 one-third, 1–32 low, 0 warning.
        if (level > 90)
        {
            setImageResource(R.drawable.battery_full);
        }
        else if (level >= 66)
        {
            setImageResource(R.drawable.battery_two_thirds);
        }
        else if (level >= 50)
        {
            setImageResource(R.drawable.battery_icon_half_full);
        }
        else if (level >= 33)
        {
            setImageResource(R.drawable.battery_one_third);
        }
        else if (level > 0)
        {
            setImageResource(R.drawable.battery_low);
        }
        else if (level == 0)
        {
            setImageResource(R.drawable.battery_warning);
        }
        else
        {
            // Just for good measure
            setImageResource(R.drawable.battery_unknown);
        }
    }
}
