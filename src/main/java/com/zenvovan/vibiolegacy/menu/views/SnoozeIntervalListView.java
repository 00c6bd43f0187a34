package com.zenvovan.vibiolegacy.menu.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.menu.viewmodels.SnoozeIntervalItemViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of snooze interval rows in minutes. selectedPosition is the index into viewModels
 * of the checked row, and updateSelectionStates keeps a single row checked.
 */
public class SnoozeIntervalListView extends LinearLayout {
    private List<SnoozeIntervalItemViewModel> viewModels = new ArrayList<>();
    /**
     * Index 1 is the 8-minute entry, which setDefaultSnoozeInterval creates checked.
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
        this.setOrientation(LinearLayout.VERTICAL);
       setDefaultSnoozeInterval();
    }

    /**
     * Builds seven rows: 0, then 8 to 48 minutes in steps of 8. Rows are added in list order, so a
     * position in viewModels is also the child index.
     */
    public void setDefaultSnoozeInterval(){
        selectedPosition = 1;

        SnoozeIntervalItemViewModel snoozeNoneViewModel = new SnoozeIntervalItemViewModel(getResources(), 0,false);
        SnoozeIntervalItemViewModel eightMinutesViewModel = new SnoozeIntervalItemViewModel(getResources(),8,true);
        SnoozeIntervalItemViewModel sixteenMinutesViewModel = new SnoozeIntervalItemViewModel(getResources(),16,false);
        SnoozeIntervalItemViewModel twentyFourMinutesViewModel = new SnoozeIntervalItemViewModel(getResources(),24,false);
        SnoozeIntervalItemViewModel thirtyTwoMinutesViewModel = new SnoozeIntervalItemViewModel(getResources(),32,false);
        SnoozeIntervalItemViewModel fourtyMinutesViewModel = new SnoozeIntervalItemViewModel(getResources(),40,false);
        SnoozeIntervalItemViewModel fourtyEightMinutesViewModel = new SnoozeIntervalItemViewModel(getResources(),48,false);

        viewModels.add(snoozeNoneViewModel);
        viewModels.add(eightMinutesViewModel);
        viewModels.add(sixteenMinutesViewModel);
        viewModels.add(twentyFourMinutesViewModel);
        viewModels.add(thirtyTwoMinutesViewModel);
        viewModels.add(fourtyMinutesViewModel);
        viewModels.add(fourtyEightMinutesViewModel);

        for (final SnoozeIntervalItemViewModel viewModel: viewModels) {
            SnoozeIntervalItemView snoozeIntervalItemView = new SnoozeIntervalItemView(this.getContext());
            snoozeIntervalItemView.setViewModel(viewModel);
            this.addView(snoozeIntervalItemView);

            // selectedPosition follows whichever model starts checked, so changing the default
            // only needs the boolean flags changed.
            if(viewModel.isSnoozeIntervalChecked()){
                selectedPosition = viewModels.indexOf(viewModel);
            }

            snoozeIntervalItemView.getBinding().snoozeIntervalRadioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelectionStates(viewModel.getSnoozeInterval());
                }
            });
        }
    }

    /**
     * Returns the checked interval in minutes, with 0 for the first row, or null when no model is
     * checked.
     */
    public Integer getSelectedSnoozeInterval(){
        for (SnoozeIntervalItemViewModel viewModel : viewModels) {
            if(viewModel.isSnoozeIntervalChecked()){
                return viewModel.getSnoozeInterval();
            }
        }
        return null;
    }

    /**
     * An interval not in the list falls back to position 0, the 0-minute row. Only the previous
     * and new rows change, so one row stays checked.
     */
    public void updateSelectionStates(int snoozeInterval ){
        int updatePos = 0;
        for(int i = 0; i <viewModels.size();i++){
            if(viewModels.get(i).getSnoozeInterval() == snoozeInterval){
                updatePos = i;
                break;
            }
        }

        if(updatePos == selectedPosition){
            viewModels.get(updatePos).setSnoozeIntervalChecked(true);
        }
        else{
            viewModels.get(selectedPosition).setSnoozeIntervalChecked(false);
            viewModels.get(updatePos).setSnoozeIntervalChecked(true);
            selectedPosition = updatePos;
        }
    }
}
