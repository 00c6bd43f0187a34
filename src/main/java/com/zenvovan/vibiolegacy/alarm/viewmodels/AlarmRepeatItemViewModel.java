/*
 * Holds one repeat-day row's display text and checked state for data binding; the view flips the
 * state through setChecked, which fires a change event so bound widgets redraw.
 */
package com.zenvovan.vibiolegacy.alarm.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.zenvovan.vibiolegacy.BR;

public class AlarmRepeatItemViewModel extends BaseObservable {
    /**
     * Has no setter, so only the constructor sets it.
     */
    private String repeatInterval;
    private boolean isChecked;

    public AlarmRepeatItemViewModel(String repeatInterval, boolean isChecked) {
        this.repeatInterval = repeatInterval;
        this.isChecked = isChecked;
    }

    @Bindable public String getRepeatInterval() {
        return repeatInterval;
    }

    @Bindable public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        // Notifies the checked property only; no other bound property is refreshed.
        notifyPropertyChanged(BR.checked);
    }

}
