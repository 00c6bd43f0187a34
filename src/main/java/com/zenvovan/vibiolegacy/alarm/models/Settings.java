/*
 * Holds alarm settings as a Gson bean: snooze, vibration and call/message vibration options, with
 * defaults drawn from the codes of the Bluetooth settings command model. Two helpers turn codes
 * into user-facing values. getSnoozeMinutes maps the stored snooze step to minutes, and
 * getVibrationPowerString maps a vibration power code passed in to a localized label. With the
 * implicit no-argument constructor, Gson keeps the defaults for any keys missing from the JSON.
 */
package com.zenvovan.vibiolegacy.alarm.models;

import android.content.Context;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.bluetooth.command.SettingsCommandModel;
import com.google.gson.annotations.SerializedName;

public class Settings {

    /**
     * Snooze defaults to on, with the non-smart mode and a five-minute step.
     */
    @SerializedName("snoozeEnabled")
    private boolean snoozeEnabled = true;
    @SerializedName("snoozeSmart")
    private boolean snoozeSmart = false;
    /**
     * Holds a step code, not minutes; getSnoozeMinutes converts it.
     */
    @SerializedName("snoozeInterval")
    private int snoozeInterval = SettingsCommandModel.SNOOZE_5_MINUTES;
    /**
     * Repeat code from the command model; it defaults to the infinite-repeat value.
     */
    @SerializedName("snoozeRepeat")
    private int snoozeRepeat = SettingsCommandModel.SNOOZE_REPEAT_INFINITE;
    @SerializedName("vibrateSmart")
    private boolean vibrateSmart = true;
    /**
     * A power code rather than a strength number; getVibrationPowerString turns such a code into a
     * label.
     */
    @SerializedName("vibratePower")
    private int vibratePower = SettingsCommandModel.VIBRATION_POWER_INCREASING;
    /**
     * Both call and message vibration default to on.
     */
    @SerializedName("vibrateOnCall")
    private boolean vibrateOnCall = true;
    @SerializedName("vibrateOnMessage")
    private boolean vibrateOnMessage = true;

    public boolean isSnoozeEnabled() {
        return snoozeEnabled;
    }

    public void setSnoozeEnabled(boolean snoozeEnabled) {
        this.snoozeEnabled = snoozeEnabled;
    }

    public boolean isSnoozeSmart() {
        return snoozeSmart;
    }

    public void setSnoozeSmart(boolean snoozeSmart) {
        this.snoozeSmart = snoozeSmart;
    }

    public int getSnoozeInterval() {
        return snoozeInterval;
    }

    public void setSnoozeInterval(int snoozeInterval) {
        this.snoozeInterval = snoozeInterval;
    }

    public int getSnoozeRepeat() {
        return snoozeRepeat;
    }

    public void setSnoozeRepeat(int snoozeRepeat) {
        this.snoozeRepeat = snoozeRepeat;
    }

    public boolean isVibrateSmart() {
        return vibrateSmart;
    }

    public void setVibrateSmart(boolean vibrateSmart) {
        this.vibrateSmart = vibrateSmart;
    }

    public int getVibratePower() {
        return vibratePower;
    }

    public void setVibratePower(int vibratePower) {
        this.vibratePower = vibratePower;
    }

    public boolean isVibrateOnCall() {
        return vibrateOnCall;
    }

    public void setVibrateOnCall(boolean vibrateOnCall) {
        this.vibrateOnCall = vibrateOnCall;
    }

    public boolean isVibrateOnMessage() {
        return vibrateOnMessage;
    }

    public void setVibrateOnMessage(boolean vibrateOnMessage) {
        this.vibrateOnMessage = vibrateOnMessage;
    }

    /**
     * Maps each of the seven step codes to 3, 5, 7, 9, 11, 13 or 15 minutes; the default
     * SNOOZE_5_MINUTES yields 5. Any other stored value matches no case and returns 0.
     */
    public int getSnoozeMinutes() {
        int minutes = 0;
        switch (snoozeInterval) {
            case SettingsCommandModel.SNOOZE_3_MINUTES:
                minutes = 3;
                break;
            case SettingsCommandModel.SNOOZE_5_MINUTES:
                minutes = 5;
                break;
            case SettingsCommandModel.SNOOZE_7_MINUTES:
                minutes = 7;
                break;
            case SettingsCommandModel.SNOOZE_9_MINUTES:
                minutes = 9;
                break;
            case SettingsCommandModel.SNOOZE_11_MINUTES:
                minutes = 11;
                break;
            case SettingsCommandModel.SNOOZE_13_MINUTES:
                minutes = 13;
                break;
            case SettingsCommandModel.SNOOZE_15_MINUTES:
                minutes = 15;
                break;
        }
        return minutes;
    }

    /**
     * Works on the variant argument, not on this object's vibratePower, so callers pass in the
     * code to label. Soft, medium and strong have their own strings; every other value, including
     * VIBRATION_POWER_INCREASING and unknown codes, gets the increasing label.
     */
    public  String getVibrationPowerString(Context context, int variant) {
        String varString = "";
        switch (variant) {
            case SettingsCommandModel.VIBRATION_POWER_SOFT:
                varString = context.getResources().getString(R.string.menu_settings_vibration_power_soft);
                break;
            case SettingsCommandModel.VIBRATION_POWER_MEDIUM:
                varString = context.getResources().getString(R.string.menu_settings_vibration_power_medium);
                break;
            case SettingsCommandModel.VIBRATION_POWER_STRONG:
                varString = context.getResources().getString(R.string.menu_settings_vibration_power_strong);
                break;
            default:
                varString = context.getResources().getString(R.string.menu_settings_vibration_power_increasing);
                break;
        }
        return varString;
    }
}
