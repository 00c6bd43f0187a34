/*
 * Callback through which the alarm list adapter reports the alarm behind a tapped card.
 */
package com.zenvovan.vibiolegacy.alarm.adapters;

import com.zenvovan.vibiolegacy.alarm.models.Alarm;

public interface OnAlarmClickListener {
    void onAlarmClicked(Alarm alarm);
}
