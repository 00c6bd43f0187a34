/*
 * Shows the saved alarms in a custom recycler view with on/off, add, edit and delete controls, or
 * a tappable placeholder when there are none. The store in VibioStore holds the alarms; the alarms
 * field is a local copy that updateView reloads on each refresh and that the handlers save back
 * after each change. The fragment listens for shared-preference changes from the time its view is
 * created until it is destroyed, and only the saved-alarms key can trigger a refresh. Deletion
 * takes two steps: the delete icon reveals a confirmation button and an overlay, and only the
 * confirmation removes the focused alarm.
 */
package com.zenvovan.vibiolegacy.alarm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.adapters.OnAlarmClickListener;
import com.zenvovan.vibiolegacy.alarm.models.Alarm;
import com.zenvovan.vibiolegacy.alarm.scheduling.AlarmScheduler;
import com.zenvovan.vibiolegacy.alarm.utils.AlarmBroadcastReceiver;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.alarm.views.AlarmClockRecyclerView;
import com.zenvovan.vibiolegacy.alarm.views.AlarmProgressCircleView;
import com.zenvovan.vibiolegacy.utils.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlarmFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener{

	private final static String TAG = "AlarmFragment";

	private AlarmActivity activity;
	private AlarmClockRecyclerView alarmClockRecyclerView;
	private View cancelOverlay;

	private ImageView add;

	private Button on;
	private Button off;

	private TextView deleteConfirmationButton;
	private ImageView deleteIcon;
	private ImageView editIcon;
	private TextView deleteText;
	private TextView editText;

	private FrameLayout editPanel;

	/**
	 * Cleared and refilled from the store by loadAllSavedAlarms, so every refresh starts again
	 * from the stored state. Its size sets the add limit of 10 and decides between the list and
	 * the placeholder.
	 */
	private final List<Alarm> alarms = new ArrayList<>();

	/**
	 * True from the first tap on the delete icon until the deletion is confirmed or cancelled. A
	 * second tap on the icon while it is true cancels the deletion.
	 */
	private boolean deleteActivated = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// This is paired with the unregister call in onDestroyView. The listener calls updateView,
		// which needs getView(), so it must not stay registered after the view is gone.
		VibioStore.getInstance().registerOnSharedPreferenceChangeListener(getContext(), this);
		return inflater.inflate(R.layout.fragment_alarm, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initiateViews reads getView(), which is only set once onCreateView has returned, so it
		// has to run here and before the steps that use the view fields.
		initiateViews();

		loadAllSavedAlarms();
		updateView();
		setOnClickListeners();

		// The confirmation button starts hidden. The delete icon expands it and
		// cancelAlarmDeletion collapses it.
		deleteConfirmationButton.setVisibility(View.GONE);

		ViewAnimationUtils.slideUpView(editPanel);

	}

	private void initiateViews(){
		activity = (AlarmActivity) getActivity();


		alarmClockRecyclerView = (AlarmClockRecyclerView) getView().findViewById(R.id.alarm_clock_recycler_view);

		cancelOverlay = getView().findViewById(R.id.alarm_cancel_delete_overlay);

		on = (Button) getView().findViewById(R.id.alarm_button_on);
		off = (Button) getView().findViewById(R.id.alarm_button_off);

		add = (ImageView) getView().findViewById(R.id.alarm_button_add);

		deleteIcon = (ImageView)  getView().findViewById(R.id.alarm_button_delete_image);
		editIcon = (ImageView)  getView().findViewById(R.id.alarm_button_edit_image);
		deleteText = (TextView)  getView().findViewById(R.id.alarm_button_delete_text);
		deleteConfirmationButton = (TextView)  getView().findViewById(R.id.alarm_delete_confirmation_button);
		editText = (TextView)  getView().findViewById(R.id.alarm_button_edit_text);

		// This view is looked up in the activity's layout, not in the fragment's own view.
		editPanel = (FrameLayout) activity.findViewById(R.id.alarm_edit_panel);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		VibioStore.getInstance().unregisterOnSharedPreferenceChangeListener(getContext(), this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		switch (key){
			case "prefs_saved_alarms":
				// The view refreshes only while the store holds an edited-alarm id above -1.
				// Writes to the key at any other time are ignored here.
				if(VibioStore.getInstance().getEditedAlarm(getActivity())>-1){
					updateView();
				}
				break;
		}
	}

	private void updateView(){

		final FrameLayout alarmPlaceHolder = (FrameLayout) getView().findViewById(R.id.alarm_clock_placeholder);

		cancelOverlay.setVisibility(View.GONE);

		loadAllSavedAlarms();

		if(alarms.size() > 0){
			alarmClockRecyclerView.setVisibility(View.VISIBLE);
			alarmPlaceHolder.setVisibility(View.GONE);
			enableButtons();

			int editedAlarm = VibioStore.getInstance().getEditedAlarm(getActivity());

			// With an edited id and more than one alarm, only that alarm is updated in the
			// recycler view and the edited id is cleared. In every other case the whole list is
			// passed to setAlarms. If no alarm has the edited id, nothing is updated and the id
			// stays stored.
			if(editedAlarm > -1 && alarms.size() > 1) {
				Alarm alarm;
				for (Iterator<Alarm> iterator = alarms.iterator(); iterator.hasNext(); ) {
					alarm = iterator.next();
					if (alarm.getId() == editedAlarm) {
						alarmClockRecyclerView.updateAlarm(alarm);
						VibioStore.getInstance().clearEditedAlarm(getActivity());
						break;
					}
				}
			} else {
				alarmClockRecyclerView.setAlarms(alarms);
			}

			// Runs after the recycler view has received the alarms. Every focus flag is cleared
			// and the list is saved again.
			resetFocusForAlarms();
		} else {
			alarmClockRecyclerView.setVisibility(View.GONE);
			alarmPlaceHolder.setVisibility(View.VISIBLE);
			// Tapping the placeholder opens the edit screen for a new id with the same arguments
			// the add button uses.
			alarmPlaceHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlarmEditFragment alarmEditFragment = AlarmEditFragment.newInstance(generateNewId(), true);
					activity.openFragment(alarmEditFragment, true);
				}
			});
			AlarmProgressCircleView circleView = (AlarmProgressCircleView) alarmPlaceHolder.findViewById(R.id.alarm_progress_circles);
			circleView.setupForPlaceHolderView();


			// With no alarms there is no focused alarm. The controls are greyed out here, and each
			// handler also returns early on an empty list.
			disableButtons();
		}


	}

	private void setOnClickListeners(){
		alarmClockRecyclerView.setOnAlarmClickListener(new OnAlarmClickListener() {
			@Override
			public void onAlarmClicked(final Alarm alarm) {
				AlarmEditFragment alarmEditFragment = AlarmEditFragment.newInstance(alarm.getId(), false);
				activity.openFragment(alarmEditFragment, true);
			}
		});

		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelAlarmDeletion();
				// The limit of 10 matches the id range 1..10 used by generateNewId. At 10 alarms a
				// toast is shown instead of opening the edit screen.
				if(alarms.size()<10) {
					AlarmEditFragment alarmEditFragment = AlarmEditFragment.newInstance(generateNewId(), true);
					activity.openFragment(alarmEditFragment, true);
				} else {
					Toast.makeText(getActivity(), "You have exceed the limit of maximum set alarms.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		editIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(alarms.isEmpty()){
					return;
				}
				cancelAlarmDeletion();
				AlarmEditFragment alarmEditFragment = AlarmEditFragment.newInstance(alarmClockRecyclerView.getFocusedAlarm().getId(), false);
				activity.openFragment(alarmEditFragment, true);
			}
		});

		deleteIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(alarms.isEmpty()){
					return;
				}
				// On the first tap the confirmation button expands, the focused alarm's view
				// slides half up, and the overlay appears. A tap on the overlay cancels the
				// deletion.
				if(deleteActivated != true) {
					ViewAnimationUtils.expand(deleteConfirmationButton, getResources().getDimensionPixelSize(R.dimen.alarm_delete_confirmation_button_height));
					ViewAnimationUtils.slideUpHalfView(alarmClockRecyclerView.getFocusedAlarmView());
					deleteActivated = true;
					cancelOverlay.setVisibility(View.VISIBLE);
					cancelOverlay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cancelAlarmDeletion();
						}
					});
				} else {
					cancelAlarmDeletion();
				}
			}
		});

		deleteConfirmationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(alarms.isEmpty()){
					return;
				}
				Alarm alarm;
				Alarm focusedAlarm = alarmClockRecyclerView.getFocusedAlarm();

				// Finds the focused alarm by id. Example: ids [3, 7, 9] with 7 focused gives i =
				// 1. The alarm with id 3 is then flagged as focused before the list [3, 9] is
				// saved. If the first alarm is deleted (i = 0), no neighbour is flagged.
				for(int i=0; i<alarms.size(); i++){
					if (alarms.get(i).getId() != focusedAlarm.getId()){
						continue;
					}

					alarm = alarms.get(i);
					if(i>0) {
						alarms.get(i - 1).setFocused(true);
					}
					AlarmBroadcastReceiver.cancelAlarm(alarm.getId());
					alarms.remove(alarm);
					VibioStore.getInstance().putSavedAlarms(getContext(), alarms);
					// The delete flag is set after the alarm has been removed from the list and
					// the list saved. The focused alarm is then added to the stored to-delete list
					// and unscheduled.
					alarm.setMarkedAsDelete(true);
					activity.deleteAlarm(alarm.getId());

					List<Alarm> alarmsToDelete = VibioStore.getInstance().getAlarmsToDelete(getContext());
					alarmsToDelete.add(focusedAlarm);
					VibioStore.getInstance().putAlarmsToDelete(getContext(), alarmsToDelete);
					AlarmScheduler.unscheduleAlarm(getContext(), focusedAlarm);

					updateView();
					break;
				}

				// These steps run even when no alarm matched the focused id.
				ViewAnimationUtils.collapse(deleteConfirmationButton);
				deleteActivated = false;
			}
		});

		on.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(alarms.isEmpty()){
					return;
				}
				Alarm focusedAlarm = alarmClockRecyclerView.getFocusedAlarm();
				// Acts only on a disabled alarm. The steps are: update the recycler view, clear
				// the edited id, save the list, pass the alarm to the activity, and schedule it.
				if(!focusedAlarm.isEnabled()) {
					focusedAlarm.setEnabled(true);
					alarmClockRecyclerView.updateAlarm(focusedAlarm);
					VibioStore.getInstance().clearEditedAlarm(getActivity());
					updateSavedAlarms(focusedAlarm);
					updateAlarm(focusedAlarm);
					AlarmScheduler.scheduleAlarm(getContext(), focusedAlarm);
				}

			}
		});

		off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(alarms.isEmpty()){
					return;
				}
				Alarm focusedAlarm = alarmClockRecyclerView.getFocusedAlarm();
				// Cancels the receiver's alarm before disabling it. The unschedule call comes
				// last, after the state has been saved and passed to the activity.
				if(focusedAlarm.isEnabled()) {
					AlarmBroadcastReceiver.cancelAlarm(focusedAlarm.getId());
					focusedAlarm.setEnabled(false);
					alarmClockRecyclerView.updateAlarm(focusedAlarm);
					VibioStore.getInstance().clearEditedAlarm(getActivity());
					updateSavedAlarms(focusedAlarm);
					updateAlarm(focusedAlarm);
					AlarmScheduler.unscheduleAlarm(getContext(), focusedAlarm);
				}
			}
		});
	}

	/**
	 * Called by the overlay, by a second tap on the delete icon, and before add or edit, so the
	 * half-raised view and the confirmation button never outlive the delete mode. The focused view
	 * may be null, so it is checked.
	 */
	private void cancelAlarmDeletion(){
		cancelOverlay.setVisibility(View.GONE);
		ViewAnimationUtils.collapse(deleteConfirmationButton);
		View focusedAlarmView = alarmClockRecyclerView.getFocusedAlarmView();
		if(focusedAlarmView != null) {
			ViewAnimationUtils.slideDownHalfView(focusedAlarmView);
		}
		deleteActivated = false;
	}


	private void updateSavedAlarms(Alarm alarm){
		for(Alarm savedAlarm:alarms){
			if(savedAlarm.getId() == alarm.getId()) {
				// Replaces the entry with the matching id and stops at the first match. If no id
				// matches, the list is saved unchanged.
				alarms.set(alarms.indexOf(savedAlarm), alarm);
				break;
			}
		}
		VibioStore.getInstance().putSavedAlarms(getContext(), alarms);
	}

	private void updateAlarm(Alarm alarm){
		activity.setAlarm(alarm);
	}

	private void resetFocusForAlarms(){
		for (Alarm alarm : alarms) {
			alarm.setFocused(false);
		}
		VibioStore.getInstance().putSavedAlarms(getContext(), alarms);
	}

	// Returns the highest free id in 1..10, or 0 if all are taken
	private int generateNewId(){
		// Example: used ids [10, 3] leave 1, 2 and 4..9 free, so the result is 9.
		List<Integer> usedIds = new ArrayList<>();
		for(Alarm alarm : alarms){
			usedIds.add(alarm.getId());
		}

		int newId = 0;
		// The loop never breaks, so each later free id overwrites an earlier one and the highest
		// free id wins.
		for (int i = 1; i<11; i++){
			if(!usedIds.contains(i)){
				newId = i;
			}
		}
		return newId;
	}


	private void disableButtons(){
		on.setEnabled(false);
		// Disabled controls use the 33% translucent white.
		on.setTextColor(getResources().getColor(R.color.color_white_translucent_33));
		off.setEnabled(false);
		off.setTextColor(getResources().getColor(R.color.color_white_translucent_33));

		editIcon.setEnabled(false);
		editIcon.setImageResource(R.drawable.button_edit_disabled);
		editText.setTextColor(getResources().getColor(R.color.color_white_translucent_33));

		deleteIcon.setEnabled(false);
		deleteIcon.setImageResource(R.drawable.button_delete_disabled);
		deleteText.setTextColor(getResources().getColor(R.color.color_white_translucent_33));

	}

	private void enableButtons(){
		on.setEnabled(true);
		// Enabled on/off text is solid white, and the edit and delete labels use the 66%
		// translucent white.
		on.setTextColor(getResources().getColor(R.color.color_white));
		off.setEnabled(true);
		off.setTextColor(getResources().getColor(R.color.color_white));

		editIcon.setEnabled(true);
		editIcon.setImageResource(R.drawable.button_edit);
		editText.setTextColor(getResources().getColor(R.color.color_white_translucent_66));

		deleteIcon.setEnabled(true);
		deleteIcon.setImageResource(R.drawable.button_delete);
		deleteText.setTextColor(getResources().getColor(R.color.color_white_translucent_66));

	}

	private void loadAllSavedAlarms(){
		List<Alarm> savedAlarms = VibioStore.getInstance().getSavedAlarms(getContext());
		// The field is final, so the same list instance is cleared and refilled rather than
		// replaced.
		alarms.clear();
		alarms.addAll(savedAlarms);
	}

}
