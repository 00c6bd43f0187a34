/*
 * Holds one alarm's state as a plain bean that Gson reads and writes under the listed JSON keys,
 * plus getTime for a zero-padded clock string. Because the class has an implicit no-argument
 * constructor, Gson runs the field initializers. Keys missing from stored JSON therefore keep the
 * defaults: not repeating, every-day interval, enabled, empty label, not focused and not marked.
 */
package com.zenvovan.vibiolegacy.alarm.models;

import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel;
import com.zenvovan.vibiolegacy.bluetooth.command.AlarmModel;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Alarm {

    /**
     * Identity used by the list adapter to match, replace and locate alarms; two alarms with equal
     * ids are treated as the same one.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("repeats")
    private boolean repeats = false;
    /**
     * Interval code taken from the Bluetooth alarm command model; it starts at the every-day value
     * even while repeats is false.
     */
    @SerializedName("repeatInterval")
    private int repeatInterval = AlarmModel.EVERYDAY;
    @SerializedName("deleted")
    private boolean deleted = false;
    @SerializedName("enabled")
    private boolean enabled = true;
    @SerializedName("hour")
    private int hour;
    @SerializedName("minute")
    private int minute;
    @SerializedName("label")
    private String label = "";
    @SerializedName("focused")
    private boolean focused = false;
    @SerializedName("markedAsDelete")
    private boolean markedAsDelete = false;
    /**
     * The repeat fields below have no default, so they stay null until set or read from JSON.
     */
    @SerializedName("repeatIntervalString")
    private String repeatIntervalString;
    @SerializedName("repeatIntervalMap")
    private Map<String, Boolean> repeatIntervalMap;
    /**
     * Stored as a view model type, so the selected sound is serialized with the alarm under this
     * key.
     */
    @SerializedName("alarmSound")
    private AlarmSoundItemViewModel alarmSound;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isRepeats() {
        return repeats;
    }

    public void setRepeats(boolean repeats) {
        this.repeats = repeats;
    }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    public void setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isMarkedAsDelete() {
        return markedAsDelete;
    }

    public void setMarkedAsDelete(boolean markedAsDelete) {
        this.markedAsDelete = markedAsDelete;
    }

    public String getRepeatIntervalString() {
        return repeatIntervalString;
    }

    public void setRepeatIntervalString(String repeatIntervalString) {
        this.repeatIntervalString = repeatIntervalString;
    }

    public Map<String, Boolean> getRepeatIntervalMap() {
        return repeatIntervalMap;
    }

    public void setRepeatIntervalMap(Map<String, Boolean> repeatIntervalMap) {
        this.repeatIntervalMap = repeatIntervalMap;
    }

    public AlarmSoundItemViewModel getAlarmSound() {
        return alarmSound;
    }

    public void setAlarmSound(AlarmSoundItemViewModel alarmSound) {
        this.alarmSound = alarmSound;
    }

    /**
     * Pads each part to two digits with a leading zero: hour 7 and minute 5 give "07:05", and hour
     * 14 and minute 30 give "14:30".
     */
    public String getTime() {
        String hourString = String.valueOf(this.hour);
        if (this.hour < 10)
            hourString = "0" + String.valueOf(this.hour);
        String minuteString = String.valueOf(this.minute);
        if (this.minute < 10)
            minuteString = "0" + String.valueOf(this.minute);
        return hourString + ":" + minuteString;
    }
}
