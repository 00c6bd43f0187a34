/*
 * Lists the events the Bluetooth service reports back to its client, covering connection state,
 * snooze, bind, phone alerts, time, sync results, invalid commands, alarm lists and battery
 * readings.
 */
package com.zenvovan.vibiolegacy.bluetooth.service;

import com.zenvovan.vibiolegacy.bluetooth.command.BatteryModel;
import com.zenvovan.vibiolegacy.bluetooth.command.CommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.SnoozeCommandModel;

import java.util.List;

import org.joda.time.DateTime;

public interface VibioServiceCallback {

    /**
     * SimpleVibioServiceCallback gives each of these methods an empty body, so an implementer need
     * not write all ten.
     */
    void onConnectionStateChange(int state);

    void onSnoozeChange(SnoozeCommandModel snoozeCommandModel);

    void onBind();

    void onCallEndedOrSmsReceived();

    void onTimeUpdated(DateTime dateTime);

    void onSynced(List<CommandModel> responses);

    void onSyncFailed(List<CommandModel> responses);

    void onInvalidCommandReceived();

    void onAllAlarmsReceived(List<Integer> alarms);

    void onBatteryChanged(BatteryModel response);
}
