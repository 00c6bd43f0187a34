/*
 * View-model for one vibration-power row in a data-bound settings list. It holds a power code from
 * SettingsCommandModel and a checked flag. It exposes the label as a string resource id, not as
 * text, and leaves the resolution to the binding.
 */
package com.zenvovan.vibiolegacy.menu.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.StringRes;

import com.zenvovan.vibiolegacy.BR;
import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.bluetooth.command.SettingsCommandModel;

public class VibrationPowerItemViewModel extends BaseObservable {
    private boolean vibrationPowerChecked;
    /**
     * Last resolved resource id; it starts at 0 until the getter matches a code or the setter
     * stores a value.
     */
    @StringRes private int vibrationPowerString;
    private int vibrationPower;

    public VibrationPowerItemViewModel(int vibrationPower, boolean vibrationPowerChecked) {
        this.vibrationPowerChecked = vibrationPowerChecked;
        this.vibrationPower = vibrationPower;
    }

    @Bindable
    public boolean isVibrationPowerChecked() {
        return vibrationPowerChecked;
    }

    public void setVibrationPowerChecked(boolean vibrationPowerChecked) {
        this.vibrationPowerChecked = vibrationPowerChecked;
        // Notifies bound views so the row's checked state redraws.
        notifyPropertyChanged(BR.vibrationPowerChecked);
    }

    public int getVibrationPower() {
        return vibrationPower;
    }

    public void setVibrationPower(int vibrationPower) {
        // Raises no property change, so bound labels refresh only on their next read.
        this.vibrationPower = vibrationPower;
    }

    @Bindable
    public @StringRes int getVibrationPowerString() {
        // Maps the four power codes (soft, medium, strong, increasing) to their label resources.
        switch (vibrationPower) {
            case SettingsCommandModel.VIBRATION_POWER_SOFT:
                vibrationPowerString = R.string.menu_settings_vibration_power_soft;
                break;
            case SettingsCommandModel.VIBRATION_POWER_MEDIUM:
                vibrationPowerString = R.string.menu_settings_vibration_power_medium;
                break;
            case SettingsCommandModel.VIBRATION_POWER_STRONG:
                vibrationPowerString = R.string.menu_settings_vibration_power_strong;
                break;
            case SettingsCommandModel.VIBRATION_POWER_INCREASING:
                vibrationPowerString = R.string.menu_settings_vibration_power_increasing;
                break;
        }
        // An unmatched code leaves the field as it was, so this returns the last value set, or 0
        // if none was.
        return vibrationPowerString;
    }

    public void setVibrationPowerString(@StringRes int vibrationPowerString) {
        this.vibrationPowerString = vibrationPowerString;
    }
}
