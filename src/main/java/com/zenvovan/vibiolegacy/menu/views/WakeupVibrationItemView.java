/*
 * One wake-up vibration row: it inflates its layout into itself and, outside the layout editor,
 * keeps the generated data binding. That binding lets a VibrationPowerItemViewModel be attached
 * and lets WakeupVibrationListView reach the row's radio button. Every constructor runs init, so
 * the layout exists once construction returns.
 */
package com.zenvovan.vibiolegacy.menu.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.databinding.MenuSettingsWakeupVibrationItemViewBinding;
import com.zenvovan.vibiolegacy.menu.viewmodels.VibrationPowerItemViewModel;

public class WakeupVibrationItemView extends LinearLayout {
    /**
     * Only assigned outside edit mode. The layout editor path inflates without data binding, which
     * leaves this null.
     */
    MenuSettingsWakeupVibrationItemViewBinding binding;

    public WakeupVibrationItemView(Context context) {
        super(context);
        init();
    }

    public WakeupVibrationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WakeupVibrationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        if(isInEditMode()){
            layoutInflater.inflate(R.layout.menu_settings_wakeup_vibration_item_view,this,true);
        }
        else{
            // attachToRoot is true, so the inflated layout is added as this view's child with no
            // further addView.
            binding = DataBindingUtil.inflate(layoutInflater, R.layout.menu_settings_wakeup_vibration_item_view,this,true);
        }
    }

    public void setViewModel(VibrationPowerItemViewModel viewModel){
        binding.setViewModel(viewModel);
    }

    public MenuSettingsWakeupVibrationItemViewBinding getBinding() {
        return binding;
    }
}
