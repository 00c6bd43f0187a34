/*
 * Feeds a looping minute wheel for the alarm time picker, built like the hour adapter but cycling
 * through 60 values. Integer.MAX_VALUE items make scrolling appear endless.
 */
package com.zenvovan.vibiolegacy.alarm.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.R;

public class AlarmTimePickerMinuteAdapter extends RecyclerView.Adapter<AlarmTimePickerMinuteAdapter.ViewHolder> {

    @Override
    public AlarmTimePickerMinuteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_time_picker_list_item, parent, false);
        return new AlarmTimePickerMinuteAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlarmTimePickerMinuteAdapter.ViewHolder holder, int position) {
        // Positions repeat every 60, giving 0 to 59; position 63 becomes 3 and is shown as "03",
        // while position 75 shows "15".
        position = position % 60;
        String min = Integer.toString(position);
        if (position < 10) {
            min = "0" + min;
        }
        holder.minuteTextView.setText(min);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView minuteTextView;

        ViewHolder(View view) {
            super(view);
            // The root view of the item layout is cast straight to TextView, so that layout must
            // be a TextView.
            minuteTextView = (TextView)view;
        }
    }
}
