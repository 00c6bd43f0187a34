/*
 * A bound Android service that holds one BluetoothGatt connection to the device and writes command
 * packages to the command characteristic. Connection state becomes connecting on connect, and
 * connected only after discovery finds the command service. It returns to disconnected on
 * disconnect, close or a link drop, and each change is reported to the VibioServiceCallback.
 * Syncing works on a command queue: runNextCommandInQueue writes the head command, and the next
 * one goes out only after a decoded alarm, delete or settings write, or a battery notification,
 * comes back through the listener. Once the queue is empty, success or failure is reported.
 */
package com.zenvovan.vibiolegacy.bluetooth.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zenvovan.vibiolegacy.bluetooth.command.AlarmModel;
import com.zenvovan.vibiolegacy.bluetooth.command.BatteryModel;
import com.zenvovan.vibiolegacy.bluetooth.command.CommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.CommandPackage;
import com.zenvovan.vibiolegacy.bluetooth.command.SettingsCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.SnoozeCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.utils.BleUUIDS;
import com.zenvovan.vibiolegacy.bluetooth.utils.LoggingUtil;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Communicates commands and requests via Bluetooth LE.
 */
public class BluetoothLeService extends Service {

    private final static String TAG = BluetoothLeService.class.getSimpleName();
    /**
     * CONNECTED is set only after the command service is discovered, so a live link without that
     * service stays CONNECTING.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    private BluetoothGatt bluetoothGatt;
    private BluetoothDevice bluetoothDevice;

    private LocalBinder binder = new LocalBinder();
    private VibioServiceCallback callback;

    /**
     * Kept by reference, not copied, and emptied in place as commands go out, so the caller's list
     * shrinks too; it must be set before runNextCommandInQueue runs.
     */
    private List<CommandModel> commandQueue;
    /**
     * Cleared by any failed send in the current sync and reset to true by setCommandQueue.
     */
    private boolean syncSuccess = true;

    public class LocalBinder extends Binder {
        /**
         * Each call wraps this service in a new VibioServiceWrapper; every wrapper drives the same
         * service instance.
         */
        public VibioService getService() {
            return new VibioServiceWrapper(BluetoothLeService.this);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Reuses the existing gatt when the address is the same; otherwise it closes the old one first
     * so that only one gatt stays open. autoConnect is true, so Android connects whenever the
     * device becomes available. callback must already be set, because it is called here without a
     * check.
     */
    void connect(final BluetoothDevice device) {
        if (bluetoothGatt != null && bluetoothDevice != null && bluetoothDevice.getAddress().equals(device.getAddress())) {
            bluetoothGatt.connect();
            Log.i(TAG, "Trying to connect using existing gatt...");
        } else {
            bluetoothDevice = device;
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
            Log.i(TAG, "Trying to create a new connection...");
            bluetoothGatt = device.connectGatt(BluetoothLeService.this, true, new BluetoothGattCallbackHandler(mGattCallback));
        }

        connectionState = BluetoothProfile.STATE_CONNECTING;
        callback.onConnectionStateChange(connectionState);
    }

    void setCommandQueue(List<CommandModel> commandQueue) {
        this.commandQueue = commandQueue;
        syncSuccess = true;
    }

    /**
     * On success nothing more happens here, and the queue waits for the write's callback. A false
     * return or an IOException marks the sync failed and moves straight to the next command, so
     * consecutive failures recurse through the rest of the queue.
     */
    void sendCommandFromQueue(CommandModel command) {
        CommandPackage commandPackage = new CommandPackage(command);
        BluetoothGattCharacteristic bleChar = getCharacteristic(BleUUIDS.COMMAND_SERVICE, BleUUIDS.COMMAND_CHARACTERISTIC);

        try {
            boolean sendSuccess = send(bleChar, commandPackage.getBytes());
            if (!sendSuccess) {
                syncSuccess = false;
                runNextCommandInQueue();
            }
        } catch (IOException e) {
            Log.i(TAG, "Sending command failed: " + e.toString());
            syncSuccess = false;
            runNextCommandInQueue();
        }
    }

    /**
     * Writes raw bytes to the set-time characteristic without command packaging and outside the
     * queue.
     */
    boolean sendTimeCommand(byte[] command) {
        final BluetoothGattCharacteristic characteristic = getCharacteristic(BleUUIDS.COMMAND_SERVICE, BleUUIDS.SET_TIME_CHARACTERISTIC);
        return send(characteristic, command);
    }

    /**
     * Uses the same packaging and write as the queued path, but a failure is only returned and
     * touches neither syncSuccess nor the queue.
     */
    boolean sendCommand(CommandModel command) {
        CommandPackage commandPackage = new CommandPackage(command);
        BluetoothGattCharacteristic bleChar = getCharacteristic(BleUUIDS.COMMAND_SERVICE, BleUUIDS.COMMAND_CHARACTERISTIC);

        try {
            return send(bleChar, commandPackage.getBytes());
        } catch (IOException e) {
            Log.i(TAG, "Sending command failed: " + e.toString());
            return false;
        }
    }

    public int getConnectionState(){
        return connectionState;
    }

    /**
     * Expects bluetoothGatt to be open and discovery to have found serviceUuid, since both lookups
     * are dereferenced directly.
     */
    public BluetoothGattCharacteristic getCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattService service = bluetoothGatt.getService(serviceUuid);
        return service.getCharacteristic(characteristicUuid);
    }

    // Enables or disables notification on a given characteristic.
    boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                          boolean enabled) {
        // Sets the configuration descriptor's value, turns on local delivery, and only if that
        // succeeds writes every descriptor with the enable or disable value. The return reflects
        // the local step alone; writeDescriptor results are not checked.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleUUIDS.CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }

        boolean isEnableNotification = bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        Log.i(TAG, "characteristic: " + characteristic + ", isEnableNotification: " + isEnableNotification);

        if (isEnableNotification) {
            List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
            if (descriptors != null && descriptors.size() > 0) {
                for (BluetoothGattDescriptor d : descriptors) {
                    d.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    bluetoothGatt.writeDescriptor(d);
                }
            }
        }

        return isEnableNotification;
    }

    boolean send(final BluetoothGattCharacteristic bleChar, byte[] bytes) {
        Log.i(TAG, "Sending bytes :" + LoggingUtil.toHexString(bytes));
        bleChar.setValue(bytes);
        // A true result from writeCharacteristic only means the write was started; the outcome
        // arrives in onCharacteristicWrite, and that is where the queue advances.
        boolean success = bluetoothGatt.writeCharacteristic(bleChar);

        if (!success) {
            Log.w(TAG, "Command failed");
        }
        return success;
    }

    /**
     * With an empty queue, reports onSynced or onSyncFailed according to syncSuccess; otherwise it
     * removes and sends the head. For example, three queued commands take four calls, and the last
     * call reports the result.
     */
    void runNextCommandInQueue(){
        if(commandQueue.size() ==0){
            if (syncSuccess) {
                mGattCallback.onSynced();
            } else {
                mGattCallback.onSyncFailed();
            }
            return;
        }

        Log.i(TAG, "Running next command in queue. Queue size: "+commandQueue.size());
        CommandModel nextCommand = commandQueue.get(0);
        if(nextCommand != null){
            commandQueue.remove(0);
            sendCommandFromQueue(nextCommand);
        }
    }

    /**
     * Keeps the gatt so connect can reuse it for the same address; close is what releases it.
     */
    void disconnect() {
        connectionState = BluetoothProfile.STATE_DISCONNECTED;

        if (bluetoothGatt == null) {
            Log.i(TAG, "BluetoothGatt not connected");
            return;
        }
        bluetoothGatt.disconnect();
    }

    void close() {
        connectionState = BluetoothProfile.STATE_DISCONNECTED;

        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.close();
        bluetoothGatt = null;
    }

    @Override
    public void onDestroy() {
        // Disconnects before closing, so the link is torn down before the gatt is released.
        disconnect();
        close();

        super.onDestroy();
    }

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallbackHandler.Listener mGattCallback = new BluetoothGattCallbackHandler.Listener() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // CONNECTED from the stack only starts discovery, and the state stays CONNECTING until
            // onServicesDiscovered sees the command service. Other states are ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
                Log.i(TAG, "Connected to GATT server.");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                Log.i(TAG, "Disconnected from GATT server.");

                callback.onConnectionStateChange(connectionState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery, or one without the command service, is only logged and leaves
            // the state at CONNECTING.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (gatt.getService(BleUUIDS.COMMAND_SERVICE) != null) {
                    Log.i(TAG, "Discovered Vibio services");
                    connectionState = BluetoothProfile.STATE_CONNECTED;
                    callback.onConnectionStateChange(connectionState);
                } else {
                    Log.w(TAG, "Discovery failed, or Vibio services missing");
                }
            } else {
                Log.w(TAG, "Discovery failed, or Vibio services missing");
            }
        }

        @Override
        public void onInvalidCommandReceived() {
            callback.onInvalidCommandReceived();
        }

        @Override
        public void onBatteryChange(BatteryModel batteryModel) {
            callback.onBatteryChanged(batteryModel);
            runNextCommandInQueue();
        }


        @Override
        public void onSnoozeChange(SnoozeCommandModel snoozeCommandModel) {
            callback.onSnoozeChange(snoozeCommandModel);
        }

        @Override
        public void onAlarmUpdated(AlarmModel alarmModel) {
            runNextCommandInQueue();
        }

        @Override
        public void onAlarmDeleted(int alarmId) {
            runNextCommandInQueue();
        }

        @Override
        public void onUnknownCommandReceived() {
            // Unknown commands are reported to callback as invalid, so the two cases look the same
            // to it.
            callback.onInvalidCommandReceived();
        }

        @Override
        public void onTimeUpdated(DateTime dateTime) {
            callback.onTimeUpdated(dateTime);
        }

        @Override
        public void onSettingsUpdated(SettingsCommandModel settingsCommandModel) {
            runNextCommandInQueue();
        }

        @Override
        public void onCallEndedOrMessageReceived() {
            callback.onCallEndedOrSmsReceived();
        }

        @Override
        public void onAllAlarmsReceived(List<Integer> alarmIds) {
            callback.onAllAlarmsReceived(alarmIds);
        }

        @Override
        public void onSynced() {
            // Called only once the queue is empty, so the list passed on is that same list, now
            // empty.
            callback.onSynced(commandQueue);
        }

        @Override
        public void onSyncFailed() {
            callback.onSyncFailed(commandQueue);
        }

        @Override
        public void onBind() {
            callback.onBind();
        }
    };

    public VibioServiceCallback getCallback() {
        return callback;
    }

    void setCallback(VibioServiceCallback callback) {
        this.callback = callback;
    }
}
