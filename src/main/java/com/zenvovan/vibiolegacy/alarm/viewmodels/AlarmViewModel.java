/*
 * Copies an Alarm's fields once, at construction, into values a layout can bind: zero-padded hour
 * and minute strings, the label and the repeat text, plus id, enabled and repeat data and the
 * sound uri for code to read. Passing null builds a placeholder instead. The setters change only
 * this model's fields and raise no change events, so bound views don't redraw from them.
 */
package com.zenvovan.vibiolegacy.alarm.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.Nullable;

import com.zenvovan.vibiolegacy.alarm.models.Alarm;

import java.util.Map;

public class AlarmViewModel extends BaseObservable {
    /*
    These values become string values to be properly displayed to the user
    Single digit hours and minute values are preceeded with 0
     */
    private String hour = "";
    private String minute = "";

    public boolean isRepeats() {
        return repeats;
    }

    private boolean repeats;
    private String label = "";
    private int id;
    private boolean enabled;
    /**
     * Set to true only by the constructor, when it is given a null alarm.
     */
    private boolean placeHolder = false;
    // repeatIntervalString is a String representation of the repeatIntervalMap
    private String repeatIntervalString;
    private Map<String, Boolean> repeatIntervalMap;
    private int repeatInterval;
    private String alarmSoundUri = "";
    private Alarm alarm;

    public AlarmViewModel(@Nullable Alarm alarm) {
        if(alarm != null) {
            this.alarm = alarm;

            id = alarm.getId();
            repeats = alarm.isRepeats();
            enabled = alarm.isEnabled();
            repeatInterval = alarm.getRepeatInterval();
            repeatIntervalString = alarm.getRepeatIntervalString();
            repeatIntervalMap = alarm.getRepeatIntervalMap();
            alarmSoundUri = alarm.getAlarmSound().getAlarmSoundUri();
            // The test is below 10, so 0 becomes "00" and 9 becomes "09", while 10 and 23 are used
            // as given.
            if(alarm.getHour() < 10) {
                hour = "0" + String.valueOf(alarm.getHour());
            } else {
                hour = String.valueOf(alarm.getHour());
            }

            if(alarm.getMinute() < 10) {
                minute = "0" + String.valueOf(alarm.getMinute());
            } else {
                minute = String.valueOf(alarm.getMinute());
            }
            label = alarm.getLabel();
        } else{
            // A placeholder keeps the defaults: empty hour, minute, label and sound uri, id 0,
            // enabled and repeats false, and a null alarm, repeat string and map.
            placeHolder = true;
        }
        // Tells bound views that every property may have changed.
        notifyChange();
    }

    @Bindable
    public String getHour() {
        return hour;
    }

    @Bindable
    public String getMinute() {
        return minute;
    }

    @Bindable
    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {this.id = id;}

    public Alarm getAlarm() {
        return alarm;
    }

    @Bindable
    public String getRepeatIntervalString() {  return  repeatIntervalString; }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAlarmSoundUri() { return alarmSoundUri; }

    public void setAlarmSoundUri(String alarmSoundUri) { this.alarmSoundUri = alarmSoundUri; }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    public void setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public Map<String, Boolean> getRepeatIntervalMap() { return repeatIntervalMap; }

    /**
     * Stores the given map reference; no notify call follows.
     */
    public void setRepeatIntervalMap(Map<String, Boolean> repeatIntervalMap) {
        this.repeatIntervalMap = repeatIntervalMap;
    }
}
