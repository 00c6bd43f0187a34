/*
 * Lets one alarm sound list tell another which sound is now selected.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel;

public interface AlarmSoundListView {
    void updateSelectionStates(AlarmSoundItemViewModel item);
}
