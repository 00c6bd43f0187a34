package com.zenvovan.vibiolegacy.alarm.scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.zenvovan.vibiolegacy.alarm.models.Alarm;
import com.zenvovan.vibiolegacy.alarm.utils.AlarmBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Utility class to schedule alarms and cancel alarms
 *
 */
public class AlarmScheduler {

    /**
     * Tag for log lines, taken from the class name.
     */
    private static final String TAG = AlarmScheduler.class.getSimpleName();

    /**
     * 60 * 1000 = 60000 ms. On API 23+ the alarm is set this far ahead of the target minute, and
     * AlarmBroadcastReceiver then polls each second until the exact minute is reached.
     */
    private static final long oneMinuteInMillis = 60 * 1000;

    /**
     * Repeating alarms are scheduled for the nearest selected weekday still ahead in the current
     * week, or else for the first selected weekday of the next week. Other alarms go to
     * scheduleOneTimeAlarm.
     */
    public static void scheduleAlarm(Context context, Alarm alarm){
        if(alarm.isRepeats()){
            DateTime dateTimeNow = DateTime.now();
            int currentDayOfWeek = dateTimeNow.getDayOfWeek();
            List<Integer> daysOfWeekToRepeat = new ArrayList<>();
            Map<String,Boolean> repeatIntervalMap = alarm.getRepeatIntervalMap();
            // All seven "Every ..." keys must be present. A missing key unboxes null and throws
            // NullPointerException.
            if(repeatIntervalMap.get("Every Monday")){
                // Numbers follow Joda's ISO day of week, Monday 1 to Sunday 7, so the list is
                // built in ascending order.
                daysOfWeekToRepeat.add(1);
            }
            if(repeatIntervalMap.get("Every Tuesday")){
                daysOfWeekToRepeat.add(2);
            }
            if(repeatIntervalMap.get("Every Wednesday")){
                daysOfWeekToRepeat.add(3);
            }
            if(repeatIntervalMap.get("Every Thursday")){
                daysOfWeekToRepeat.add(4);
            }
            if(repeatIntervalMap.get("Every Friday")){
                daysOfWeekToRepeat.add(5);
            }
            if(repeatIntervalMap.get("Every Saturday")){
                daysOfWeekToRepeat.add(6);
            }
            if(repeatIntervalMap.get("Every Sunday")){
                daysOfWeekToRepeat.add(7);
            }
            // The days are walked in ascending order, so the first one that passes both checks is
            // the nearest. If none passes, the first selected day of the next week is scheduled.
            for(int dayOfWeekToRepeat : daysOfWeekToRepeat){
                // When today is the last selected day, reset to 0 so that every selected day
                // passes the check below. For example, with {1, 3} on a Wednesday (3), the value
                // becomes 0.
                if(currentDayOfWeek == daysOfWeekToRepeat.get(daysOfWeekToRepeat.size()-1))
                    currentDayOfWeek = 0;
                //day of week that we want to repeat has not yet been missed
                if(currentDayOfWeek <= dayOfWeekToRepeat){
                    int hourOfDay = alarm.getHour();
                    int minuteOfHour = alarm.getMinute();
                    // withDayOfWeek stays inside the current Monday-to-Sunday week, so the result
                    // can be earlier than now. isBefore filters that case out.
                    DateTime dateTimeOfAlarmFireOnTheDay = (new DateTime()).withHourOfDay(hourOfDay)
                            .withMinuteOfHour(minuteOfHour).withDayOfWeek(dayOfWeekToRepeat)
                            .withSecondOfMinute(0).withMillisOfSecond(0);
                    //this is the nearest date time that ideally the alarm will fire as the user intended
                    if(dateTimeNow.isBefore(dateTimeOfAlarmFireOnTheDay)){
                        //schedule this alarm
                        scheduleAlarmForSpecificDay(context, alarm, dayOfWeekToRepeat);
                        //scheduled the nearest alarm, job done!
                        return;
                    }
                }
            }
            scheduleAlarmForSpecificDay(context, alarm, daysOfWeekToRepeat.get(0));
        } else {
            //one time only alarm
            scheduleOneTimeAlarm(context, alarm);
        }
    }

    /**
     * One time only alarm, 'fire' alarm at the hour and minute specified or the next day if the
     * hour and minute has already passed
     * @param context
     * @param alarm
     */
    private static void scheduleOneTimeAlarm(Context context, Alarm alarm) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int hour = alarm.getHour();
        int minute = alarm.getMinute();
        DateTime alarmDateTime = (new DateTime())
                .withHourOfDay(hour)
                .withMinuteOfHour(minute)
                .withSecondOfMinute(0)
                .withMillisOfSecond(0);
        // Seconds and millis are dropped from now, so an alarm for the current minute counts as
        // passed. For example, at 07:30:45 an alarm for 07:30 moves to tomorrow.
        DateTime currentDateTime = DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0);
        //if current hour and minute has passed the hour and minute of the alarm for
        //one time only alarm (not repeating alarm), schedule the alarm for the next day
        if(currentDateTime.isAfter(alarmDateTime) || currentDateTime.isEqual(alarmDateTime))
            alarmDateTime = alarmDateTime.plusDays(1);

        long timeInMillis = alarmDateTime.getMillis();
        //schedule the alarm
        Intent alarmIntent = new Intent(context, AlarmBroadcastReceiver.class);
        // The receiver looks the alarm up by this extra.
        alarmIntent.putExtra("ALARM_ID", alarm.getId());
        // Using the alarm id as request code gives each alarm its own PendingIntent.
        // unscheduleAlarm relies on the same id to match it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.getId(), alarmIntent, 0);
        if(alarmManager != null) {
            // Below API 23, setExact fires at the target time. API 23+ uses the call that still
            // fires in idle mode, one minute early.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis - oneMinuteInMillis, pendingIntent);
            }
            Log.i(TAG, "Alarm with id " + alarm.getId() + " is scheduled on " + alarmDateTime.toString());
        }
    }

    /**
     * Schedule the alarm on a specific day of the week to repeat
     * @param context
     * @param alarm
     * @param dayOfWeekToRepeat
     */
    private static void scheduleAlarmForSpecificDay(Context context, Alarm alarm,
                                                    int dayOfWeekToRepeat) {
        int hourOfDay = alarm.getHour();
        int minuteOfHour = alarm.getMinute();

        // Computed within the current week, and moved to the next week when that time has passed.
        DateTime dateTimeOfAlarmFire = (new DateTime()).withHourOfDay(hourOfDay)
                .withMinuteOfHour(minuteOfHour)
                .withDayOfWeek(dayOfWeekToRepeat)
                .withSecondOfMinute(0)
                .withMillisOfSecond(0);
        if(!dateTimeOfAlarmFire.isAfter(DateTime.now()))
            dateTimeOfAlarmFire = dateTimeOfAlarmFire.plusWeeks(1);
        long timeInMillis = dateTimeOfAlarmFire.getMillis();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmBroadcastReceiver.class);
        alarmIntent.putExtra("ALARM_ID", alarm.getId());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.getId(), alarmIntent, 0);
        if(alarmManager != null) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis - oneMinuteInMillis, pendingIntent);
            }
            Log.i(TAG, "Alarm with id " + alarm.getId() + " is scheduled on " + dateTimeOfAlarmFire.toString());
        }
    }


    /**
     * De-register an alarm from the Android System
     * @param context
     * @param alarm
     */
    public static void unscheduleAlarm(Context context, Alarm alarm){
        // No extra is needed here, because PendingIntent matching ignores extras. Component and
        // request code are enough to find the scheduled one.
        Intent myIntent = new Intent(context, AlarmBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.getId(), myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
