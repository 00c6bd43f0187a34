/*
 * Implements VibioService by forwarding to a BluetoothLeService. Each device command builds its
 * command model, passes it to sendCommand and returns that call's result. Queue, callback,
 * connect, disconnect and close calls pass straight through. The time update is the one command
 * sent as raw bytes through sendTimeCommand. subscribeToChanges turns on notifications for the
 * command characteristic, and isConnected compares the service's state with STATE_CONNECTED.
 */
package com.zenvovan.vibiolegacy.bluetooth.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.zenvovan.vibiolegacy.bluetooth.command.AllAlarmsCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.BindCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.CommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.PhoneAlertCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.SnoozeCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.VibrateCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.utils.BleUUIDS;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class VibioServiceWrapper implements VibioService {

    /**
     * Set once by the constructor and never null-checked, so it must be non-null: every method
     * dereferences it.
     */
    private BluetoothLeService service;

    public VibioServiceWrapper(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void setCommandQueue(List<CommandModel> commands) {
        service.setCommandQueue(commands);
    }

    @Override
    public boolean updateVibioTime() {
        // Keeps the local wall-clock fields but relabels them as UTC, then sends whole seconds as
        // decimal digit text. For example, 10:00 local time in a UTC+2 zone becomes the epoch
        // seconds of 10:00 UTC. The division by 1000 drops any leftover milliseconds.
        String time = String.valueOf(DateTime.now().withZoneRetainFields(DateTimeZone.UTC).getMillis() / 1000L);
        return service.sendTimeCommand(time.getBytes());
    }

    @Override
    public boolean vibrate() {
        CommandModel commandModel = new VibrateCommandModel();
        return service.sendCommand(commandModel);
    }

    @Override
    public boolean subscribeToChanges() {
        // Looks up the command characteristic inside the command service, then enables
        // notifications on it. The boolean result is the service's answer to that request.
        BluetoothGattCharacteristic bluetoothGattCharacteristic = service.getCharacteristic(BleUUIDS.COMMAND_SERVICE, BleUUIDS.COMMAND_CHARACTERISTIC);
        return service.setCharacteristicNotification(bluetoothGattCharacteristic, true);
    }

    @Override
    public boolean snoozeAlarm(int alarmNumber, int minutes) {
        CommandModel commandModel = new SnoozeCommandModel(alarmNumber, minutes);
        return service.sendCommand(commandModel);
    }

    @Override
    public boolean queryForAllAlarms() {
        CommandModel commandModel = new AllAlarmsCommandModel();
        return service.sendCommand(commandModel);
    }

    @Override
    public boolean alertOnCall() {
        CommandModel commandModel = new PhoneAlertCommandModel(PhoneAlertCommandModel.PhoneAlertType.RING);
        return service.sendCommand(commandModel);
    }

    @Override
    public boolean alertOnMessage() {
        CommandModel commandModel = new PhoneAlertCommandModel(PhoneAlertCommandModel.PhoneAlertType.MESSAGE);
        return service.sendCommand(commandModel);
    }

    @Override
    public boolean alertOnCallEnded() {
        // A call ending is signalled with alert type NONE, sent through the same
        // PhoneAlertCommandModel used for the ring and message alerts.
        CommandModel commandModel = new PhoneAlertCommandModel(PhoneAlertCommandModel.PhoneAlertType.NONE);
        return service.sendCommand(commandModel);
    }

    @Override
    public VibioServiceCallback getCallback() {
        return service.getCallback();
    }

    @Override
    public void setCallback(VibioServiceCallback callback) {
        service.setCallback(callback);
    }

    @Override
    public void runNextCommandInQueue() {
        service.runNextCommandInQueue();
    }

    @Override
    public boolean bind(boolean upgradeVersion) {
        BindCommandModel commandModel = new BindCommandModel();
        // The upgradeVersion flag goes unchanged into setBind before the model is sent.
        commandModel.setBind(upgradeVersion);
        return service.sendCommand(commandModel);
    }

    @Override
    public void connect(BluetoothDevice device) {
        service.connect(device);
    }

    @Override
    public void disconnect() {
        service.disconnect();
    }

    @Override
    public void close() {
        service.close();
    }

    @Override
    public boolean isConnected() {
        // Returns true only for STATE_CONNECTED. A connection still in STATE_CONNECTING returns
        // false.
        return service.getConnectionState() == STATE_CONNECTED;
    }
}
