/*
 * Shows a list of alarms as data-bound cards in a RecyclerView and reports a tap on a card to one
 * optional listener. The constructor wraps each Alarm in an AlarmViewModel. updateAlarm later
 * replaces or appends entries matched by id, then redraws every row. On bind, the first and last
 * entries get a side margin computed from the display width and a 250dp span, and every other
 * entry gets fixed 15dp margins. The Context passed in is kept so the display size can be read on
 * each bind.
 */
package com.zenvovan.vibiolegacy.alarm.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zenvovan.vibiolegacy.BR;
import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.models.Alarm;
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmViewModel;
import com.zenvovan.vibiolegacy.databinding.AlarmClockViewBinding;

import java.util.ArrayList;
import java.util.List;

public class AlarmClockRecyclerViewAdapter extends RecyclerView.Adapter<AlarmClockRecyclerViewAdapter.ViewHolder> {

    /**
     * Backing list in display order; each entry wraps one Alarm, and every lookup here matches
     * entries by alarm id rather than by object.
     */
    private final List<AlarmViewModel> viewModels = new ArrayList<>();
    /**
     * Optional; when null, taps on a card are ignored.
     */
    private OnAlarmClickListener onAlarmClickListener;
    private Context context;

    /**
     * A null list gives an empty adapter; otherwise each Alarm becomes one view model, in the same
     * order.
     */
    public AlarmClockRecyclerViewAdapter(List<Alarm> alarms, Context context) {
        this.context = context;
        if (alarms != null) {
            for (Alarm alarm : alarms) {
                this.viewModels.add(new AlarmViewModel(alarm));
            }
        }
    }

    /**
     * Replaces the first entry whose id equals the alarm's id with a fresh view model, or appends
     * one at the end when no id matches, so an edited alarm keeps its slot and a new one goes
     * last. The whole list is redrawn afterwards rather than a single row.
     */
    public void updateAlarm(final Alarm alarm) {
        boolean alarmExists = false;
        for (AlarmViewModel viewModel : viewModels) {
            if (viewModel.getId() == alarm.getId()) {
                final AlarmViewModel alarmViewModel = new AlarmViewModel(alarm);
                viewModels.set(viewModels.indexOf(viewModel), alarmViewModel);
                alarmExists = true;
                // Stops at the first match, so only one entry is replaced even if ids repeat.
                break;
            }
        }
        if (!alarmExists) {
            this.viewModels.add(new AlarmViewModel(alarm));
        }
        notifyDataSetChanged();
    }

    public void setOnAlarmClickListener(OnAlarmClickListener onAlarmClickListener) {
        this.onAlarmClickListener = onAlarmClickListener;
    }

    public AlarmViewModel getItem(int position) {
        return viewModels.get(position);
    }

    /**
     * Returns the index of the first entry with the same id as the alarm, or -1 when none matches.
     */
    public int getItemPosition(Alarm alarm) {
        int position = -1;
        for (AlarmViewModel viewModel : viewModels) {
            if (viewModel.getId() == alarm.getId()) {
                position = this.viewModels.indexOf(viewModel);
                break;
            }
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return viewModels.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(LayoutInflater.from(parent.getContext()), parent, R.layout.alarm_clock_view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the click listener created below for this bind reports the alarm shown in
        // this row.
        final AlarmViewModel viewModel = viewModels.get(position);
        holder.bindTo(viewModel);
        holder.binding.alarmProgressCircles.setAlarm(viewModel.getAlarm());
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm != null ? wm.getDefaultDisplay() : null;
        Point size = new Point();
        display.getSize(size);
        int displayWidth = size.x;

        // The ends are found by comparing ids, not positions, so a single-item list takes this
        // first-entry branch. The outer margin is half the display width left after 250dp: at
        // densityDpi 480, 250dp is 750px, so a 1080px-wide display gives (1080 - 750) / 2 = 165px.
        if (viewModels.get(0).getId() == viewModel.getId()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            int offset = (displayWidth - ((int) convertDpToPixel(250))) / 2;
            layoutParams.leftMargin = offset;
            layoutParams.rightMargin = ((int) convertDpToPixel(15));
            holder.binding.alarmClockContainer.setLayoutParams(layoutParams);
        } else if (viewModels.get(viewModels.size() - 1).getId() == viewModel.getId()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            int offset = (displayWidth - ((int) convertDpToPixel(250))) / 2;
            layoutParams.rightMargin = offset;
            layoutParams.leftMargin = ((int) convertDpToPixel(15));
            holder.binding.alarmClockContainer.setLayoutParams(layoutParams);
        } else {
            // New layout params are set on every bind because holders are recycled and may still
            // carry an end entry's margins.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = ((int) convertDpToPixel(15));
            layoutParams.leftMargin = ((int) convertDpToPixel(15));
            holder.binding.alarmClockContainer.setLayoutParams(layoutParams);
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
        holder.binding.alarmClockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAlarmClickListener != null) {
                    onAlarmClickListener.onAlarmClicked(viewModel.getAlarm());
                }
            }
        });
    }

    /**
     * Scales by densityDpi / 160 using the system display metrics, then rounds to a whole pixel:
     * 15dp at densityDpi 320 gives 15 * 2 = 30px.
     */
    public static float convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }

    /**
     * Holds the generated binding so that binds reach child views directly, without view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private AlarmClockViewBinding binding;

        static ViewHolder create(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layoutId) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            AlarmClockViewBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
            return new ViewHolder(binding);
        }

        ViewHolder(AlarmClockViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Sets the layout's viewModel variable and runs the bindings now rather than on the next
         * frame, so a recycled row shows the new values before it is drawn.
         */
        public void bindTo(Object obj) {
            binding.setVariable(BR.viewModel, obj);
            binding.executePendingBindings();
        }
    }
}
