/*
 * View-model for one snooze-interval row in a data-bound settings list. It holds an interval code
 * from SettingsCommandModel and a checked flag. The label is rebuilt from the code on every read,
 * using a formatted minutes string resource.
 */
package com.zenvovan.vibiolegacy.menu.viewmodels;

import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.zenvovan.vibiolegacy.BR;
import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.bluetooth.command.SettingsCommandModel;

public class SnoozeIntervalItemViewModel extends BaseObservable {
    /**
     * Holds the most recent label; the getter overwrites it whenever the code matches a known
     * interval.
     */
    private String snoozeIntervalString;
    private boolean snoozeIntervalChecked;
    private int snoozeInterval;
    private Resources resources;

    public SnoozeIntervalItemViewModel(Resources resources, int snoozeInterval, boolean snoozeIntervalChecked) {
        this.snoozeIntervalChecked = snoozeIntervalChecked;
        this.snoozeInterval = snoozeInterval;
        this.resources = resources;
    }

    @Bindable
    public String getSnoozeIntervalString() {
        // Maps the seven interval codes to 3, 5, 7, 9, 11, 13 or 15 minutes. For example,
        // SNOOZE_9_MINUTES formats the minutes string with 9.
        switch (snoozeInterval) {
            case SettingsCommandModel.SNOOZE_3_MINUTES:
                snoozeIntervalString = resources.getString(R.string.menu_settings_snooze_interval_minutes, 3);
                break;
            case SettingsCommandModel.SNOOZE_5_MINUTES:
                snoozeIntervalString = resources.getString(R.string.menu_settings_snooze_interval_minutes, 5);
                break;
            case SettingsCommandModel.SNOOZE_7_MINUTES:
                snoozeIntervalString = resources.getString(R.string.menu_settings_snooze_interval_minutes, 7);
                break;
            case SettingsCommandModel.SNOOZE_9_MINUTES:
                snoozeIntervalString = resources.getString(R.string.menu_settings_snooze_interval_minutes, 9);
                break;
            case SettingsCommandModel.SNOOZE_11_MINUTES:
                snoozeIntervalString = resources.getString(R.string.menu_settings_snooze_interval_minutes, 11);
                break;
            case SettingsCommandModel.SNOOZE_13_MINUTES:
                snoozeIntervalString = resources.getString(R.string.menu_settings_snooze_interval_minutes, 13);
                break;
            case SettingsCommandModel.SNOOZE_15_MINUTES:
                snoozeIntervalString = resources.getString(R.string.menu_settings_snooze_interval_minutes, 15);
                break;
        }
        // For a code outside the seven cases, the field is not reassigned, so this returns
        // whatever setSnoozeIntervalString last stored, or null.
        return snoozeIntervalString;
    }

    /**
     * A value stored here is replaced on the next getter call if the interval code matches one of
     * the cases.
     */
    public void setSnoozeIntervalString(String snoozeIntervalString) {
        this.snoozeIntervalString = snoozeIntervalString;
    }

    @Bindable
    public boolean isSnoozeIntervalChecked() {
        return snoozeIntervalChecked;
    }

    public void setSnoozeIntervalChecked(boolean snoozeIntervalChecked) {
        this.snoozeIntervalChecked = snoozeIntervalChecked;
        // Notifies bound views so the row's checked state redraws.
        notifyPropertyChanged(BR.snoozeIntervalChecked);
    }

    /**
     * Raises no property change; the new label shows only when a bound view next reads
     * getSnoozeIntervalString.
     */
    public void setSnoozeInterval(int snoozeInterval) {
        this.snoozeInterval = snoozeInterval;
    }

    public int getSnoozeInterval() {
        return snoozeInterval;
    }
}
