/*
 * Base activity that binds to BluetoothLeService, finds the device with VibioDeviceScanner, and
 * turns every service event into a broadcast Intent tagged with the caller's class name. The bound
 * service lives in bluetoothLeService: onServiceConnected sets it and onServiceDisconnected clears
 * it, and each public command checks it and isConnected before acting. Scanner results go through
 * the bond check to connectDevice. Connection changes reach updateConnectionState, which
 * broadcasts and subscribes to changes. Sync and alarm methods build CommandModel lists, hand them
 * to the service as its command queue, then start it with runNextCommandInQueue. The autoconnect
 * flag lets a bind started by restartScanning resume scanning once the service arrives.
 */
package com.zenvovan.vibiolegacy;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zenvovan.vibiolegacy.alarm.models.Alarm;
import com.zenvovan.vibiolegacy.alarm.models.Settings;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.bluetooth.command.AlarmModel;
import com.zenvovan.vibiolegacy.bluetooth.command.BatteryCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.BatteryModel;
import com.zenvovan.vibiolegacy.bluetooth.command.CommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.DeleteAlarmCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.SetAlarmCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.SettingsCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.SnoozeCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.scanner.VibioDeviceScanner;
import com.zenvovan.vibiolegacy.bluetooth.service.BluetoothLeService;
import com.zenvovan.vibiolegacy.bluetooth.service.SimpleVibioServiceCallback;
import com.zenvovan.vibiolegacy.bluetooth.service.VibioService;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class VibioServiceActivity extends BaseActivity {
    /**
     * Extra key under which broadcastAlarmUpdate stores the alarm id; public so receivers can read
     * it back.
     */
    public static final String ALARM_ID = "ALARM_ID";
    private final static String TAG = VibioServiceActivity.class.getSimpleName();
    private VibioDeviceScanner vibioDeviceScanner;
    /**
     * When true, a service that binds with no device connected makes onServiceConnected start
     * scanning; restartScanning sets it when it must bind first, and nothing here sets it back to
     * false.
     */
    public boolean autoconnect = false;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so every command method
     * tests it before use.
     */
    private VibioService bluetoothLeService;
    /**
     * One callback instance, so onStart and onServiceConnected register the same listener with the
     * service.
     */
    private ServiceCallback serviceCallback = new ServiceCallback();

    @Override
    protected void onStart() {
        super.onStart();

        // On a first start the bind is still pending and the field is null, so onServiceConnected
        // registers the callback instead; this covers returning to the foreground with the service
        // already bound.
        if (bluetoothLeService != null) {
            bluetoothLeService.setCallback(serviceCallback);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scanner must exist before binding, because onServiceConnected may call
        // restartScanning, which uses it.
        vibioDeviceScanner = new VibioDeviceScanner(vibioScannerCallback);

        bindBluetoothService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds with the same connection object given to bindService.
        unbindService(serviceConnection);
    }

    /**
     * The field stays set after closing, so later calls still find a service and rely on its
     * isConnected result.
     */
    public void cleanupVibioService() {
        if (bluetoothLeService == null) {
            return;
        }
        bluetoothLeService.disconnect();
        bluetoothLeService.close();
    }

    public void bindBluetoothService() {
        // Binding is skipped while a service is held, so the same connection is not bound twice.
        if (bluetoothLeService == null) {
            Log.i(TAG, "Bind bluetooth service...");
            Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
            bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    // Code to manage Service lifecycle.
    protected final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bluetoothLeService = null;
            Log.i(TAG, "Bluetooth service disconnected.");
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast holds only for the binder that BluetoothLeService returns within this
            // process.
            bluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            bluetoothLeService.setCallback(serviceCallback);
            Log.i(TAG, "Bluetooth service bind success.");
            // If the service already holds a connection, the connected broadcast and subscription
            // run immediately instead of waiting for a state-change callback.
            if (bluetoothLeService.isConnected()) {
                updateConnectionState(BluetoothGatt.STATE_CONNECTED);
            } else if (autoconnect) {
                restartScanning();
            }

        }
    };

    /**
     * Does nothing when no service is bound; when already connected it skips connect and instead
     * repeats the connected broadcast and subscription.
     */
    public void connectDevice(BluetoothDevice device) {
        if (bluetoothLeService != null) {
            if (!bluetoothLeService.isConnected()) {
                bluetoothLeService.connect(device);
            } else {
                updateConnectionState(BluetoothGatt.STATE_CONNECTED);
            }
        }
    }

    public boolean isConnected() {
        return bluetoothLeService != null && bluetoothLeService.isConnected();
    }

    public void startScanning() {
        if (!isBluetoothEnabled()) {
            return;
        }

        // Guards against starting a second scan while one is running.
        if (!vibioDeviceScanner.isScanning()) {
            vibioDeviceScanner.startScanning();
        }
    }

    public void stopScanning() {
        if (vibioDeviceScanner.isScanning()) {
            vibioDeviceScanner.stopScanning();
        }
    }

    /**
     * With a service bound, the current connection is dropped before rescanning, so a device found
     * next reaches connectDevice with isConnected false and is connected afresh. Without one, it
     * binds and sets autoconnect, so onServiceConnected calls this method again once the service
     * arrives. Bluetooth being off returns before either path.
     */
    public void restartScanning() {
        Log.i(TAG, "Restart scanning...");
        if (!isBluetoothEnabled()) {
            return;
        }
        if (bluetoothLeService != null) {
            bluetoothLeService.disconnect();
            bluetoothLeService.close();
            vibioDeviceScanner.restartScanning();
        } else {
            autoconnect = true;
            bindBluetoothService();
        }


    }

    /**
     * Bond state picks the path: a bonded device is connected at once, an unbonded one only gets
     * createBond and is not connected by this callback, and one already bonding is left alone.
     */
    private VibioDeviceScanner.Callback vibioScannerCallback = new VibioDeviceScanner.Callback() {
        @Override
        public void onVibioDeviceFound(BluetoothDevice device) {
            Log.i(TAG, "Vibio device found.");
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                Log.i(TAG, "Device already bonded. Connect to it.");
                connectDevice(device);
            } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                Log.i(TAG, "Device not bonded. Create bond.");
                device.createBond();
            } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                Log.i(TAG, "Device bonding has already been initiated");
            }
        }

        @Override
        public void onScanTimeout() {
            Log.i(TAG, "Scanner timed out.");
            broadcastUpdate("SCAN_TIMEOUT");
        }
    };


    /**
     * Every broadcast carries CALLER_CLASS, the simple name of the runtime class, which is the
     * subclass rather than this class.
     */
    private void broadcastUpdate(String action) {
        final Intent intent = new Intent(action);
        intent.putExtra("CALLER_CLASS", getClass().getSimpleName());
        sendBroadcast(intent);
    }

    private void broadcastAlarmUpdate(String action, int alarmId) {
        final String extraData = getClass().getSimpleName();
        final Intent intent = new Intent(action);
        intent.putExtra("CALLER_CLASS", extraData);
        intent.putExtra(ALARM_ID, alarmId);
        sendBroadcast(intent);
    }

    private void broadcastBatteryUpdate(BatteryModel batteryModel) {
        final String extraData = getClass().getSimpleName();
        final Intent intent = new Intent("ACTION_BATTERY_UPDATE");
        intent.putExtra("CALLER_CLASS", extraData);
        intent.putExtra("EXTRA_BATTERY_LEVEL", batteryModel.getPowerLevel());
        intent.putExtra("EXTRA_BATTERY_CHARGING_STATUS", batteryModel.getPowerStatus());
        sendBroadcast(intent);
    }

    private void broadcastAllAlarmsUpdate(List<Integer> alarmIds) {
        final String extraData = getClass().getSimpleName();
        final Intent intent = new Intent("ACTION_ALL_ALARMS_UPDATE");
        intent.putExtra("CALLER_CLASS", extraData);
        // The cast requires the service to pass an ArrayList; any other List type throws
        // ClassCastException here.
        intent.putIntegerArrayListExtra("EXTRA_ALL_ALARM_IDS", (ArrayList<Integer>) alarmIds);
        sendBroadcast(intent);
    }


    /**
     * Only connected and disconnected produce broadcasts; other states are ignored. The connected
     * path uses bluetoothLeService without a null check, which holds because its callers either
     * received the state from the service or checked the field first.
     */
    private void updateConnectionState(final int connectionState) {
        if (connectionState == BluetoothGatt.STATE_CONNECTED) {
            broadcastUpdate("ACTION_GATT_CONNECTED");
            bluetoothLeService.subscribeToChanges();
        } else if (connectionState == BluetoothGatt.STATE_DISCONNECTED) {
            broadcastUpdate("ACTION_GATT_DISCONNECTED");
        }
    }

    /**
     * Maps each service event to a broadcast; the command lists given to onSynced and onSyncFailed
     * are not forwarded, only the outcome.
     */
    private class ServiceCallback extends SimpleVibioServiceCallback {
        @Override
        public void onConnectionStateChange(final int connectionState) {
            updateConnectionState(connectionState);
        }


        @Override
        public void onAllAlarmsReceived(List<Integer> alarms) {
            broadcastAllAlarmsUpdate(alarms);
        }

        @Override
        public void onSynced(List<CommandModel> commands) {
            broadcastUpdate("ACTION_VIBIO_SYNCED");
        }

        @Override
        public void onSyncFailed(List<CommandModel> commands) {
            broadcastUpdate("ACTION_VIBIO_SYNC_FAILED");
        }

        @Override
        public void onBind() {
            broadcastUpdate("ACTION_BIND");
        }

        @Override
        public void onBatteryChanged(BatteryModel batteryModel) {
            broadcastBatteryUpdate(batteryModel);
        }

        @Override
        public void onTimeUpdated(DateTime dateTime) {
            broadcastUpdate("ACTION_VIBIO_TIME_UPDATED");
        }

        @Override
        public void onSnoozeChange(SnoozeCommandModel snoozeCommandModel) {
            // Stopped is tested first, so if both flags are true only ACTION_ALARM_STOPPED goes
            // out; if neither is, nothing is broadcast.
            if (snoozeCommandModel.alarmStopped()) {
                broadcastAlarmUpdate("ACTION_ALARM_STOPPED", snoozeCommandModel.getAlarmId());
            } else if (snoozeCommandModel.alarmSnoozed()) {
                broadcastAlarmUpdate("ACTION_ALARM_SNOOZED", snoozeCommandModel.getAlarmId());
            }
        }
    }

    /**
     * Copies the stored alarm field by field, including the deleted flag, so the device command
     * reflects the saved state exactly.
     */
    public AlarmModel getAlarmModel(Alarm vibioAlarm) {
        AlarmModel alarmModel = new AlarmModel();
        alarmModel.setId(vibioAlarm.getId());
        alarmModel.setRepeatInterval(vibioAlarm.getRepeatInterval());
        alarmModel.setRepeats(vibioAlarm.isRepeats());
        alarmModel.setEnabled(vibioAlarm.isEnabled());
        alarmModel.setDeleted(vibioAlarm.isDeleted());
        alarmModel.setMinute(vibioAlarm.getMinute());
        alarmModel.setHour(vibioAlarm.getHour());

        return alarmModel;
    }

    public SettingsCommandModel getSettingsCommandModel(Settings settings) {
        SettingsCommandModel settingsModel = new SettingsCommandModel();
        settingsModel.setSnoozeEnable(settings.isSnoozeEnabled());
        settingsModel.setSnoozeInterval(settings.getSnoozeInterval());
        settingsModel.setSnoozeSmart(settings.isSnoozeSmart());
        settingsModel.setVibratePower(settings.getVibratePower());
        settingsModel.setVibrateSmart(settings.isVibrateSmart());
        settingsModel.setSnoozeRepeat(settings.getSnoozeRepeat());
        settingsModel.setVibrateOnCall(settings.isVibrateOnCall());
        settingsModel.setVibrateOnMessage(settings.isVibrateOnMessage());

        return settingsModel;
    }

    public void testVibrate() {
        // Short-circuit order means vibrate is sent only when bound and connected; a false result
        // from vibrate also logs the failure and broadcasts nothing.
        if (bluetoothLeService != null && bluetoothLeService.isConnected() && bluetoothLeService.vibrate()) {
            broadcastUpdate("VIBRATE");
        } else {
            Log.w(TAG, "Vibrate failed.");
        }
    }

    public void bind(boolean save) {
        // Unlike the other single-call commands, a failure here also broadcasts
        // ACTION_BIND_FAILED; success is reported later through onBind.
        if (bluetoothLeService == null || !bluetoothLeService.isConnected() || !bluetoothLeService.bind(save)) {
            Log.w(TAG, "Bind app failed. ");
            broadcastUpdate("ACTION_BIND_FAILED");
        }
    }

    public void updateVibioTime() {
        if (bluetoothLeService == null || !bluetoothLeService.isConnected() || !bluetoothLeService.updateVibioTime()) {
            Log.w(TAG, "Update vibio time failed. ");
        }
    }

    public void queryForAllAlarms() {
        if (bluetoothLeService == null || !bluetoothLeService.isConnected() || !bluetoothLeService.queryForAllAlarms()) {
            Log.w(TAG, "Query all alarms failed.");
        }
    }

    public void updateVibioSettings(Settings settings) {
        // A one-command queue; when not connected it broadcasts the same sync-failed action as a
        // full sync, so receivers cannot tell which operation failed.
        if (bluetoothLeService != null && bluetoothLeService.isConnected()) {
            List<CommandModel> commands = new ArrayList<>();
            commands.add(getSettingsCommandModel(settings));
            bluetoothLeService.setCommandQueue(commands);
            bluetoothLeService.runNextCommandInQueue();
        } else {
            broadcastUpdate("ACTION_VIBIO_SYNC_FAILED");
        }
    }

    public void setAlarm(Alarm alarm) {
        if (bluetoothLeService != null && bluetoothLeService.isConnected()) {
            List<CommandModel> commands = new ArrayList<>();
            commands.add(new SetAlarmCommandModel(getAlarmModel(alarm)));
            bluetoothLeService.setCommandQueue(commands);
            bluetoothLeService.runNextCommandInQueue();
        } else {
            broadcastUpdate("ACTION_VIBIO_SYNC_FAILED");
        }
    }

    public void deleteAlarm(int id) {
        if (bluetoothLeService != null && bluetoothLeService.isConnected()) {
            List<CommandModel> commands = new ArrayList<>();
            commands.add(new DeleteAlarmCommandModel(id));
            bluetoothLeService.setCommandQueue(commands);
            bluetoothLeService.runNextCommandInQueue();
        } else {
            broadcastUpdate("ACTION_VIBIO_SYNC_FAILED");
        }
    }

    /**
     * An empty list still sets an empty queue and calls runNextCommandInQueue.
     */
    public void deleteAlarms(List<Alarm> alarms) {
        if (bluetoothLeService != null && bluetoothLeService.isConnected()) {
            Log.i(TAG, "Deleting unmatched alarms from Vibio...");
            List<CommandModel> commands = new ArrayList<>();
            for (Alarm alarm: alarms) {
                commands.add(new DeleteAlarmCommandModel(alarm.getId()));
            }

            bluetoothLeService.setCommandQueue(commands);
            bluetoothLeService.runNextCommandInQueue();
        } else {
            broadcastUpdate("ACTION_VIBIO_SYNC_FAILED");
        }
    }

    public void snoozeAlarm(int alarmId, int snoozetime) {
        if (bluetoothLeService == null || !bluetoothLeService.isConnected() || !bluetoothLeService.snoozeAlarm(alarmId, snoozetime)) {
            Log.w(TAG, "Stop alarm failed. ");
        }
    }

    /**
     * Order is battery query, settings, deletions, then saved alarms. For example, two alarms to
     * delete and three saved alarms give 1 + 1 + 2 + 3 = 7 commands. Because deletions come before
     * sets, an id in both lists ends up set. The store is read on the calling thread.
     */
    public List<CommandModel> createCommandQueue() {
        Settings settings = VibioStore.getInstance().getSettings(getApplicationContext());
        List<Alarm> alarms = VibioStore.getInstance().getSavedAlarms(getApplicationContext());
        List<Alarm> alarmsToDelete = VibioStore.getInstance().getAlarmsToDelete(getApplicationContext());
        List<CommandModel> commands = new ArrayList<>();

        commands.add(new BatteryCommandModel());
        commands.add(getSettingsCommandModel(settings));
        for (Alarm alarm: alarmsToDelete) {
            commands.add(new DeleteAlarmCommandModel(alarm.getId()));
        }
        for (Alarm alarm: alarms) {
            commands.add(new SetAlarmCommandModel(getAlarmModel(alarm)));
        }
        return commands;
    }

    /**
     * A full sync replaces the single-purpose queues above with the complete list from
     * createCommandQueue; its result arrives through onSynced or onSyncFailed.
     */
    public void syncVibio() {
        if (bluetoothLeService != null && bluetoothLeService.isConnected()) {
            Log.i(TAG, "Start sync Vibio...");
            List<CommandModel> commands = createCommandQueue();
            Log.i(TAG, "Total commands in queue: " + commands.size());
            bluetoothLeService.setCommandQueue(commands);
            bluetoothLeService.runNextCommandInQueue();
        } else {
            broadcastUpdate("ACTION_VIBIO_SYNC_FAILED");
        }
    }
}
