/*
 * Feeds a looping hour wheel for the alarm time picker. The item count is Integer.MAX_VALUE and
 * each position shows its hour of the day, so scrolling appears endless.
 */
package com.zenvovan.vibiolegacy.alarm.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.R;

public class AlarmTimePickerHourAdapter extends RecyclerView.Adapter<AlarmTimePickerHourAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_time_picker_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions repeat every 24, giving 0 to 23; position 25 becomes 1 and is shown as "01".
        position = position % 24;
        String hours = Integer.toString(position);
        if (position < 10) {
            hours = "0" + hours;
        }
        holder.hoursTextView.setText(hours);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView hoursTextView;

        ViewHolder(View view) {
            super(view);
            // The inflated item layout must itself be a TextView, or this cast fails.
            hoursTextView = (TextView)view;
        }
    }
}
