/*
 * Shows alarms as a horizontal carousel that snaps one page at a time, with a row of dots below
 * marking the shown page. setAlarms builds a new adapter, scrolls to the focused alarm and draws
 * the dots; updateAlarm hands a change to the adapter and redraws the dots when their count no
 * longer fits; a scroll listener relights the dots whenever scrolling stops. The focused alarm and
 * its view are read from the first completely visible item.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.adapters.AlarmClockRecyclerViewAdapter;
import com.zenvovan.vibiolegacy.alarm.adapters.OnAlarmClickListener;
import com.zenvovan.vibiolegacy.alarm.models.Alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmClockRecyclerView extends LinearLayout{
    private RecyclerView alarmRecyclerView;
    private AlarmClockRecyclerViewAdapter adapter;
    /**
     * Dot i stands for adapter position i; setAlarms leaves it empty for one alarm or none.
     */
    private List<ImageView> indicators = new ArrayList<>();
    private LinearLayout alarmIndicator;
    private OnAlarmClickListener onAlarmClickListener;

    public AlarmClockRecyclerView(Context context) {
        super(context);

        init();
    }

    public AlarmClockRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AlarmClockRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View parentView = layoutInflater.inflate(R.layout.alarm_clock_carousel_view, this, true);
        alarmRecyclerView = (RecyclerView) parentView.findViewById(R.id.alarm_clock_carousel);
        // With this helper each drag or fling settles on one item, so the first completely visible
        // position serves as the focused alarm here.
        PagerSnapHelper helper = new PagerSnapHelper();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        alarmRecyclerView.setLayoutManager(layoutManager);
        helper.attachToRecyclerView(alarmRecyclerView);
        alarmIndicator = (LinearLayout) parentView.findViewById(R.id.alarm_clock_carousel_indicator);
        setOnScrollListener();
    }

    public void setAlarms(List<Alarm> alarms) {
        alarmRecyclerView.removeAllViews();
        alarmIndicator.removeAllViews();
        indicators.clear();
        adapter = new AlarmClockRecyclerViewAdapter(alarms, getContext());
        adapter.setOnAlarmClickListener(onAlarmClickListener);
        alarmRecyclerView.setAdapter(adapter);
        // Stays 0 when no alarm is focused; with several, the loop keeps the last, and indexOf
        // gives the first element equal to it.
        int position = 0;
        for(Alarm alarm : alarms) {
            if(alarm.isFocused()) {
                position = alarms.indexOf(alarm);
            }
        }
        alarmRecyclerView.scrollToPosition(position);
        // One alarm or none gets no dots, and the idle listener then has nothing to relight.
        if(adapter.getItemCount() > 1) {
            setHeaderIndicator(alarms.size(), position);
        }
    }

    public void updateAlarm(Alarm alarm) {
        adapter.updateAlarm(alarm);
        // With two or more alarms, a count that no longer matches the dots means the list grew; the
        // dots are rebuilt with the updated alarm's dot lit before scrolling to it. A single alarm
        // gets no dots, as in setAlarms.
        if(adapter.getItemCount() > 1 && adapter.getItemCount() != indicators.size()) {
            alarmIndicator.removeAllViews();
            setHeaderIndicator(adapter.getItemCount(), adapter.getItemPosition(alarm));
            alarmRecyclerView.scrollToPosition(adapter.getItemPosition(alarm));
        }
    }

    public Alarm getFocusedAlarm() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) alarmRecyclerView.getLayoutManager());
        // At rest this is the snapped page; it is RecyclerView.NO_POSITION (-1) when no item is
        // fully on screen.
        int position =  layoutManager.findFirstCompletelyVisibleItemPosition();
        return adapter.getItem(position).getAlarm();
    }

    public View getFocusedAlarmView() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) alarmRecyclerView.getLayoutManager());
        int position =  layoutManager.findFirstCompletelyVisibleItemPosition();
        return alarmRecyclerView.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Draws listSize translucent dots and lights the one at position, which must be from 0 to
     * listSize - 1. It clears the list but not the container, so callers remove old dot views
     * first, as setAlarms and updateAlarm do.
     */
    private void setHeaderIndicator(int listSize, int position) {
        float scale = getResources().getDisplayMetrics().density;
        // Converts dp to pixels: at density 2.0 each dot is 20 px square with 6 px margins; the
        // cast truncates, so density 1.5 gives 15 and 4.
        int width = (int) (10 * scale);
        int margin = (int) (3 * scale);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        layoutParams.setMargins(margin, 0, margin, 0);
        indicators.clear();

        for(int i = 0; i<listSize; i++) {
            ImageView indicatorView = new ImageView(getContext());
            indicatorView.setLayoutParams(layoutParams);
            indicatorView.setImageResource(R.drawable.circle_solid_white_translucent);
            indicators.add(indicatorView);
            alarmIndicator.addView(indicatorView);
        }

        indicators.get(position).setImageResource(R.drawable.circle_solid_white);
    }

    private void setOnScrollListener() {
        alarmRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only when scrolling stops: every dot is reset, then the dot of the first
                // completely visible item is lit; with no such item all stay translucent.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(indicators.size()>0) {
                        for (ImageView view : indicators) {
                            view.setImageResource(R.drawable.circle_solid_white_translucent);
                        }

                        LinearLayoutManager layoutManager = ((LinearLayoutManager) alarmRecyclerView.getLayoutManager());
                        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                        if(position != RecyclerView.NO_POSITION){
                            indicators.get(position).setImageResource(R.drawable.circle_solid_white);
                        }
                    }
                }
            }
        });
    }

    public void setOnAlarmClickListener(OnAlarmClickListener onAlarmClickListener) {
        this.onAlarmClickListener = onAlarmClickListener;
        // Stored even without an adapter so setAlarms can hand it to the one it creates, letting
        // this be called before or after setAlarms.
        if(adapter != null)
            adapter.setOnAlarmClickListener(onAlarmClickListener);
    }
}
