/*
 * Holds one pickable alarm sound for a list row: title and artist are bound for display, the uri
 * and song flag are read by code, and the checked flag is the only state that changes after
 * construction.
 */
package com.zenvovan.vibiolegacy.alarm.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.zenvovan.vibiolegacy.BR;

public class AlarmSoundItemViewModel extends BaseObservable {
    private String alarmSoundTitle;
    private String alarmSoundUri;
    private String alarmSoundArtist;
    private boolean isSong;
    private boolean isChecked;

    public AlarmSoundItemViewModel(String alarmSoundTitle, String alarmSoundUri, String alarmSoundArtist, boolean isSong, boolean isChecked) {
        this.alarmSoundTitle = alarmSoundTitle;
        this.alarmSoundUri = alarmSoundUri;
        this.alarmSoundArtist = alarmSoundArtist;
        this.isSong = isSong;
        this.isChecked = isChecked;
    }

    @Bindable
    public String getAlarmSoundTitle() {
        return alarmSoundTitle;
    }

    public String getAlarmSoundUri() {
        return alarmSoundUri;
    }

    @Bindable public String getAlarmSoundArtist() {
        return alarmSoundArtist;
    }

    public boolean isSong() {
        return isSong;
    }

    @Bindable
    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
        notifyPropertyChanged(BR.checked);
    }

}
