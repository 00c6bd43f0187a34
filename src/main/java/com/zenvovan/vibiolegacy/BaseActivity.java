/*
 * Base screen that walks the user through turning on Bluetooth and granting phone-state, SMS and
 * coarse-location permissions, one prompt per call to requestPermissions. The outcome of each
 * permission is kept in a tri-state field that onRequestPermissionsResult updates.
 * requestPermissions reads those fields to pick the next step, so a subclass must call it again
 * after each answer. The has* and is* methods query the current system state directly, and
 * createIntentFilter builds the shared filter of broadcast actions that subclasses can register
 * for.
 */
package com.zenvovan.vibiolegacy;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.zenvovan.vibiolegacy.utils.Constants;

public class BaseActivity extends AppCompatActivity {
    public final static String TAG = "BaseActivity";
    /**
     * Tri-state per step: NOT_REQUESTED means requestPermissions may still prompt, while ALLOWED
     * and DENIED both stop it from asking again for this activity instance.
     */
    private final static int PERMISSION_NOT_REQUESTED = 0;
    private final static int PERMISSION_ALLOWED = 1;
    private final static int PERMISSION_DENIED = 2;
    /**
     * Holds the answer to the coarse-location permission request; whether location providers are
     * on is checked separately by isGpsEnabled.
     */
    private int isLocationServiceEnabled = PERMISSION_NOT_REQUESTED;
    private int hasReadPhoneStatePermission = PERMISSION_NOT_REQUESTED;
    private int hasSmsPermission = PERMISSION_NOT_REQUESTED;

    /**
     * Asks for at most one thing per call, in this order: Bluetooth, phone state, SMS, location. A
     * step counts as done once its flag is no longer PERMISSION_NOT_REQUESTED or its permission is
     * already granted, so callers must call again after each result to move on.
     */
    public void requestPermissions() {
        // Bluetooth has no flag, so while it stays off every call asks again and the later steps
        // wait.
        if (!isBluetoothEnabled())
            requestEnableBluetooth();
        else if (hasReadPhoneStatePermission == PERMISSION_NOT_REQUESTED && !hasReadPhoneStatePermission())
            requestReadPhoneState();
        else if (hasSmsPermission == PERMISSION_NOT_REQUESTED && !hasSmsPermission())
            requestSmsPermission();
        else if (isLocationServiceEnabled == PERMISSION_NOT_REQUESTED)
            requestLocationService();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Unlisted request codes are ignored. An empty grantResults, as when the request is
        // interrupted, is stored as DENIED.
        switch (requestCode) {
            case Constants.REQUEST_READ_PHONE_STATE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "Read phone state permission granted");
                    hasReadPhoneStatePermission = PERMISSION_ALLOWED;
                } else
                    hasReadPhoneStatePermission = PERMISSION_DENIED;
                break;
            case Constants.REQUEST_RECEIVED_SMS_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "Read phone state permission granted");
                    hasSmsPermission= PERMISSION_ALLOWED;
                } else
                    hasSmsPermission= PERMISSION_DENIED;
                break;
            // Only grantResults[0] is read, which is the coarse-location answer because it comes
            // first in the array requestLocationService sends; the storage answer is not looked
            // at.
            case Constants.PERMISSION_REQUEST_COARSE_LOCATION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "Coarse location permission granted");
                    isLocationServiceEnabled = PERMISSION_ALLOWED;
                } else
                    isLocationServiceEnabled = PERMISSION_DENIED;
                break;
        }
    }

    public void requestEnableBluetooth() {
        // The user's answer comes back through onActivityResult under REQUEST_ENABLE_BT, not
        // through onRequestPermissionsResult, so no flag changes here.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(intent, Constants.REQUEST_ENABLE_BT);
    }

    public void requestLocationService() {
        // Below API 23 nothing is requested and the flag stays NOT_REQUESTED, since runtime
        // permissions start at that level.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (isGpsEnabled()) {
                // If coarse location is already granted, nothing is sent and no result callback
                // runs.
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                            Constants.PERMISSION_REQUEST_COARSE_LOCATION);
                }
            } else {
                // With both location providers off, no permission is asked for and the flag stays
                // NOT_REQUESTED, so the next requestPermissions call lands here again.
                AlertDialog.Builder locationServiceDialog = new AlertDialog.Builder(this);
                locationServiceDialog.setMessage("Vibio requires to enable Location services in order to connect. Please enable it in the Settings.");
                locationServiceDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
                Dialog dialog = locationServiceDialog.create();
                // Touching outside does not dismiss it; back or Ok, which opens the location
                // settings screen, closes it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    /**
     * True below API 23. From API 23 on, true only when at least one location provider is on and
     * coarse location is granted.
     */
    public boolean hasLocationServicePermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (isGpsEnabled()) {
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                } else {
                    return true;
                }
            } else
                return false;
        }
        return true;
    }

    /**
     * Reads the live system grant, unlike the field of the same name, which only records the last
     * dialog answer.
     */
    public boolean hasReadPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)
            return false;
        else
            return true;
    }

    public boolean hasSmsPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED)
            return false;
        else
            return true;
    }

    /**
     * Sends the request only when the permission is not yet granted; the answer arrives in
     * onRequestPermissionsResult under REQUEST_READ_PHONE_STATE.
     */
    public void requestReadPhoneState() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)
            ActivityCompat
                    .requestPermissions
                            (this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    Constants.REQUEST_READ_PHONE_STATE);
    }

    /**
     * Same pattern as requestReadPhoneState, answered under REQUEST_RECEIVED_SMS_PERMISSION.
     */
    public void requestSmsPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED)
            ActivityCompat
                    .requestPermissions
                            (this,
                                    new String[]{Manifest.permission.RECEIVE_SMS},
                                    Constants.REQUEST_RECEIVED_SMS_PERMISSION);
    }

    /**
     * Returns true when either the GPS or the network provider is enabled, so network-only
     * location also counts; a null LocationManager gives false.
     */
    public boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;

        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return !gps_enabled && !network_enabled ? false : true;
    }

    public boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    @NonNull
    public IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATT_CONNECTED");
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("ACTION_GATT_CONNECTING");
        intentFilter.addAction("SCAN_TIMEOUT");
        intentFilter.addAction("VIBRATE");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("ACTION_VIBIO_TIME_UPDATED");
        intentFilter.addAction("ACTION_ALARM_DELETED");
        intentFilter.addAction("ACTION_ALARM_UPDATED");
        intentFilter.addAction("ACTION_ALARM_FAILED");
        intentFilter.addAction("ACTION_ALARM_STOPPED");
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction("ACTION_SETTINGS_UPDATED");
        intentFilter.addAction("ACTION_SETTINGS_UPDATE_FAILED");
        intentFilter.addAction("ACTION_ALARM_UPDATE_FAILED");
        intentFilter.addAction("ACTION_ALARM_DELETE_FAILED");
        intentFilter.addAction("UPDATE_SETTINGS");
        intentFilter.addAction("ACTION_BATTERY_UPDATE");
        intentFilter.addAction("ACTION_ALARM_SNOOZED");
        intentFilter.addAction("ACTION_ALL_ALARMS_UPDATE");
        intentFilter.addAction("ACTION_VIBIO_SYNCED");
        intentFilter.addAction("ACTION_VIBIO_SYNC_FAILED");
        intentFilter.addAction("ACTION_BIND");
        intentFilter.addAction("ACTION_BIND_FAILED");
        return intentFilter;
    }
}
