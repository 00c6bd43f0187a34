/*
 * Checks how the Settings model turns stored snooze interval codes and vibration powers into
 * minutes and labels, and compares the result with the menu item view models that show the same
 * values. It also checks that after the alarm screen opens with only the SMS permission granted,
 * the stored call alert is off and the message alert is on. The first two tests build fresh
 * Settings objects. The last reads the settings back from VibioStore after openAlarmScreen has run
 * under Robolectric.
 */
package com.zenvovan.vibiolegacy.alarm.models;

import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.openAlarmScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;

import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.menu.viewmodels.SnoozeIntervalItemViewModel;
import com.zenvovan.vibiolegacy.menu.viewmodels.VibrationPowerItemViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void intervalCodesGiveTheirMinutesAndLabels() {
        Settings settings = new Settings();
        // Codes step by 8 and minutes by 2 from 3, so code 24 at index 3 gives 9 minutes and code
        // 48 at index 6 gives 15.
        int[] codes = {0, 8, 16, 24, 32, 40, 48};
        for (int i = 0; i < codes.length; i++) {
            settings.setSnoozeInterval(codes[i]);
            assertEquals(3 + 2 * i, settings.getSnoozeMinutes());
            assertEquals((3 + 2 * i) + " minutes",
                    new SnoozeIntervalItemViewModel(context.getResources(), codes[i], false).getSnoozeIntervalString());
        }
        // A code between the steps, such as 12, has no minutes and reads as 0.
        settings.setSnoozeInterval(12);
        assertEquals(0, settings.getSnoozeMinutes());
    }

    @Test
    public void powersGiveTheirLabels() {
        String[] labels = {"Soft", "Medium", "Strong", "Increasing"};
        for (int power = 1; power <= 4; power++) {
            assertEquals(labels[power - 1], new Settings().getVibrationPowerString(context, power));
            assertEquals(labels[power - 1],
                    context.getString(new VibrationPowerItemViewModel(power, false).getVibrationPowerString()));
        }
        // A power outside 1 to 4, here 9, falls back to the Increasing label.
        assertEquals("Increasing", new Settings().getVibrationPowerString(context, 9));
    }

    @Test
    public void theAlarmScreenTurnsOffAlertsWhosePermissionIsGone() {
        // Only the SMS permission is granted, so once the screen opens the call alert must be off
        // while the message alert stays on.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        openAlarmScreen();
        Settings stored = VibioStore.getInstance().getSettings(context);
        assertFalse(stored.isVibrateOnCall());
        assertTrue(stored.isVibrateOnMessage());
    }
}
