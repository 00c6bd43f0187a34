package com.zenvovan.vibiolegacy.alarm.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.zenvovan.vibiolegacy.alarm.AlarmActiveActivity;
import com.zenvovan.vibiolegacy.alarm.models.Alarm;

import org.joda.time.DateTime;

/**
 * This broadcast receiver is responsible to receive any alarm event from the Android System.
 *
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmBroadcastReceiver.class.getSimpleName();
    /**
     * Static Handler to handle delayed alarm execution
     */
    public final static Handler alarmHandler = new Handler();

    /**
     * -1 means no alarm has been received yet. Only the most recently received alarm id is kept.
     */
    private static int activeAlarmId = -1;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(intent.hasExtra("ALARM_ID")){
            Log.i(TAG, "Received Alarm intent. Preparing to fire alarm...");
            final Alarm alarm = VibioStore.getInstance().getAlarm(context,intent.getIntExtra("ALARM_ID",-1));
            //there is no saved alarm with this id
            if(alarm == null) return;

            activeAlarmId = alarm.getId();
            //acquire a wake lock to wake the phone from sleep
            AlarmAlertWakeLock.acquireCpuWakeLock(context);

            // Today's target minute, or tomorrow's when that is at most a minute away. The system
            // broadcast can arrive up to a minute early, even before midnight, so the runnable
            // waits for this time.
            final DateTime todaysAlarmTime = (new DateTime()).withHourOfDay(alarm.getHour())
                    .withMinuteOfHour(alarm.getMinute())
                    .withSecondOfMinute(0)
                    .withMillisOfSecond(0);
            final DateTime alarmTime = todaysAlarmTime.plusDays(1).minusMinutes(1).isAfterNow()
                    ? todaysAlarmTime : todaysAlarmTime.plusDays(1);

            //ensure exact alarm execution even when the device is in idle mode
            alarmHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(new DateTime().getMillis() >= alarmTime.getMillis()){
                        Intent newIntent = new Intent(context, AlarmActiveActivity.class);
                        newIntent.putExtra("ALARM_ID",intent.getIntExtra("ALARM_ID",-1));
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(newIntent);
                        alarmHandler.removeCallbacks(this);
                    } else {
                        Log.i(TAG, "Countdown to alarm: " + new DateTime().toString());
                        alarmHandler.postDelayed(this,1000);
                    }
                }
            });
        }
    }

    /**
     * Drops every pending callback on the shared handler, but only when the id matches the last
     * received alarm.
     */
    public static void cancelAlarm(int alarmId){
        if(activeAlarmId != -1){
            if(activeAlarmId == alarmId){
                alarmHandler.removeCallbacksAndMessages(null);
            }
        }
    }
}
