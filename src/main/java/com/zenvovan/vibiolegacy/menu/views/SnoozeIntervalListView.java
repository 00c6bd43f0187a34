/*
 * Builds and runs a vertical, radio-style list of snooze intervals, giving each
 * SnoozeIntervalItemViewModel its own SnoozeIntervalItemView row. Tapping a row's radio button
 * routes that row's interval to updateSelectionStates. There, selectedPosition lets a change
 * uncheck only the previous row and check the new one. getSelectedSnoozeInterval reads the answer
 * back from the models' checked flags rather than from the buttons. The rows are built once,
 * during construction, through init.
 */
package com.zenvovan.vibiolegacy.menu.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.bluetooth.command.SettingsCommandModel;
import com.zenvovan.vibiolegacy.menu.viewmodels.SnoozeIntervalItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class SnoozeIntervalListView extends LinearLayout {
    /**
     * Selection lives in these models: updateSelectionStates writes their checked flags and
     * getSelectedSnoozeInterval reads them back.
     */
    private List<SnoozeIntervalItemViewModel> viewModels = new ArrayList<>();
    /**
     * Index 1 is the 5-minute entry, which setDefaultSnoozeInterval creates checked.
     */
    private int selectedPosition = 1;

    public SnoozeIntervalListView(Context context) {
        super(context);
        init();
    }

    public SnoozeIntervalListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SnoozeIntervalListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Orientation is set before any row is added, so the rows stack top to bottom.
        this.setOrientation(LinearLayout.VERTICAL);
       setDefaultSnoozeInterval();
    }

    /**
     * Builds seven rows: 3 to 15 minutes in steps of 2. Rows are added in list order, so a position
     * in viewModels is also the child index.
     */
    public void setDefaultSnoozeInterval(){
        // Reset before the loop, which then overwrites it with the index of whichever model was
        // created checked.
        selectedPosition = 1;

        SnoozeIntervalItemViewModel threeMinutesViewModel = new SnoozeIntervalItemViewModel(getResources(), SettingsCommandModel.SNOOZE_3_MINUTES,false);
        SnoozeIntervalItemViewModel fiveMinutesViewModel = new SnoozeIntervalItemViewModel(getResources(),SettingsCommandModel.SNOOZE_5_MINUTES,true);
        SnoozeIntervalItemViewModel sevenMinutesViewModel = new SnoozeIntervalItemViewModel(getResources(),SettingsCommandModel.SNOOZE_7_MINUTES,false);
        SnoozeIntervalItemViewModel nineMinutesViewModel = new SnoozeIntervalItemViewModel(getResources(),SettingsCommandModel.SNOOZE_9_MINUTES,false);
        SnoozeIntervalItemViewModel elevenMinutesViewModel = new SnoozeIntervalItemViewModel(getResources(),SettingsCommandModel.SNOOZE_11_MINUTES,false);
        SnoozeIntervalItemViewModel thirteenMinutesViewModel = new SnoozeIntervalItemViewModel(getResources(),SettingsCommandModel.SNOOZE_13_MINUTES,false);
        SnoozeIntervalItemViewModel fifteenMinutesViewModel = new SnoozeIntervalItemViewModel(getResources(),SettingsCommandModel.SNOOZE_15_MINUTES,false);

        viewModels.add(threeMinutesViewModel);
        viewModels.add(fiveMinutesViewModel);
        viewModels.add(sevenMinutesViewModel);
        viewModels.add(nineMinutesViewModel);
        viewModels.add(elevenMinutesViewModel);
        viewModels.add(thirteenMinutesViewModel);
        viewModels.add(fifteenMinutesViewModel);

        // The loop variable is final so each anonymous click listener captures its own row's
        // model.
        for (final SnoozeIntervalItemViewModel viewModel: viewModels) {
            SnoozeIntervalItemView snoozeIntervalItemView = new SnoozeIntervalItemView(this.getContext());
            snoozeIntervalItemView.setViewModel(viewModel);
            this.addView(snoozeIntervalItemView);

            if(viewModel.isSnoozeIntervalChecked()){
                selectedPosition = viewModels.indexOf(viewModel);
            }

            // Only the radio button is wired. The click passes the row's interval value, not its
            // position, so updateSelectionStates has to look the row up again.
            snoozeIntervalItemView.getBinding().snoozeIntervalRadioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelectionStates(viewModel.getSnoozeInterval());
                }
            });
        }
    }

    /**
     * Returns the checked interval code, with 0 for the first row, or null when no model is
     * checked.
     */
    public Integer getSelectedSnoozeInterval(){
        // Scans in list order and stops at the first checked model.
        for (SnoozeIntervalItemViewModel viewModel : viewModels) {
            if(viewModel.isSnoozeIntervalChecked()){
                return viewModel.getSnoozeInterval();
            }
        }
        return null;
    }

    /**
     * An interval not in the list falls back to position 0, the 3-minute row. Only the previous
     * and new rows change, so one row stays checked.
     */
    public void updateSelectionStates(int snoozeInterval ){
        int updatePos = 0;
        // Linear search by value; the first matching row wins, so two rows with equal values would
        // both resolve to the earlier one.
        for(int i = 0; i <viewModels.size();i++){
            if(viewModels.get(i).getSnoozeInterval() == snoozeInterval){
                updatePos = i;
                break;
            }
        }

        // Tapping the row that is already selected only re-asserts its checked flag and leaves
        // selectedPosition unchanged.
        if(updatePos == selectedPosition){
            viewModels.get(updatePos).setSnoozeIntervalChecked(true);
        }
        else{
            // Example: with the 5-minute row selected (position 1), tapping the 9-minute row finds
            // position 3. Row 1 is unchecked, row 3 is checked and 3 is stored.
            viewModels.get(selectedPosition).setSnoozeIntervalChecked(false);
            viewModels.get(updatePos).setSnoozeIntervalChecked(true);
            selectedPosition = updatePos;
        }
    }
}
