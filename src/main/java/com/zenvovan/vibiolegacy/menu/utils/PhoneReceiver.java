/*
 * Turns phone-state and SMS-received broadcasts into vibration requests for PhoneService, but only
 * when the stored settings enable vibrate-on-call or vibrate-on-message respectively. Before
 * starting the service it takes a CPU wake lock, which PhoneService.onStartCommand releases on
 * both of its branches.
 */
package com.zenvovan.vibiolegacy.menu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenvovan.vibiolegacy.alarm.models.Settings;
import com.zenvovan.vibiolegacy.alarm.utils.AlarmAlertWakeLock;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;

public class PhoneReceiver extends BroadcastReceiver
{
    private static final String TAG = PhoneReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action is dropped before the settings are loaded.
        if (intent.getAction() == null) {
            return;
        }

        Settings settings = VibioStore.getInstance().getSettings(context);

        if (intent.getAction().equalsIgnoreCase(TelephonyManager.ACTION_PHONE_STATE_CHANGED) && settings.isVibrateOnCall()) {
            Log.i(TAG, "Phone call event received");
            // Keeps the CPU awake from here until PhoneService.onStartCommand runs and releases
            // the lock.
            AlarmAlertWakeLock.acquireCpuWakeLock(context);
            // The telephony state (for example RINGING or IDLE) is copied into the service intent,
            // and PhoneService decides which alert to send from it.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            Intent vibIntent = new Intent(context, PhoneService.class);
            vibIntent.putExtra(TelephonyManager.EXTRA_STATE, state);
            context.startService(vibIntent);
        } else if (intent.getAction().equalsIgnoreCase(Telephony.Sms.Intents.SMS_RECEIVED_ACTION) && settings.isVibrateOnMessage()) {
            Log.i(TAG, "Sms event received");

            AlarmAlertWakeLock.acquireCpuWakeLock(context);
            // The action string is only a placeholder value, because PhoneService checks whether
            // the SMS_RECEIVED extra is present and never reads its value.
            String state = intent.getAction();

            Intent vibIntent = new Intent(context, PhoneService.class);
            vibIntent.putExtra(PhoneService.SMS_RECEIVED, state);
            context.startService(vibIntent);
        }
    }
}
