/*
 * Lets the user pick an hour and a minute by scrolling two vertical RecyclerViews, each of which
 * snaps to one row. Both lists start far down, at ZERO_HOURS and ZERO_MINUTES, so they can scroll
 * in either direction; position % 24 and position % 60 then give the hour and minute. The scroll
 * listeners read the snapped row's adapter position, store it in currentHourPosition or
 * currentMinutePosition, and call the OnTimeChangedListener. When the minutes wrap past 59 or 0,
 * the minute listener also moves the hour wheel by one row through snapToPosition.
 * setOnTimeChangedListener needs to be called before any scroll reaches a new row, because both
 * listeners call it directly.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.adapters.AlarmClockRecyclerViewAdapter;
import com.zenvovan.vibiolegacy.alarm.adapters.AlarmTimePickerHourAdapter;
import com.zenvovan.vibiolegacy.alarm.adapters.AlarmTimePickerMinuteAdapter;

public class AlarmTimePickerView extends LinearLayout
{
    /**
     * Equals 1,073,741,760, which is a multiple of 24, so currentHourPosition % 24 is 0 at this
     * position; setCurrentHour(7) stores 1,073,741,767, which reads back as 7.
     */
    private static final int ZERO_HOURS = 44739240 * 24; // Magic number to allow mod 0
    /**
     * Also equals 1,073,741,760, which is a multiple of 60, so this position reads as minute 0.
     */
    private static final int ZERO_MINUTES = 17895696 * 60; // Magic number to allow mod 0
    private OnTimeChangedListener onTimeChangedListener;
    private RecyclerView hourRecyclerView;
    private RecyclerView minuteRecyclerView;
    /**
     * Adapter positions of the last snapped rows; getCurrentHour and getCurrentMinute derive the
     * time only from these two positions.
     */
    private int currentHourPosition;
    private int currentMinutePosition;
    private SnapHelper hourSnapHelper;
    private SnapHelper minuteSnapHelper;

    public AlarmTimePickerView(Context context)
    {
        super(context);
        init(context);
    }

    public AlarmTimePickerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public AlarmTimePickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        // Because attachToRoot is true, inflate returns this view, so the lookups below search
        // this picker's own children.
        final View rootLayout = LayoutInflater.from(context).inflate(R.layout.alarm_time_picker_view, this, true);

        this.hourRecyclerView = rootLayout.findViewById(R.id.alarm_time_picker_hour_recycler_view);
        this.minuteRecyclerView = rootLayout.findViewById(R.id.alarm_time_picker_minute_recycler_view);

        final AlarmTimePickerHourAdapter hourAdapter = new AlarmTimePickerHourAdapter();
        final AlarmTimePickerMinuteAdapter minuteAdapter = new AlarmTimePickerMinuteAdapter();

        this.hourRecyclerView.setAdapter(hourAdapter);
        this.minuteRecyclerView.setAdapter(minuteAdapter);

        final LinearLayoutManager hourLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        final LinearLayoutManager minuteLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        this.hourRecyclerView.setLayoutManager(hourLayoutManager);
        this.minuteRecyclerView.setLayoutManager(minuteLayoutManager);

        // LinearSnapHelper settles a fling with the nearest row at the centre, and findSnapView
        // later reads that same row back.
        this.hourSnapHelper = new LinearSnapHelper();
        this.minuteSnapHelper = new LinearSnapHelper();
        this.hourSnapHelper.attachToRecyclerView(this.hourRecyclerView);
        this.minuteSnapHelper.attachToRecyclerView(this.minuteRecyclerView);

        // Scroll to 0 position in the middle of the list
        ((LinearLayoutManager) this.hourRecyclerView.getLayoutManager()).scrollToPositionWithOffset(ZERO_HOURS, (int) AlarmClockRecyclerViewAdapter.convertDpToPixel(30.0f));
        ((LinearLayoutManager) this.minuteRecyclerView.getLayoutManager()).scrollToPositionWithOffset(ZERO_MINUTES, (int) AlarmClockRecyclerViewAdapter.convertDpToPixel(30.0f));
        this.minuteRecyclerView.addOnScrollListener(new MinuteOnScrollListener());
        this.hourRecyclerView.addOnScrollListener(new HourOnScrollListener());
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener)
    {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    public int getCurrentHour()
    {
        // Positions stay near ZERO_HOURS, so they are positive and the remainder is 0–23; for
        // example, 1,073,741,783 gives 23.
        return this.currentHourPosition % 24;
    }

    public void setCurrentHour(int hour)
    {
        // The hour is not range-checked; 25 becomes ZERO_HOURS + 25 and reads back as 1.
        this.currentHourPosition = ZERO_HOURS + hour;
        ((LinearLayoutManager) this.hourRecyclerView.getLayoutManager()).scrollToPositionWithOffset(currentHourPosition, (int) AlarmClockRecyclerViewAdapter.convertDpToPixel(30.0f));
    }

    public int getCurrentMinute()
    {
        return this.currentMinutePosition % 60;
    }

    public void setCurrentMinute(int minute)
    {
        // The minute is not range-checked either; 61 reads back as 1.
        this.currentMinutePosition = ZERO_MINUTES + minute;
        ((LinearLayoutManager) this.minuteRecyclerView.getLayoutManager()).scrollToPositionWithOffset(currentMinutePosition, (int) AlarmClockRecyclerViewAdapter.convertDpToPixel(30.0f));
    }

    /**
     * Posts the work so that it runs after the pending layout, because findViewByPosition returns
     * null for rows not yet laid out; it then scrolls by the snap helper's distance so the target
     * row sits at the snap point.
     */
    private void snapToPosition(final RecyclerView recyclerView, final SnapHelper snapHelper, final int position)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                final View target = recyclerView.getLayoutManager().findViewByPosition(position);

                if (target == null)
                {
                    Log.e(AlarmTimePickerView.class.getSimpleName(), "Cant find target View for initial Snap");
                    return;
                }

                // The result holds the x and y distances; with this vertical layout, only the y
                // distance moves the row.
                final int[] snapDistance = snapHelper.calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), target);

                if (snapDistance != null && (snapDistance[0] != 0 || snapDistance[1] != 0))
                {
                    recyclerView.scrollBy(snapDistance[0], snapDistance[1]);
                }
            }
        });
    }

    /**
     * onScrolled runs on every scroll step, so the listener hears about each row that reaches the
     * snap point, not only the row where the scroll stops.
     */
    private class HourOnScrollListener extends RecyclerView.OnScrollListener
    {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);

            // When scroll pauses identify the current view and inform the listener
            final View snapViewHour = hourSnapHelper.findSnapView(hourRecyclerView.getLayoutManager());

            if (snapViewHour == null)
            {
                // Wait for a view to snap to
                return;
            }

            final int hourAdapterPosition = hourRecyclerView.getLayoutManager().getPosition(snapViewHour);

            if (currentHourPosition != hourAdapterPosition)
            {
                // New adapter position, inform the caller
                currentHourPosition = hourAdapterPosition;
                // The minute passed here comes from the stored minute position, which this
                // listener leaves unchanged.
                onTimeChangedListener.onTimeChanged(getCurrentHour(), getCurrentMinute());
            }
        }
    }

    private class MinuteOnScrollListener extends RecyclerView.OnScrollListener
    {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);

            // When scroll pauses identify the current view and inform the listener
            final View snapViewMinute = minuteSnapHelper.findSnapView(minuteRecyclerView.getLayoutManager());

            if (snapViewMinute == null)
            {
                // Wait for a view to snap to
                return;
            }

            final int minuteAdapterPosition = minuteRecyclerView.getLayoutManager().getPosition(snapViewMinute);

            // A position that moves down while its minute value goes up means the wheel wrapped
            // backwards; for example, 1,073,741,760 (minute 0) to 1,073,741,759 (minute 59) takes
            // one hour off. The mirror case, 59 to 0 on a higher position, adds one hour.
            if (minuteAdapterPosition < currentMinutePosition && minuteAdapterPosition % 60 > getCurrentMinute())
            {
                // Looped back
                currentHourPosition--;
                // currentHourPosition changes before the wheel scrolls in the posted task, so the
                // hour listener finds the snapped row equal to it and stays silent, while the
                // report below already carries the new hour.
                snapToPosition(hourRecyclerView, hourSnapHelper, currentHourPosition);
            }
            else if (minuteAdapterPosition > currentMinutePosition && minuteAdapterPosition % 60 < getCurrentMinute())
            {
                // Looped forward
                currentHourPosition++;
                snapToPosition(hourRecyclerView, hourSnapHelper, currentHourPosition);
            }

            // The stored minute is updated only after the wrap checks, because those checks
            // compare against the old minute.
            if (currentMinutePosition != minuteAdapterPosition)
            {
                currentMinutePosition = minuteAdapterPosition;
                onTimeChangedListener.onTimeChanged(getCurrentHour(), getCurrentMinute());
            }
        }
    }

    /**
     * Receives the hour 0–23 and the minute 0–59 each time either wheel snaps to a different row.
     */
    public interface OnTimeChangedListener
    {
        void onTimeChanged(int hour, int minute);
    }
}
