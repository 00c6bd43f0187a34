/*
 * Turns GATT callbacks into calls on a Listener. Connection and discovery events pass straight
 * through. Writes and notifications on the command characteristic are validated, stripped of their
 * packaging, matched against the command models in a fixed order and decoded. A write callback is
 * matched on the bytes that were written, so alarm, delete, settings and bind writes each raise a
 * listener call, while notifications carry battery, snooze and alarm id list data. Values on the
 * set-time characteristic are decimal seconds text and are passed on as a DateTime; anything else
 * is only logged.
 */
package com.zenvovan.vibiolegacy.bluetooth.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.zenvovan.vibiolegacy.bluetooth.command.AlarmModel;
import com.zenvovan.vibiolegacy.bluetooth.command.AllAlarmsCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.AllAlarmsModel;
import com.zenvovan.vibiolegacy.bluetooth.command.BatteryModel;
import com.zenvovan.vibiolegacy.bluetooth.command.BindCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.CommandPackage;
import com.zenvovan.vibiolegacy.bluetooth.command.DeleteAlarmCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.PhoneAlertCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.SettingsCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.SnoozeCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.utils.BleUUIDS;
import com.zenvovan.vibiolegacy.bluetooth.utils.LoggingUtil;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Upon certain event from BluetoothGatt runs corresponding callbacks.
 */
public class BluetoothGattCallbackHandler extends BluetoothGattCallback {

    public static final String TAG = BluetoothGattCallbackHandler.class.getSimpleName();

    /**
     * Every method is called on whatever thread delivers the GATT callback, because the handler
     * calls the listener directly.
     */
    interface Listener {
        void onConnectionStateChange(BluetoothGatt gatt, int status, int newState);
        void onServicesDiscovered(BluetoothGatt gatt, int status);
        void onBatteryChange(BatteryModel batteryModel);
        void onSnoozeChange(SnoozeCommandModel snoozeCommandModel);
        void onAlarmUpdated(AlarmModel alarmModel);
        void onAlarmDeleted(int alarmId);
        void onInvalidCommandReceived();
        void onUnknownCommandReceived();
        void onTimeUpdated(DateTime dateTime);
        void onSettingsUpdated(SettingsCommandModel settingsCommandModel);
        void onCallEndedOrMessageReceived();
        void onAllAlarmsReceived(List<Integer> alarmIds);
        void onSynced();
        void onSyncFailed();
        void onBind();
    }

    private Listener callback;

    public BluetoothGattCallbackHandler(Listener callback) {
        this.callback = callback;
    }

    /**
     * gatt, status and state are forwarded exactly as received.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        callback.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        callback.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
        // The characteristic's stored value is decoded below whatever the status is, since status
        // is only logged.
        final byte[] value = characteristic.getValue();

        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.i(TAG, "Write status: success");
        } else {
            Log.i(TAG, "Write status: failure");
        }

        // Characteristics are told apart by UUID, so a write to anything other than the command
        // and set-time characteristics falls to the final log-only branch.
        if (BleUUIDS.COMMAND_CHARACTERISTIC.equals(characteristic.getUuid())) {
            // A package that fails validation is reported as invalid without trying any model; a
            // valid one is stripped so each model test sees only the command bytes.
            if (CommandPackage.isValidCommandPackage(value)) {
                byte[] strippedCommandPackage = CommandPackage.stripPackagingBytes(value);

                // Alarm command written
                if (AlarmModel.isAlarmModel(strippedCommandPackage)) {
                    AlarmModel alarmModel = AlarmModel.fromBytes(strippedCommandPackage);
                    Log.i(TAG, "Alarm written: " + alarmModel.toString());
                    callback.onAlarmUpdated(alarmModel);
                }
                // Delete alarm command written
                else if (DeleteAlarmCommandModel.isDeleteAlarmCommand(strippedCommandPackage)) {
                    DeleteAlarmCommandModel deleteAlarmCommandModel = DeleteAlarmCommandModel.fromBytes(strippedCommandPackage);
                    Log.i(TAG, "Alarm delete written " + deleteAlarmCommandModel.getAlarmId());
                    callback.onAlarmDeleted(deleteAlarmCommandModel.getAlarmId());
                }
                // Settings command written
                else if (SettingsCommandModel.isSettingsCommandModel(strippedCommandPackage)) {
                    SettingsCommandModel settingsCommandModel = SettingsCommandModel.fromBytes(strippedCommandPackage);
                    Log.i(TAG, "Settings written: " + settingsCommandModel.toString());
                    callback.onSettingsUpdated(settingsCommandModel);
                }
                // PhoneAlertCommandModel command written
                else if (PhoneAlertCommandModel.isPhoneAlertModel(strippedCommandPackage)) {
                    PhoneAlertCommandModel phoneAlertCommandModel = PhoneAlertCommandModel.fromBytes(strippedCommandPackage);
                    Log.i(TAG, "Phone alert written: " + phoneAlertCommandModel.toString());

                    // Only an ended call or a message alert is forwarded; other phone alert states
                    // are logged and dropped.
                    if(phoneAlertCommandModel.isCalledEnded() || phoneAlertCommandModel.isOnMessageAlert()){
                        callback.onCallEndedOrMessageReceived();
                    }
                }
                // Query all alarms command written
                else if (AllAlarmsCommandModel.isAllAlarmsCommandModel(strippedCommandPackage)) {
                    Log.i(TAG, "Query all alarms command written: "+LoggingUtil.toHexString(strippedCommandPackage));
                }
                // Bind command written
                else if (BindCommandModel.isBindCommandModel(strippedCommandPackage)) {
                    Log.i(TAG, "Bind command written: "+LoggingUtil.toHexString(strippedCommandPackage));
                    callback.onBind();
                }
                // Unknown command written
                else {
                    Log.w(TAG, "Unknown command write response " + LoggingUtil.toHexString(strippedCommandPackage));
                    callback.onUnknownCommandReceived();
                }
            } else {
                callback.onInvalidCommandReceived();
            }
        } else if (BleUUIDS.SET_TIME_CHARACTERISTIC.equals(characteristic.getUuid())) {
            handleSetTimePackage(characteristic);
        } else {
            // getStringValue(0) decodes the raw bytes as text from offset 0 and is logged next to
            // the hex form.
            Log.i(TAG, "Unknown characteristic written: " + LoggingUtil.toHexString(value) +
                    " \nas string " + characteristic.getStringValue(0));
        }

    }

    /**
     * Notifications go through the same validate, strip and ordered match as writes, but with a
     * different model list. Battery, all-alarms and snooze are forwarded, while alarm, delete,
     * settings and phone alert payloads are only logged. So among these, only a battery
     * notification advances the service's queue.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        Log.i(TAG, "onCharacteristicChanged: " + LoggingUtil.toHexString(value));

        if (BleUUIDS.COMMAND_CHARACTERISTIC.equals(characteristic.getUuid())) {
            if (CommandPackage.isValidCommandPackage(value)) {
                byte[] strippedCommandPackage = CommandPackage.stripPackagingBytes(value);

                // Alarm command received
                if (AlarmModel.isAlarmModel(strippedCommandPackage)) {
                    AlarmModel alarmModel = AlarmModel.fromBytes(strippedCommandPackage);
                    Log.i(TAG, "Alarm updated: " + alarmModel.toString());
                }
                // Battery command received
                else if (BatteryModel.isBatteryModel(strippedCommandPackage)) {
                    BatteryModel battery = BatteryModel.fromBytes(strippedCommandPackage);
                    Log.i(TAG, "Battery model read: " + battery.toString());
                    callback.onBatteryChange(battery);
                }
                // All alarms read command received
                else if (AllAlarmsModel.isAllAlarmsModel(strippedCommandPackage)) {
                    AllAlarmsModel allAlarmsModel = AllAlarmsModel.fromBytes(strippedCommandPackage);
                    Log.i(TAG, "All alarms model read: " + allAlarmsModel.toString());
                    callback.onAllAlarmsReceived(allAlarmsModel.getAlarmIds());
                }
                // Snooze command received
                else if (SnoozeCommandModel.isSnoozeCommand(strippedCommandPackage)) {
                    SnoozeCommandModel snooze = SnoozeCommandModel.fromBytes(strippedCommandPackage);
                    Log.i(TAG, "Snooze command received: " + snooze.toString());
                    callback.onSnoozeChange(snooze);
                }
                // Alarm delete command received
                else if (DeleteAlarmCommandModel.isDeleteAlarmCommand(strippedCommandPackage)) {
                    // Reads the id straight from index 1 with sign extension, so a byte of 0xFF
                    // logs as -1; nothing is forwarded.
                    int deletedAlarmId = strippedCommandPackage[1];
                    Log.i(TAG, "Alarm deleted: " + deletedAlarmId);
                }
                // Settings command received
                else if (SettingsCommandModel.isSettingsCommandModel(strippedCommandPackage)) {
                    SettingsCommandModel settingsCommandModel = SettingsCommandModel.fromBytes(strippedCommandPackage);
                    Log.i(TAG, "Settings updated: " + settingsCommandModel.toString());
                }
                // PhoneAlertCommandModel command received
                else if (PhoneAlertCommandModel.isPhoneAlertModel(strippedCommandPackage)) {
                    PhoneAlertCommandModel phoneAlertCommandModel = PhoneAlertCommandModel.fromBytes(strippedCommandPackage);
                    Log.i(TAG, "Phone alert changed: " + phoneAlertCommandModel.toString());
                }
                // Unknown command received
                else {
                    Log.w(TAG, "Unknown command change event " + LoggingUtil.toHexString(strippedCommandPackage));
                    callback.onUnknownCommandReceived();
                }
            } else {
                callback.onInvalidCommandReceived();
            }

        } else if (BleUUIDS.SET_TIME_CHARACTERISTIC.equals(characteristic.getUuid())) {
            handleSetTimePackage(characteristic);
        } else {
            Log.w(TAG, "Unknown characteristic change: " + LoggingUtil.toHexString(value)
                    + " / " + characteristic.getStringValue(0));
        }
    }

    /**
     * Parses the whole characteristic text as decimal seconds since the Unix epoch and multiplies
     * by 1000, so "90" gives 90000 ms. Text that is not a plain integer makes Long.valueOf throw
     * NumberFormatException out of the callback. DateTime uses the default time zone, which
     * affects only the logged text and not the instant passed on.
     */
    private void handleSetTimePackage(BluetoothGattCharacteristic characteristic) {
        String stringValue = characteristic.getStringValue(0);
        long seconds = Long.valueOf(stringValue);

        DateTime dateTime = new DateTime(seconds * 1000L);
        String formatted = dateTime.toString(DateTimeFormat.fullDateTime());
        Log.i(TAG, "Received time from vibio: " + formatted);

        callback.onTimeUpdated(dateTime);
    }

    /**
     * Reads are only logged; no listener method is raised for them.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] value = characteristic.getValue();
        Log.i(TAG, "Characteristic read: "+LoggingUtil.toHexString(value));
    }
}
