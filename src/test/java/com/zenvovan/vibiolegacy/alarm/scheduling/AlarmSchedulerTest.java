package com.zenvovan.vibiolegacy.alarm.scheduling;

import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.alarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.zenvovan.vibiolegacy.alarm.models.Alarm;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    /** Tuesday 2026-12-15, 08:00:30. */
    private static final DateTime TUESDAY = new DateTime(2026, 12, 15, 8, 0, 30);
    private final Context context = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private static Alarm repeating(int hour, int minute, String... days) {
        Alarm alarm = alarm(1, hour, minute);
        Map<String, Boolean> map = new HashMap<>();
        for (String day : new String[]{"Every Sunday", "Every Monday", "Every Tuesday", "Every Wednesday",
                "Every Thursday", "Every Friday", "Every Saturday"}) {
            map.put(day, false);
        }
        for (String day : days) {
            map.put(day, true);
        }
        alarm.setRepeats(true);
        alarm.setRepeatIntervalMap(map);
        return alarm;
    }

    @After
    public void realClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void aOneOffRingsTodayWhenItsMinuteIsAheadAndTomorrowFromItsMinuteOn() {
        DateTimeUtils.setCurrentMillisFixed(TUESDAY.getMillis());
        AlarmScheduler.scheduleAlarm(context, alarm(1, 8, 1));
        assertEquals(TUESDAY.withTime(8, 0, 0, 0).getMillis(), alarms().getNextScheduledAlarm().triggerAtTime);

        AlarmScheduler.scheduleAlarm(context, alarm(2, 8, 0));
        assertEquals(TUESDAY.plusDays(1).withTime(7, 59, 0, 0).getMillis(), alarms().getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void aRepeatingAlarmTakesTheNearestChosenDayStillAhead() {
        DateTimeUtils.setCurrentMillisFixed(TUESDAY.getMillis());
        AlarmScheduler.scheduleAlarm(context, repeating(7, 0, "Every Monday", "Every Tuesday", "Every Friday"));
        assertEquals(TUESDAY.plusDays(3).withTime(6, 59, 0, 0).getMillis(), alarms().getNextScheduledAlarm().triggerAtTime);

        AlarmScheduler.scheduleAlarm(context, repeating(9, 0, "Every Tuesday", "Every Thursday"));
        assertEquals(TUESDAY.withTime(8, 59, 0, 0).getMillis(), alarms().getNextScheduledAlarm().triggerAtTime);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void unschedulingRemovesTheAlarmWithThatId() {
        AlarmScheduler.scheduleAlarm(context, alarm(3, 8, 0));
        AlarmScheduler.scheduleAlarm(context, alarm(4, 8, 0));
        AlarmScheduler.unscheduleAlarm(context, alarm(3, 0, 0));
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(4, shadowOf(alarms().getNextScheduledAlarm().operation).getRequestCode());
    }
}
