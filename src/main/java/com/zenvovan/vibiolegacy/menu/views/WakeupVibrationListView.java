/*
 * Builds and manages a vertical list of four wake-up vibration strengths (soft, medium, strong and
 * increasing). Each strength is backed by a VibrationPowerItemViewModel and shown by a
 * WakeupVibrationItemView. A tap on a row's radio button passes that row's power value to
 * updateSelectionStates, which uses selectedPosition to uncheck the previous row and check the new
 * one. getSelectedVibrationPower reads the choice back from the models' checked flags.
 */
package com.zenvovan.vibiolegacy.menu.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.bluetooth.command.SettingsCommandModel;
import com.zenvovan.vibiolegacy.menu.viewmodels.VibrationPowerItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class WakeupVibrationListView extends LinearLayout {
    private List<VibrationPowerItemViewModel> viewModels = new ArrayList<>();
    /**
     * Index 3 is the increasing entry, the one setDefaultVibrationPowerList creates checked.
     */
    private int selectedPosition = 3;

    public WakeupVibrationListView(Context context) {
        super(context);
        init();
    }

    public WakeupVibrationListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WakeupVibrationListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        this.setOrientation(LinearLayout.VERTICAL);
       setDefaultVibrationPowerList();
    }

    public void setDefaultVibrationPowerList(){
        // The loop below replaces this with the index of the model created checked, so both values
        // agree at 3.
        selectedPosition = 3;

        VibrationPowerItemViewModel softViewModel = new VibrationPowerItemViewModel(SettingsCommandModel.VIBRATION_POWER_SOFT,false);
        VibrationPowerItemViewModel mediumViewModel = new VibrationPowerItemViewModel(SettingsCommandModel.VIBRATION_POWER_MEDIUM,false);
        VibrationPowerItemViewModel strongViewModel = new VibrationPowerItemViewModel(SettingsCommandModel.VIBRATION_POWER_STRONG,false);
        VibrationPowerItemViewModel increasingViewModel = new VibrationPowerItemViewModel(SettingsCommandModel.VIBRATION_POWER_INCREASING,true);

        viewModels.add(softViewModel);
        viewModels.add(mediumViewModel);
        viewModels.add(strongViewModel);
        viewModels.add(increasingViewModel);

        // Children are added in list order, so a position in viewModels is also the child index.
        // The final loop variable gives each listener its own model.
        for (final VibrationPowerItemViewModel viewModel: viewModels) {
            WakeupVibrationItemView wakeupVibrationItemView = new WakeupVibrationItemView(this.getContext());
            wakeupVibrationItemView.setViewModel(viewModel);
            this.addView(wakeupVibrationItemView);

            if(viewModel.isVibrationPowerChecked()){
                selectedPosition = viewModels.indexOf(viewModel);
            }

            wakeupVibrationItemView.getBinding().wakeupVibrationRadioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelectionStates(viewModel.getVibrationPower());
                }
            });
        }
    }

    /**
     * Returns the first checked model's power value in list order, or null when none is checked.
     */
    public Integer getSelectedVibrationPower(){
        for (VibrationPowerItemViewModel viewModel : viewModels) {
            if(viewModel.isVibrationPowerChecked()){
                return viewModel.getVibrationPower();
            }
        }
        return null;
    }

    public void updateSelectionStates(int vibrationPower ){
        // A power value with no matching row falls back to position 0, the soft entry.
        int updatePos = 0;
        for(int i = 0; i <viewModels.size();i++){
            if(viewModels.get(i).getVibrationPower() == vibrationPower){
                updatePos = i;
                break;
            }
        }

        // The same row as before only re-asserts its checked flag. Otherwise, going e.g. from
        // increasing (3) to medium (1), row 3 is unchecked, row 1 is checked and selectedPosition
        // becomes 1, so one row stays checked.
        if(updatePos == selectedPosition){
            viewModels.get(updatePos).setVibrationPowerChecked(true);
        }
        else{
            viewModels.get(selectedPosition).setVibrationPowerChecked(false);
            viewModels.get(updatePos).setVibrationPowerChecked(true);
            selectedPosition = updatePos;
        }
    }
}
