package com.zenvovan.vibiolegacy.alarm.scheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvovan.vibiolegacy.alarm.models.Alarm;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;

import java.util.List;

public class OnBootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // AlarmManager registrations do not survive a reboot, so every saved alarm that is switched
        // on and not marked as deleted is scheduled again here.
        List<Alarm> eligibleAlarmsToReschedule = VibioStore.getInstance().getSavedAlarms(context);
        for(Alarm eligibleAlarmToReschedule : eligibleAlarmsToReschedule){
            if(!eligibleAlarmToReschedule.isMarkedAsDelete() && eligibleAlarmToReschedule.isEnabled()){
                AlarmScheduler.scheduleAlarm(context, eligibleAlarmToReschedule);
            }
        }
    }
}
