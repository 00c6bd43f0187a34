/*
 * Song list that reuses the ringtone list's selection logic but builds song rows, makes the whole
 * row container clickable, starts with the first song selected, and reports its size so the dialog
 * can hide it when empty.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zenvovan.vibiolegacy.alarm.utils.MediaPlayerUtil;
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel;

import java.util.List;

public class AlarmSoundSongListView extends AlarmSoundRingtoneListView {
    public AlarmSoundSongListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Set the default position to the first item in the song list
        selectedPosition = 0;
    }

    /**
     * Example: three songs with none flagged checked leave the first one selected; the dialog's
     * later updateSelectionStates call clears it again when the saved sound's URI matches no song.
     */
    @Override
    public void setAlarmSounds(List<AlarmSoundItemViewModel> viewModels) {
        removeAllViews();
        this.viewModels =  viewModels;
        // An empty song list has no first item to select
        selectedPosition = viewModels.isEmpty() ? -1 : 0;
        for(final AlarmSoundItemViewModel viewModel : viewModels) {

            final AlarmSoundSongItemView view = new AlarmSoundSongItemView(getContext());
            view.setViewModel(viewModel);

            addView(view);

            if(viewModel.isChecked()) {
                selectedPosition = viewModels.indexOf(viewModel);
            }

            view.getBinding().alarmSoundDialogSongItemContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same order as in the ringtone list: select here, clear the other list, then
                    // restart playback with this song.
                    updateSelectionStates(viewModel);
                    otherList.updateSelectionStates(viewModel);
                    MediaPlayerUtil.stopAlarmSound(mediaPlayer);
                    MediaPlayerUtil.playAlarmSound(getContext(), mediaPlayer, viewModel);
                }
            });
        }
    }

    public int size() {
        return viewModels.size();
    }
}
