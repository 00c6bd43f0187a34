/*
 * Drives AlarmScheduler against Robolectric's shadow AlarmManager with the Joda clock pinned to a
 * fixed Tuesday, checking when one-off and repeating alarms are set, what happens when one fires,
 * rescheduling on boot and removal by id. Each trigger lands one minute before the alarm's own
 * minute, so an alarm at 08:01 is set for 08:00. The alarm, repeating and store helpers come from
 * AlarmFragmentTest, and scheduled entries are read back through getNextScheduledAlarm, which also
 * removes them from the shadow's list. The After method restores the system clock so a fixed time
 * does not leak into later tests.
 */
package com.zenvovan.vibiolegacy.alarm.scheduling;

import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.alarm;
import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.repeating;
import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.store;
import static org.junit.Assert.assertNull;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.zenvovan.vibiolegacy.alarm.AlarmActiveActivity;
import com.zenvovan.vibiolegacy.alarm.models.Alarm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    /** Tuesday 2026-12-15, 08:00:30. */
    private static final DateTime TUESDAY = new DateTime(2026, 12, 15, 8, 0, 30);
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the shadow of the application's alarm service, where every scheduleAlarm call in these
     * tests ends up.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void realClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void aOneOffRingsTodayWhenItsMinuteIsAheadAndTomorrowFromItsMinuteOn() {
        DateTimeUtils.setCurrentMillisFixed(TUESDAY.getMillis());
        // At 08:00:30 the 08:01 alarm is still ahead, so its trigger, one minute earlier, is 08:00
        // today even though that moment has just passed.
        AlarmScheduler.scheduleAlarm(context, alarm(1, 8, 1));
        assertEquals(TUESDAY.withTime(8, 0, 0, 0).getMillis(), alarms().getNextScheduledAlarm().triggerAtTime);

        // An 08:00 alarm is no longer ahead at 08:00:30, so it moves to 07:59 on Wednesday.
        AlarmScheduler.scheduleAlarm(context, alarm(2, 8, 0));
        assertEquals(TUESDAY.plusDays(1).withTime(7, 59, 0, 0).getMillis(), alarms().getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void aRepeatingAlarmTakesTheNearestChosenDayStillAheadOrTheFirstOfNextWeek() {
        DateTimeUtils.setCurrentMillisFixed(TUESDAY.getMillis());
        // The mask is given with its day labels; Tuesday is chosen but 07:00 has passed, so the
        // next chosen day, Friday, three days on, is used.
        AlarmScheduler.scheduleAlarm(context, repeating(alarm(1, 7, 0), 0x32, "Mon Tue Fri", "Every Monday", "Every Tuesday", "Every Friday"));
        assertEquals(TUESDAY.plusDays(3).withTime(6, 59, 0, 0).getMillis(), alarms().getNextScheduledAlarm().triggerAtTime);

        AlarmScheduler.scheduleAlarm(context, repeating(alarm(1, 9, 0), 0x14, "Tue Thu", "Every Tuesday", "Every Thursday"));
        // getNextScheduledAlarm has already consumed the entries, so an empty list shows the
        // second call set exactly one alarm.
        assertEquals(TUESDAY.withTime(8, 59, 0, 0).getMillis(), alarms().getNextScheduledAlarm().triggerAtTime);
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // Two days on is Thursday 08:00:30; 05:50 has passed there and Tuesday is behind, so the
        // alarm goes to the following Tuesday at 05:49.
        DateTimeUtils.setCurrentMillisFixed(TUESDAY.plusDays(2).getMillis());
        AlarmScheduler.scheduleAlarm(context, repeating(alarm(1, 5, 50), 0x14, "Tue Thu", "Every Tuesday", "Every Thursday"));
        assertEquals(TUESDAY.plusWeeks(1).withTime(5, 49, 0, 0).getMillis(), alarms().getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void aFiredAlarmOpensTheRingingScreenAtItsMinuteAndAnUnknownOneNothing() {
        DateTimeUtils.setCurrentMillisFixed(TUESDAY.getMillis());
        // Only id 1 is stored, so id 7 is scheduled but unknown to the store.
        store(alarm(1, 8, 2));
        AlarmScheduler.scheduleAlarm(context, alarm(1, 8, 2));
        AlarmScheduler.scheduleAlarm(context, alarm(7, 8, 2));
        ShadowAlarmManager.ScheduledAlarm known = alarms().getScheduledAlarms().get(0);
        ShadowAlarmManager.ScheduledAlarm unknown = alarms().getScheduledAlarms().get(1);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // The clock stands at the trigger, one minute before 08:02; firing both must not open the
        // ringing screen yet, but a wake lock must be held while waiting.
        DateTimeUtils.setCurrentMillisFixed(known.triggerAtTime);
        alarms().fireAlarm(unknown);
        alarms().fireAlarm(known);
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertNull(app.getNextStartedActivity());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Once the clock reaches the alarm's own minute, the pending work starts
        // AlarmActiveActivity exactly once, for the stored id only.
        DateTimeUtils.setCurrentMillisFixed(TUESDAY.withTime(8, 2, 0, 0).getMillis());
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        Intent ringing = app.getNextStartedActivity();
        assertEquals(AlarmActiveActivity.class.getName(), ringing.getComponent().getClassName());
        assertEquals(1, ringing.getIntExtra("ALARM_ID", -1));
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void afterARebootEveryStoredAlarmSwitchedOnAndNotMarkedForDeletionIsScheduledAgain() {
        Alarm deleted = alarm(2, 9, 0);
        deleted.setMarkedAsDelete(true);
        Alarm off = alarm(4, 11, 0);
        off.setEnabled(false);
        // Of four stored alarms one is marked for deletion and one is disabled, so only ids 1 and
        // 3 should come back after ACTION_BOOT_COMPLETED.
        store(alarm(1, 8, 0), deleted, alarm(3, 10, 0), off);

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idleMainLooper();
        List<Integer> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms().getScheduledAlarms()) {
            // Each PendingIntent's request code is the alarm id, which is how scheduled entries
            // are told apart.
            ids.add(shadowOf(scheduled.operation).getRequestCode());
        }
        // Sorting makes the check independent of the order in which the boot handling schedules
        // alarms.
        Collections.sort(ids);
        assertEquals(Arrays.asList(1, 3), ids);
    }

    @Test
    public void unschedulingRemovesTheAlarmWithThatId() {
        AlarmScheduler.scheduleAlarm(context, alarm(3, 8, 0));
        AlarmScheduler.scheduleAlarm(context, alarm(4, 8, 0));
        // The alarm passed here has a different time than the scheduled one, showing that removal
        // matches on id alone.
        AlarmScheduler.unscheduleAlarm(context, alarm(3, 0, 0));
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(4, shadowOf(alarms().getNextScheduledAlarm().operation).getRequestCode());
    }
}
