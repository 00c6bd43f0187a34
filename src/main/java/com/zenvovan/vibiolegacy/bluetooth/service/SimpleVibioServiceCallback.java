/*
 * Gives every VibioServiceCallback method an empty body, so a subclass can override only the
 * events it needs and ignore the rest.
 */
package com.zenvovan.vibiolegacy.bluetooth.service;

import com.zenvovan.vibiolegacy.bluetooth.command.BatteryModel;
import com.zenvovan.vibiolegacy.bluetooth.command.CommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.SnoozeCommandModel;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Declared abstract but it has no abstract methods. Each of the ten interface methods is
 * overridden below as a no-op.
 */
public abstract class SimpleVibioServiceCallback implements VibioServiceCallback {

    @Override
    public void onConnectionStateChange(int state) {

    }

    @Override
    public void onSnoozeChange(SnoozeCommandModel snoozeCommandModel) {

    }

    @Override
    public void onBind() {

    }

    @Override
    public void onCallEndedOrSmsReceived() {

    }

    @Override
    public void onTimeUpdated(DateTime dateTime) {

    }

    @Override
    public void onSynced(List<CommandModel> responses) {

    }

    @Override
    public void onSyncFailed(List<CommandModel> responses) {

    }

    @Override
    public void onInvalidCommandReceived() {

    }

    @Override
    public void onAllAlarmsReceived(List<Integer> alarms) {

    }

    @Override
    public void onBatteryChanged(BatteryModel response) {

    }
}
