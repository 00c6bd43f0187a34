/*
 * Feeds battery level and charging readings into BatteryStatusIndicator and checks which drawable
 * resource it shows, read through the shadow's creating resource id. The after helper applies one
 * reading and returns the resulting icon, so each assertion sees the state left by all earlier
 * readings in the same test.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zenvovan.vibiolegacy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatusIndicatorTest {
    private final BatteryStatusIndicator indicator = new BatteryStatusIndicator(RuntimeEnvironment.getApplication());

    private int after(int level, int charging) {
        indicator.updateRunningAverage(level, charging);
        return shadowOf(indicator.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheRunningAverageOfTheLastThreeReadings() {
        assertEquals(R.drawable.battery_unknown, shadowOf(indicator.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.battery_full, after(95, 0));
        // With readings 95 and 60 the mean is 77.5; adding 0 gives about 51.7, and both show two
        // thirds.
        assertEquals(R.drawable.battery_two_thirds, after(60, 0));
        assertEquals(R.drawable.battery_two_thirds, after(0, 0));
        // The window now holds 60, 0 and 40, mean about 33.3; another 40 drops the 60 and gives
        // about 26.7.
        assertEquals(R.drawable.battery_icon_half_full, after(40, 0));
        assertEquals(R.drawable.battery_one_third, after(40, 0));
        assertEquals(R.drawable.battery_unknown, after(-1, -1));
        assertEquals(R.drawable.battery_low, after(10, 0));
        assertEquals(R.drawable.battery_low, after(0, 0));
        // A charging reading shows the full icon even at level 0.
        assertEquals(R.drawable.battery_full, after(0, 1));
    }

    @Test
    public void aZeroWithNoHistoryIsDroppedAndALowHistoryEndsInTheWarning() {
        // A zero as the first reading leaves the icon unknown; after 5, 0 and 0 the mean is under
        // 2 and shows the warning.
        assertEquals(R.drawable.battery_unknown, after(0, 0));
        after(5, 0);
        after(0, 0);
        assertEquals(R.drawable.battery_warning, after(0, 0));
    }
}
