/*
 * Round-trips alarms, settings, pending deletions and the edited-alarm marker through the
 * VibioStore singleton, starting from the empty state Robolectric gives each test. Defaults are
 * checked before anything is written: no alarms, -1 for no edited alarm and no sync time.
 */
package com.zenvovan.vibiolegacy.alarm.utils;

import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.alarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenvovan.vibiolegacy.alarm.models.Alarm;
import com.zenvovan.vibiolegacy.alarm.models.Settings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VibioStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final VibioStore store = VibioStore.getInstance();

    @Test
    public void alarmsSettingsAndDeletionsSurviveTheRoundTrip() {
        assertTrue(store.getSavedAlarms(context).isEmpty());
        assertEquals(-1, store.getEditedAlarm(context));
        assertNull(store.getLastSyncedTime(context));

        // Alarm 3 is disabled before saving, so the read-back proves the enabled flag is stored
        // rather than reset.
        Alarm work = alarm(3, 7, 5);
        work.setEnabled(false);
        store.putSavedAlarms(context, Arrays.asList(work, alarm(4, 22, 30)));
        Alarm read = store.getAlarm(context, 3);
        // The time reads zero-padded as 07:05, and the sound title of a helper-built alarm comes
        // back as Silent.
        assertEquals("07:05", read.getTime());
        assertFalse(read.isEnabled());
        assertEquals("Silent", read.getAlarmSound().getAlarmSoundTitle());
        assertEquals(2, store.getSavedAlarms(context).size());
        // An id not in the saved list yields null rather than an exception.
        assertNull(store.getAlarm(context, 5));

        Settings settings = store.getSettings(context);
        // Default settings give 5 snooze minutes; code 48 then gives 15, as in SettingsTest.
        assertEquals(5, settings.getSnoozeMinutes());
        settings.setSnoozeInterval(48);
        settings.setVibrateOnCall(false);
        store.putSavedSettings(context, settings);
        assertEquals(15, store.getSettings(context).getSnoozeMinutes());
        assertFalse(store.getSettings(context).isVibrateOnCall());

        store.putAlarmsToDelete(context, Arrays.asList(alarm(9, 0, 0)));
        assertEquals(9, store.getAlarmsToDelete(context).get(0).getId());
        store.setEditedAlarm(context, 4);
        assertEquals(4, store.getEditedAlarm(context));
        // Clearing returns the marker to -1, the same value as never set.
        store.clearEditedAlarm(context);
        assertEquals(-1, store.getEditedAlarm(context));
    }
}
