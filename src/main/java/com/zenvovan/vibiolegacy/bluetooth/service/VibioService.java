/*
 * Declares what a client can ask of the Bluetooth service. That covers device commands, a command
 * queue, the callback that receives events, and connect, disconnect and close. Most command
 * methods return a boolean result, and three int constants name the connection states.
 */
package com.zenvovan.vibiolegacy.bluetooth.service;

import android.bluetooth.BluetoothDevice;

import com.zenvovan.vibiolegacy.bluetooth.command.CommandModel;

import java.util.List;

/**
 * The three states run from 0 to 2. VibioServiceWrapper.isConnected treats only STATE_CONNECTED as
 * connected, so STATE_CONNECTING counts as not connected.
 */
public interface VibioService {

    /**
     * Service connection disconnected
     */
    int STATE_DISCONNECTED = 0;

    /**
     * Service connection connecting
     */
    int STATE_CONNECTING = 1;

    /**
     * Service connection connected
     */
    int STATE_CONNECTED = 2;

    void setCommandQueue(List<CommandModel> commands);

    boolean updateVibioTime();

    boolean vibrate();

    boolean subscribeToChanges();

    boolean snoozeAlarm(int alarmNumber, int minutes);

    boolean queryForAllAlarms();

    boolean alertOnCall();

    boolean alertOnMessage();

    boolean alertOnCallEnded();

    VibioServiceCallback getCallback();

    void setCallback(VibioServiceCallback callback);

    void runNextCommandInQueue();

    boolean bind(boolean upgradeVersion);

    void connect(BluetoothDevice device);

    void disconnect();

    void close();

    boolean isConnected();
}
