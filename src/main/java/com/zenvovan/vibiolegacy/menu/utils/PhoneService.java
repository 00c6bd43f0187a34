/*
 * Passes one call or SMS event on to a bonded Vibio Bluetooth LE device. onStartCommand checks
 * that Bluetooth is on and a bonded device exists, keeps the intent and binds BluetoothLeService.
 * On connection it installs its own callback and saves the previous one, which onDestroy restores.
 * If GATT is already connected, handlePhoneState sends the alert at once. Otherwise the scanner
 * restarts, a bonded device it finds is connected, and the STATE_CONNECTED callback then calls
 * handlePhoneState. The service stops on scan timeout or when the device reports call ended or SMS
 * received.
 */
package com.zenvovan.vibiolegacy.menu.utils;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenvovan.vibiolegacy.alarm.utils.AlarmAlertWakeLock;
import com.zenvovan.vibiolegacy.bluetooth.scanner.VibioDeviceScanner;
import com.zenvovan.vibiolegacy.bluetooth.service.BluetoothLeService;
import com.zenvovan.vibiolegacy.bluetooth.service.SimpleVibioServiceCallback;
import com.zenvovan.vibiolegacy.bluetooth.service.VibioService;
import com.zenvovan.vibiolegacy.bluetooth.service.VibioServiceCallback;

public class PhoneService extends Service {
    private static final String TAG = PhoneService.class.getSimpleName();
    private VibioDeviceScanner vibioDeviceScanner;
    private VibioService bluetoothLeService;
    /**
     * Saved so onDestroy can hand the shared BluetoothLeService back to whichever listener it had
     * before this service took over.
     */
    private VibioServiceCallback previousServiceCallback;
    /**
     * The most recent start intent; handlePhoneState reads the event type from it, so each new
     * start command replaces the event to be handled.
     */
    private Intent intent;
    // Whether bindService has been called and not yet undone
    private boolean serviceBound;

    private ServiceCallback serviceCallback = new ServiceCallback();
    /**
     * Extra key whose presence alone marks the event as an SMS.
     */
    public static final String SMS_RECEIVED = "SMS_RECEIVED";

    protected final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // With the reference null, the next onStartCommand takes the bind branch again instead
            // of reusing the service.
            bluetoothLeService = null;
            Log.i(TAG, "Bluetooth service disconnected.");
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bluetoothLeService = ((BluetoothLeService.LocalBinder) iBinder).getService();
            // Read before setCallback replaces it; reversing these two lines would save this
            // service's own callback and restore it in onDestroy.
            previousServiceCallback = bluetoothLeService.getCallback();
            bluetoothLeService.setCallback(serviceCallback);

            Log.i(TAG, "onServiceConnected: Bluetooth service bind success.");
            onVibioServiceConnected();
        }
    };

    /**
     * Chooses between alerting at once and scanning first; in the scan path the alert comes later
     * through connectDevice and ServiceCallback.
     */
    private void onVibioServiceConnected() {
        if (bluetoothLeService.isConnected()) {
            Log.i(TAG, "onServiceConnected: Gatt connected.");
            handlePhoneState();
        } else {
            Log.i(TAG, "onServiceConnected: Gatt not connected, rescanning device to connect to.");
            // vibioDeviceScanner was created in onStartCommand before binding, so it is set by the
            // time this runs.
            vibioDeviceScanner.restartScanning();
        }
    }

    private VibioDeviceScanner.Callback vibioScannerCallback = new VibioDeviceScanner.Callback() {
        @Override
        public void onVibioDeviceFound(BluetoothDevice device) {
            Log.i(TAG, "Vibio device found.");

            // Only bonded devices are connected; any other device is ignored, and the service
            // keeps running until the scan times out.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                Log.i(TAG, "Device already bonded. Connect to it.");
                connectDevice(device);
            } else {
                Log.i(TAG, "Unbonded device found. This should not have happened");
            }
        }

        @Override
        public void onScanTimeout() {
            Log.i(TAG, "Scanner timed out.");
            // Ending here runs onDestroy, which restores the previous callback and unbinds.
            stopSelf();
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started with startService, so binding to it yields no binder.
        return null;
    }

    @Override
    public void onDestroy() {
        if (bluetoothLeService != null) {
            bluetoothLeService.setCallback(previousServiceCallback);
        }
        // The flag keeps unbindService from being called when no bind was made, such as when
        // onStartCommand took the early-stop branch.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is a restart by the system, which has no event to handle.
        if (intent != null && BluetoothAdapter.getDefaultAdapter().isEnabled() && VibioDeviceScanner.existBondedVibioDevice()) {
            // Stored before binding, because the connection callback reads it asynchronously
            // through handlePhoneState.
            this.intent = intent;
            vibioDeviceScanner = new VibioDeviceScanner(vibioScannerCallback);

            if (bluetoothLeService == null) {
                Log.i(TAG, "Bind bluetooth service...");
                bindService(new Intent(this, BluetoothLeService.class), serviceConnection, Context.BIND_AUTO_CREATE);
                serviceBound = true;
            } else {
                // Already bound from an earlier start command, so the existing connection is
                // reused with the new intent.
                onVibioServiceConnected();
            }

            // Binding and alerting continue asynchronously after this release.
            AlarmAlertWakeLock.releaseCpuLock();
            // The default start mode can have the system restart the service with a null intent,
            // which the check above sends to the stop branch.
            return super.onStartCommand(intent, flags, startId);
        } else {
            Log.i(TAG, "Either bluetooth is off or no bonded devices exist. Not handling phone/message event, and service will stop");
            stopSelf();
            AlarmAlertWakeLock.releaseCpuLock();

            // Not sticky, so the system does not restart a service that had nothing to do.
            return START_NOT_STICKY;
        }
    }

    /**
     * Does nothing until BluetoothLeService is bound. When already connected it alerts directly;
     * otherwise the alert waits for ServiceCallback to see STATE_CONNECTED.
     */
    public void connectDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothLeService != null) {
            if (!bluetoothLeService.isConnected()) {
                bluetoothLeService.connect(bluetoothDevice);
            } else {
                handlePhoneState();
            }
        }
    }

    private class ServiceCallback extends SimpleVibioServiceCallback {

        @Override
        public void onConnectionStateChange(int state) {
            // Other connection states, such as disconnects, are ignored here.
            if(state == BluetoothProfile.STATE_CONNECTED)
            {
                handlePhoneState();
            }
        }

        @Override
        public void onCallEndedOrSmsReceived() {
            // The device has finished the alert, so the service ends and onDestroy runs.
            stopSelf();
        }
    }

    /**
     * Maps the stored intent to one device alert: an SMS extra gives alertOnMessage, RINGING gives
     * alertOnCall, OFFHOOK or IDLE gives alertOnCallEnded, and a missing or other state sends
     * nothing.
     */
    public void handlePhoneState() {
        // stopSelf only requests a stop and the method carries on; the connection checks in each
        // branch below keep the alert calls off a missing or unconnected service.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled() || bluetoothLeService == null || !bluetoothLeService.isConnected()) {
            stopSelf();
        }

        if (intent.hasExtra(PhoneService.SMS_RECEIVED)) {
            Log.i(TAG, "Received sms...");
            if (bluetoothLeService != null && bluetoothLeService.isConnected()) {
                bluetoothLeService.alertOnMessage();
            }

        } else {
            Log.i(TAG, "onStartCommand: Loading phone state...");
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (state != null) {
                if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                    Log.i(TAG, "Received incoming call...");
                    if (bluetoothLeService != null && bluetoothLeService.isConnected()) {
                        bluetoothLeService.alertOnCall();
                    }

                } else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK) || state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
                    Log.i(TAG, "Received call ended...");
                    if (bluetoothLeService != null && bluetoothLeService.isConnected()) {
                        bluetoothLeService.alertOnCallEnded();
                    }
                }
            }
        }
    }
}
