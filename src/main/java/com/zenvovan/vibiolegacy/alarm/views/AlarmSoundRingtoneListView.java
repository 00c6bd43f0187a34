/*
 * Vertical list of ringtone rows that tracks a single selected row by index. setAlarmSounds builds
 * one row view per view model, and a click on a row's checkbox selects it here, tells the linked
 * other list to update, and restarts the shared MediaPlayer with that sound. updateSelectionStates
 * keeps the checked flags and selectedPosition in step, matching sounds by URI.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.alarm.utils.MediaPlayerUtil;
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class AlarmSoundRingtoneListView extends LinearLayout implements AlarmSoundListView {

    /**
     * Index meaning no row is selected; getSelectedAlarmSound returns null for it.
     */
    private final static int SELECTED_POSITION_NONE = -1;

    protected MediaPlayer mediaPlayer;
    protected List<AlarmSoundItemViewModel> viewModels = new ArrayList<AlarmSoundItemViewModel>();

    protected int selectedPosition = SELECTED_POSITION_NONE;
    protected AlarmSoundListView otherList;

    public AlarmSoundRingtoneListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Set vertical orientation for the linear list
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setOtherList(AlarmSoundListView otherList) {
        this.otherList = otherList;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public AlarmSoundItemViewModel getSelectedAlarmSound() {
        if(selectedPosition == SELECTED_POSITION_NONE) { return null; }
        return viewModels.get(selectedPosition);
    }

    /**
     * Rows are added in list order, so a row's child index equals its view model's index.
     * selectedPosition moves to any row already flagged as checked; with several such rows the
     * last one wins.
     */
    public void setAlarmSounds(List<AlarmSoundItemViewModel> viewModels) {
        removeAllViews();
        this.viewModels = viewModels;
        for(final AlarmSoundItemViewModel viewModel : viewModels) {

            final AlarmSoundRingtoneItemView view = new AlarmSoundRingtoneItemView(getContext());
            view.setViewModel(viewModel);

            addView(view);

            if(viewModel.isChecked()) {
                selectedPosition = viewModels.indexOf(viewModel);
            }

            view.getBinding().alarmSoundDialogRingtoneCheckbox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This list is updated first, then the other list receives the same sound;
                    // finding no URI match there clears its selection.
                    updateSelectionStates(viewModel);
                    otherList.updateSelectionStates(viewModel);
                    MediaPlayerUtil.stopAlarmSound(mediaPlayer);
                    MediaPlayerUtil.playAlarmSound(getContext(), mediaPlayer, viewModel);
                }
            });
        }
    }

    /**
     * Finds the first row whose URI equals the given one ignoring case, then handles four cases.
     * Example with rows 0, 1, 2 and row 0 selected: picking row 2's sound unchecks 0, checks 2 and
     * sets the position to 2; a sound found in no row unchecks 0 and sets the position to none;
     * picking row 0 again just rechecks it; nothing selected and no match changes nothing.
     */
    @Override
    public void updateSelectionStates(AlarmSoundItemViewModel alarmSoundItemViewModel) {

        int newPosition = SELECTED_POSITION_NONE;
        for(int i = 0; i < viewModels.size(); ++i) {
            if(viewModels.get(i).getAlarmSoundUri().equalsIgnoreCase(alarmSoundItemViewModel.getAlarmSoundUri())) {
                newPosition = i;
                break;
            }
        }

        if(selectedPosition == SELECTED_POSITION_NONE && newPosition == SELECTED_POSITION_NONE) { return; }

        if(newPosition == SELECTED_POSITION_NONE) {
            viewModels.get(selectedPosition).setChecked(false);
            selectedPosition = SELECTED_POSITION_NONE;
            return;
        }

        if(newPosition == selectedPosition) {
            viewModels.get(newPosition).setChecked(true);
            return;
        }

        if(selectedPosition != SELECTED_POSITION_NONE) {
            viewModels.get(selectedPosition).setChecked(false);
        }

        viewModels.get(newPosition).setChecked(true);
        selectedPosition = newPosition;
    }
}
