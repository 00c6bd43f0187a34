/*
 * Single song row, laid out as a RelativeLayout, that inflates its layout into itself and exposes
 * the data binding, so the song list can set the view model and attach a click handler to the
 * row's container.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel;
import com.zenvovan.vibiolegacy.databinding.AlarmSoundDialogSongListItemBinding;

public class AlarmSoundSongItemView extends RelativeLayout {

    private AlarmSoundDialogSongListItemBinding binding;

    public AlarmSoundSongItemView(Context context) {
        super(context);

        init();
    }

    public AlarmSoundSongItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AlarmSoundSongItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * In the layout editor the layout is inflated without data binding and binding stays null;
     * setViewModel and getBinding are for run time only.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if(isInEditMode()) {
            inflater.inflate(R.layout.alarm_sound_dialog_song_list_item, this, true);
        } else {
            binding = DataBindingUtil.inflate(inflater, R.layout.alarm_sound_dialog_song_list_item, this, true);
        }
    }

    public void setViewModel(AlarmSoundItemViewModel viewModel) {
        binding.setViewModel(viewModel);
    }

    public AlarmSoundDialogSongListItemBinding getBinding() {
        return binding;
    }
}
