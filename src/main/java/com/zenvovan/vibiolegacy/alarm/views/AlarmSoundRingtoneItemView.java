/*
 * Single ringtone row that inflates its layout into itself and exposes the data binding, so the
 * list can attach the view model and a click handler to the row's checkbox.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel;
import com.zenvovan.vibiolegacy.databinding.AlarmSoundDialogRingtoneListItemBinding;

public class AlarmSoundRingtoneItemView extends LinearLayout {

    private AlarmSoundDialogRingtoneListItemBinding binding;

    public AlarmSoundRingtoneItemView(Context context) {
        super(context);

        init();
    }

    public AlarmSoundRingtoneItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AlarmSoundRingtoneItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Every constructor ends here. In the layout editor the layout is inflated without data
     * binding, so binding stays null there; at run time setViewModel and getBinding rely on the
     * binding made in the else branch.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if(isInEditMode()) {
            inflater.inflate(R.layout.alarm_sound_dialog_ringtone_list_item, this, true);
        } else {
            binding = DataBindingUtil.inflate(inflater, R.layout.alarm_sound_dialog_ringtone_list_item, this, true);
        }
    }

    public void setViewModel(AlarmSoundItemViewModel viewModel) {
        binding.setViewModel(viewModel);
    }

    public AlarmSoundDialogRingtoneListItemBinding getBinding() {
        return binding;
    }

}
