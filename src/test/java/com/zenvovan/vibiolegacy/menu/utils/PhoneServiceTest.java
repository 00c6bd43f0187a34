/*
 * Sends phone call and SMS broadcasts through the app and checks which phone alerts reach a test
 * Wristband and when PhoneService stops itself. The broadcast helper finds the service start that
 * PhoneReceiver requests and runs it on a ServiceController it creates once. It also reports
 * whether any start was requested at all. Setting service to null makes the next broadcast build a
 * new service instance, as needed once the previous one has stopped.
 */
package com.zenvovan.vibiolegacy.menu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.zenvovan.vibiolegacy.alarm.models.Settings;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.host.Host;
import com.zenvovan.vibiolegacy.host.Wristband;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PhoneServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PhoneService> service;

    private static Intent callState(String state) {
        // The call state travels as the EXTRA_STATE string, as the platform sends it.
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    /** The phone's broadcast reaches PhoneReceiver; the service it starts runs its command. */
    private boolean broadcast(Intent event) {
        app.sendBroadcast(event);
        idleMainLooper();
        Intent start = shadowOf(app).getNextStartedService();
        // Other services the app starts are skipped; only PhoneService starts count.
        while (start != null && !start.getComponent().getClassName().equals(PhoneService.class.getName())) {
            start = shadowOf(app).getNextStartedService();
        }
        if (start == null) {
            return false;
        }
        // The controller is reused while the same service instance should handle further commands,
        // as with a ringing call followed by its end.
        if (service == null) {
            service = Robolectric.buildService(PhoneService.class, start).create();
        }
        service.withIntent(start).startCommand(0, 1);
        idleMainLooper();
        idleMainLooper();
        return true;
    }

    @Test
    public void aCallAndItsEndAndAMessageReachTheWristband() {
        Wristband wristband = new Wristband().bonded();
        Host.bindRealBluetoothService();

        // A ringing call sends a ring alert, and the service keeps running to wait for the call's
        // end.
        assertTrue(broadcast(callState(TelephonyManager.EXTRA_STATE_RINGING)));
        assertTrue(wristband.phoneAlerts.get(0).isRingAlert());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        // The idle state sends the call-ended alert to the same service, which then stops itself.
        assertTrue(broadcast(callState(TelephonyManager.EXTRA_STATE_IDLE)));
        assertTrue(wristband.phoneAlerts.get(1).isCalledEnded());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        service = null;
        // A message needs a new service instance since the last one stopped; it sends its alert
        // and stops straight away.
        assertTrue(broadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)));
        assertTrue(wristband.phoneAlerts.get(2).isOnMessageAlert());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // The system restarts the killed service with no intent.
        service = Robolectric.buildService(PhoneService.class).create();
        // Called directly with a null intent, the service must stop without sending anything, so
        // the alert count stays at 3.
        service.get().onStartCommand(null, 0, 1);
        idleMainLooper();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(3, wristband.phoneAlerts.size());
    }

    @Test
    public void nothingIsSentWhenAlertsAreOffBluetoothIsOffOrNoWristbandIsBonded() {
        // This Wristband is not bonded yet, and call alerts are switched off in the stored
        // settings.
        Wristband wristband = new Wristband();
        Host.bindRealBluetoothService();
        Settings settings = VibioStore.getInstance().getSettings(app);
        settings.setVibrateOnCall(false);
        VibioStore.getInstance().putSavedSettings(app, settings);

        // With call alerts off no PhoneService start is requested; an SMS still starts one, which
        // sends nothing with no bonded wristband and stops.
        assertFalse(broadcast(callState(TelephonyManager.EXTRA_STATE_RINGING)));
        assertTrue(broadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        service = null;
        wristband.bonded();
        // Now a wristband is bonded but Bluetooth is off, so the message is again dropped and the
        // service stops.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertTrue(broadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The list stays empty across both cases.
        assertTrue(wristband.phoneAlerts.isEmpty());
    }
}
