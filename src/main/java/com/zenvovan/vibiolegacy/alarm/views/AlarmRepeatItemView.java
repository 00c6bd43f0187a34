/*
 * Shows one repeat-day row by inflating a data-bound layout and binding an
 * AlarmRepeatItemViewModel to it; ticking the checkbox writes the new state back into that model
 * through setChecked. In the layout editor a plain inflate is used, so no binding or listener
 * exists there.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmRepeatItemViewModel;
import com.zenvovan.vibiolegacy.databinding.AlarmRepeatItemViewBinding;

public class AlarmRepeatItemView  extends LinearLayout {
    AlarmRepeatItemViewBinding binding;

    public AlarmRepeatItemView(Context context) {
        super(context);

        init();
    }

    public AlarmRepeatItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AlarmRepeatItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        if(isInEditMode()) {
            inflater.inflate(R.layout.alarm_repeat_item_view, this, true);
        } else{
            binding = DataBindingUtil.inflate(inflater, R.layout.alarm_repeat_item_view, this, true);
        }

        // No binding exists in edit mode
        if(binding == null) {
            return;
        }

        // The listener reads whichever model is bound at that moment, so setViewModel must run
        // before the user can tick the box; the model then fires its checked change so bound
        // widgets follow.
        binding.alarmRepeatCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                binding.getViewModel().setChecked(checked);
            }
        });
    }

    /**
     * Replaces the bound model; later checkbox changes go to the new one.
     */
    public void setViewModel(AlarmRepeatItemViewModel viewModel) {
        binding.setViewModel(viewModel);
    }
}
