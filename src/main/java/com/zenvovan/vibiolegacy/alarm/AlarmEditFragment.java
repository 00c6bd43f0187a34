/*
 * Edits a single alarm, either a new one or one already saved, and then persists it and schedules
 * it. newInstance stores the alarm id and a new-or-existing flag in the arguments. onViewCreated
 * finds the views, and setupView loads the saved alarms from VibioStore, builds or looks up
 * alarmToSave and copies its values into the views. The time picker and the repeat, label and
 * sound dialogs change alarmToSave in place and reveal the activity's edit panel. Save marks the
 * alarm focused in savedAlarms, stores the list, cancels and reschedules the alarm, and pops the
 * back stack. The MediaPlayer created in onCreate is shared with the sound dialog and released in
 * onDestroyView.
 */
package com.zenvovan.vibiolegacy.alarm;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.models.Alarm;
import com.zenvovan.vibiolegacy.alarm.scheduling.AlarmScheduler;
import com.zenvovan.vibiolegacy.alarm.utils.AlarmBroadcastReceiver;
import com.zenvovan.vibiolegacy.alarm.utils.MediaPlayerUtil;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmRepeatItemViewModel;
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel;
import com.zenvovan.vibiolegacy.alarm.views.AlarmProgressCircleView;
import com.zenvovan.vibiolegacy.alarm.views.AlarmRepeatListView;
import com.zenvovan.vibiolegacy.alarm.views.AlarmSoundDialogBuilder;
import com.zenvovan.vibiolegacy.alarm.views.AlarmTimePickerView;
import com.zenvovan.vibiolegacy.bluetooth.command.AlarmModel;
import com.zenvovan.vibiolegacy.utils.Constants;
import com.zenvovan.vibiolegacy.utils.ViewAnimationUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

public class AlarmEditFragment extends Fragment {

    private static final String TAG = "AlarmEditFragment";

    /**
     * The switch statements below only recognise these exact strings, and repeat items whose
     * interval string differs from all of them add nothing to the mask or the display text.
     */
    private static final String EVERY_SUNDAY = "Every Sunday";
    private static final String EVERY_MONDAY = "Every Monday";
    private static final String EVERY_TUESDAY = "Every Tuesday";
    private static final String EVERY_WEDNESDAY = "Every Wednesday";
    private static final String EVERY_THURSDAY = "Every Thursday";
    private static final String EVERY_FRIDAY = "Every Friday";
    private static final String EVERY_SATURDAY = "Every Saturday";

    /**
     * Cast from getActivity() in onViewCreated, so the host must be an AlarmActivity or the cast
     * throws ClassCastException.
     */
    private AlarmActivity activity;
    private TextView repeatText;
    private TextView labelText;
    private TextView soundText;
    private TextView titleText;
    /**
     * The time the picker starts at: the current minute for a new alarm, the stored time for an
     * existing one. The time listener compares against it to detect the first real change.
     */
    private int initialHour;
    private int initialMinute;
    private MediaPlayer mediaPlayer;
    private AlarmTimePickerView timePicker;
    private FrameLayout editPanel;
    private AlarmProgressCircleView alarmProgressCircleView;

    /**
     * For an existing alarm, setupAlarmToEdit replaces this object with the matching element of
     * savedAlarms, so every edit changes that list element directly.
     */
    private Alarm alarmToSave = new Alarm();
    private List<Alarm> savedAlarms = new ArrayList<>();
    /**
     * Set by the first edit from any control. Once it is true, the time listener stops revealing
     * the edit panel.
     */
    private boolean userHasEditedAlarm = false;

    public static final String ALARM_IS_NEW = "alarm_is_new";
    public static final String ALARM_ID = "alarm_id";

    /**
     * The id and flag go into the fragment arguments, which setupView reads back, rather than into
     * fields.
     */
    public static AlarmEditFragment newInstance(int alarmId, boolean alarmIsNew) {

        Bundle bundle = new Bundle();
        bundle.putInt(ALARM_ID, alarmId);
        bundle.putBoolean(ALARM_IS_NEW, alarmIsNew);

        AlarmEditFragment fragment = new AlarmEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment and handed to each AlarmSoundDialogBuilder for playback, then
        // released in onDestroyView.
        mediaPlayer = new MediaPlayer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (AlarmActivity) getActivity();
        timePicker = (AlarmTimePickerView) getView().findViewById(R.id.alarm_time_picker);
        titleText = (TextView) getView().findViewById(R.id.alarm_edit_title);
        repeatText = (TextView) getView().findViewById(R.id.alarm_edit_repeat_value_text);
        labelText = (TextView) getView().findViewById(R.id.alarm_edit_label_value_text);
        soundText = (TextView) getView().findViewById(R.id.alarm_edit_sound_value_text);
        // Looked up on the activity rather than on this fragment's view, because the panel lives
        // in the activity layout. It stays GONE until the first edit.
        editPanel = (FrameLayout) activity.findViewById(R.id.alarm_edit_panel);
        alarmProgressCircleView = (AlarmProgressCircleView) getView().findViewById(R.id.alarm_progress_circles);

        View repeatView = getView().findViewById(R.id.alarm_edit_repeat);
        View repeatDividerView = getView().findViewById(R.id.alarm_edit_repeat_divider);

        repeatView.setVisibility(View.VISIBLE);
        repeatDividerView.setVisibility(View.VISIBLE);
        editPanel.setVisibility(View.GONE);

        // setupView has to run after the lookups above, because it writes the alarm's values into
        // those views.
        setupView();
        setOnClickListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the activity's edit panel again, since it outlives this fragment's view.
        ViewAnimationUtils.slideUpView(editPanel);

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    private void setOnClickListeners() {

        // The close and save buttons are found through the activity, so they belong to the
        // activity's layout and not to this fragment's view.
        ImageView closeButton = (ImageView) getActivity().findViewById(R.id.alarm_edit_close);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves without touching VibioStore or the scheduler, so nothing from this
                // session is persisted.
                getFragmentManager().popBackStack();
            }
        });

        TextView saveButton = (TextView) getActivity().findViewById(R.id.alarm_edit_save);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving always turns the alarm on, even if the stored copy was disabled.
                alarmToSave.setEnabled(true);

                // One-off alarms get their next date worked out at save time, so a time picked
                // after the repeat dialog closed still lands on the right day.
                if (!alarmToSave.isRepeats()) {
                    setDefaultDateForAlarm();
                }

                // Must run before putSavedAlarms, because it changes the focus flags and may
                // append a new alarm to the list that gets stored.
                updateSavedAlarms(alarmToSave);

                activity.setAlarm(alarmToSave);

                // Save the alarm as the selected alarm
                VibioStore.getInstance().setEditedAlarm(getContext(), alarmToSave.getId());
                // The whole list is written back, since updateSavedAlarms may have cleared the
                // focus flag on other alarms.
                VibioStore.getInstance().putSavedAlarms(getContext(), savedAlarms);

                // Turn off existing alarm, if set
                AlarmBroadcastReceiver.cancelAlarm(alarmToSave.getId());

                // Turn on new alarm
                AlarmScheduler.scheduleAlarm(getContext(), alarmToSave);

                // Returns to the previous screen only after the store and the scheduler have been
                // updated.
                getFragmentManager().popBackStack();
            }
        });

        LinearLayout repeatLayout = (LinearLayout) getView().findViewById(R.id.alarm_edit_repeat);

        repeatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                View dialogView = getLayoutInflater().inflate(R.layout.alarm_repeat_dialog_view, null);
                final AlarmRepeatListView repeatsItemList = (AlarmRepeatListView) dialogView.findViewById(R.id.alarm_repeat_item_list);

                // Pre-checks the dialog rows from the alarm's current day-to-flag map.
                repeatsItemList.setRepeatItemList(alarmToSave.getRepeatIntervalMap());

                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();

                Button cancelButton = (Button) dialogView.findViewById(R.id.alarm_repeat_button_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View _view) {
                        dialog.cancel();
                    }
                });

                Button okButton = (Button) dialogView.findViewById(R.id.alarm_repeat_button_ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View _view) {
                        // The checked items replace the previous repeat settings entirely. An
                        // empty selection turns the alarm back into a one-off.
                        handleRepeatsDialogSubmit(repeatsItemList.getCheckedItems());
                        userHasEditedAlarm = true;
                        editPanel.setVisibility(View.VISIBLE);
                        // Each dialog submit makes the panel visible and slides it down, even if
                        // it is already showing.
                        ViewAnimationUtils.slideDownView(editPanel);
                        dialog.cancel();
                    }
                });

                dialog.show();
            }
        });

        LinearLayout labelLayout = (LinearLayout) getView().findViewById(R.id.alarm_edit_label);

        labelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                View dialogView = getLayoutInflater().inflate(R.layout.alarm_label_dialog_view, null);
                final EditText alarmLabelEditText = (EditText) dialogView.findViewById(R.id.alarm_label_edittext);

                // The field is prefilled only when the alarm already has a non-empty label.
                // Otherwise the field starts empty.
                if (!alarmToSave.getLabel().isEmpty() && !alarmToSave.getLabel().equals("")) {
                    alarmLabelEditText.setText(alarmToSave.getLabel());
                }

                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();

                Button cancelButton = (Button) dialogView.findViewById(R.id.alarm_label_button_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View _view) {
                        dialog.cancel();
                    }
                });

                Button okButton = (Button) dialogView.findViewById(R.id.alarm_label_button_ok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View _view) {

                        String labelText = alarmLabelEditText.getText().toString();
                        AlarmEditFragment.this.labelText.setText(alarmToSave.getLabel());
                        // Submitting an empty field stores the placeholder string, so the label is
                        // never left empty by this dialog.
                        if (!labelText.isEmpty()) {
                            alarmToSave.setLabel(labelText);
                        } else {
                            alarmToSave.setLabel(getString(R.string.alarm_label_placeholder_text));
                        }
                        AlarmEditFragment.this.labelText.setText(alarmToSave.getLabel());
                        userHasEditedAlarm = true;
                        editPanel.setVisibility(View.VISIBLE);
                        ViewAnimationUtils.slideDownView(editPanel);
                        dialog.cancel();
                    }
                });

                dialog.show();
            }
        });

        LinearLayout soundLayout = (LinearLayout) getView().findViewById(R.id.alarm_edit_sound);

        soundLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final AlarmSoundDialogBuilder alarmSoundDialogBuilder = new AlarmSoundDialogBuilder(getActivity(), mediaPlayer);
                // Opens the sound list with the alarm's current sound selected.
                alarmSoundDialogBuilder.setSelectedAlarm(alarmToSave.getAlarmSound());
                alarmSoundDialogBuilder.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlarmSoundItemViewModel selectedAlarm = alarmSoundDialogBuilder.getSelectedAlarmSound();
                        alarmToSave.setAlarmSound(selectedAlarm);
                        soundText.setText(selectedAlarm.getAlarmSoundTitle());
                        // Stops any preview still playing on the shared player once a sound has
                        // been chosen.
                        MediaPlayerUtil.stopAlarmSound(mediaPlayer);
                        userHasEditedAlarm = true;
                        editPanel.setVisibility(View.VISIBLE);
                        ViewAnimationUtils.slideDownView(editPanel);
                    }
                });
                alarmSoundDialogBuilder.buildDialog().show();
            }
        });
    }

    private void setupView() {

        // Must come first, because setupAlarmToEdit searches savedAlarms for the id.
        loadSavedAlarms();

        // This id is kept only for new alarms. For existing ones, setupAlarmToEdit replaces the
        // whole object with the stored alarm that carries the same id.
        alarmToSave.setId(getArguments().getInt(ALARM_ID));

        if (getArguments().getBoolean(ALARM_IS_NEW)) {
            titleText.setText(getString(R.string.alarm_new_alarm_title));
            setupNewAlarm();
        } else {
            setupAlarmToEdit();
        }

        // Runs for both branches, so the views always show whichever alarm object is now in
        // alarmToSave.
        labelText.setText(alarmToSave.getLabel());
        soundText.setText(alarmToSave.getAlarmSound().getAlarmSoundTitle());
        timePicker.setCurrentHour(alarmToSave.getHour());
        timePicker.setCurrentMinute(alarmToSave.getMinute());
        alarmProgressCircleView.setAlarm(alarmToSave);

        updateRepeatsText();

        // Every tick updates the alarm and the progress circles, but only the first change away
        // from the start time reveals the panel.
        timePicker.setOnTimeChangedListener(new AlarmTimePickerView.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int hour, int minute) {
                // With a start time of 7:30, moving the picker to 7:31 sets the flag and shows the
                // panel. Moving back to 7:30 afterwards changes nothing here, because the flag
                // stays set.
                if (!userHasEditedAlarm && (hour != initialHour || minute != initialMinute)) {
                    userHasEditedAlarm = true;
                    editPanel.setVisibility(View.VISIBLE);
                    ViewAnimationUtils.slideDownView(editPanel);
                }
                alarmToSave.setHour(hour);
                alarmToSave.setMinute(minute);
                alarmProgressCircleView.setAlarm(alarmToSave);
            }
        });
    }

    private void setupAlarmToEdit() {

        // Takes the stored object itself, so the picker and dialogs write into savedAlarms'
        // element.
        alarmToSave = getAlarmWithId(getArguments().getInt(ALARM_ID));

        if (alarmToSave != null) {
            updateRepeatsText();
            initialHour = alarmToSave.getHour();
            initialMinute = alarmToSave.getMinute();
        }
    }

    private void setupNewAlarm() {
        // A new alarm starts at the current hour and minute, does not repeat, and carries the
        // placeholder label and a sound titled Silent.
        initialHour = LocalTime.now().getHourOfDay();
        initialMinute = LocalTime.now().getMinuteOfHour();

        alarmToSave.setHour(initialHour);
        alarmToSave.setMinute(initialMinute);
        alarmToSave.setRepeats(false);
        alarmToSave.setLabel(getString(R.string.alarm_label_placeholder_text));
        AlarmSoundItemViewModel defaultSound = new AlarmSoundItemViewModel("Silent", "", "", false, true);
        alarmToSave.setAlarmSound(defaultSound);

        setRepeatNone();
    }

    private void loadSavedAlarms() {
        savedAlarms = VibioStore.getInstance().getSavedAlarms(getContext());
    }

    private Alarm getAlarmWithId(int alarmId) {

        // Linear search that returns the first alarm with a matching id, or null when no id
        // matches.
        for (Alarm alarm : savedAlarms) {

            if (alarm.getId() == alarmId) {
                return alarm;
            }
        }

        return null;
    }

    private void updateSavedAlarms(Alarm editedAlarm) {

        // Exactly one alarm ends up focused. With saved ids [1, 2], saving id 2 unfocuses 1 and
        // focuses 2. Saving id 3 unfocuses both and appends 3 as focused.
        boolean alarmWasSaved = false;

        for (Alarm alarm : savedAlarms) {

            // Found the alarm that was edited.
            if (alarm.getId() == editedAlarm.getId()) {
                editedAlarm.setFocused(true);
                alarmWasSaved = true;
            } else {
                // Removes focus from all other saved alarms
                alarm.setFocused(false);
            }
        }

        // A new alarm is added only when no saved alarm shares its id, so re-saving an existing
        // alarm never duplicates it.
        if (!alarmWasSaved) {
            editedAlarm.setFocused(true);
            savedAlarms.add(editedAlarm);
        }
    }

    private void setRepeatNone() {

        // Builds a fresh map with all seven days set to false and does not change the repeats flag
        // or the mask.
        Map<String, Boolean> repeatIntervalMap = new HashMap<>();
        repeatIntervalMap.put(EVERY_SUNDAY, false);
        repeatIntervalMap.put(EVERY_MONDAY, false);
        repeatIntervalMap.put(EVERY_TUESDAY, false);
        repeatIntervalMap.put(EVERY_WEDNESDAY, false);
        repeatIntervalMap.put(EVERY_THURSDAY, false);
        repeatIntervalMap.put(EVERY_FRIDAY, false);
        repeatIntervalMap.put(EVERY_SATURDAY, false);

        alarmToSave.setRepeatIntervalMap(repeatIntervalMap);
    }

    private void handleRepeatsDialogSubmit(List<AlarmRepeatItemViewModel> itemsList) {

        // Clears the days first, so days left unchecked in the dialog do not survive from an
        // earlier selection.
        setRepeatNone();

        // No days checked: the alarm becomes a one-off that fires at its next occurrence, and the
        // row shows the never text.
        if (itemsList.size() == 0) {
            setDefaultDateForAlarm();
            updateRepeatsText();
            return;
        }

        List<String> repeats = new ArrayList<>();

        for (AlarmRepeatItemViewModel repeatItem : itemsList) {
            repeats.add(repeatItem.getRepeatInterval());
        }

        setAlarmRepeatDays(repeats);
        updateRepeatsText();
    }

    private void updateRepeatsText() {
        if (alarmToSave.isRepeats()) {
            repeatText.setText(alarmToSave.getRepeatIntervalString());
        } else {
            repeatText.setText(getString(R.string.alarm_repeat_never));
        }
    }

    private void setAlarmRepeatDays(List<String> repeatDays) {
        Map<String, Boolean> repeatIntervalMap = new HashMap<>();

        // The map is keyed by Constants.ALL_REPEAT_DAYS, with a day marked true only when its
        // string appears in repeatDays.
        for (String day : Constants.ALL_REPEAT_DAYS) {
            repeatIntervalMap.put(day, repeatDays.contains(day));
        }

        // The mask and the display text both come from the same list, so the text always describes
        // the days in the mask.
        int repeatIntervalBitMask = getRepeatIntervalBitMask(repeatDays);
        String repeatsString = getRepeatsDisplayString(repeatDays, repeatIntervalBitMask);

        alarmToSave.setRepeats(true);
        alarmToSave.setRepeatInterval(repeatIntervalBitMask);
        alarmToSave.setRepeatIntervalString(repeatsString);
        alarmToSave.setRepeatIntervalMap(repeatIntervalMap);
    }

    /**
     * Clears repeats and stores the next date the alarm time occurs in the same field that holds
     * the repeat text for repeating alarms.
     */
    private void setDefaultDateForAlarm() {
        alarmToSave.setRepeats(false);

        int hour = alarmToSave.getHour();
        int minute = alarmToSave.getMinute();
        DateTime startDate = new DateTime();
        startDate = startDate.withHourOfDay(hour);
        startDate = startDate.withMinuteOfHour(minute);
        startDate = startDate.withSecondOfMinute(0);
        startDate = startDate.withMillisOfSecond(0);

        // Both times are cut to whole minutes, so the comparison ignores seconds.
        DateTime now = new DateTime();
        now = now.withSecondOfMinute(0);
        now = now.withMillisOfSecond(0);

        // If it is now 14:05:40, an alarm at 14:05 equals now and moves to tomorrow, while one at
        // 14:06 stays today. An alarm at exactly the current minute never fires at once.
        if (startDate.isBefore(now) || startDate.isEqual(now)) {
            startDate = startDate.plusDays(1);
        }

        // getDateInstance() formats the date in the default style of the device's locale.
        DateFormat format = SimpleDateFormat.getDateInstance();
        String dateString = format.format(startDate.toDate());

        alarmToSave.setRepeatIntervalString(dateString);
    }

    private int getRepeatIntervalBitMask(List<String> repeatDays) {
        int bitMask = 0;

        // ORs in one AlarmModel day flag per recognised string. OR makes repeated days harmless,
        // so [Every Monday, Every Monday] gives the same mask as [Every Monday].
        for (String day : repeatDays) {
            switch (day) {
                case EVERY_SUNDAY:
                    bitMask |= AlarmModel.SUNDAY;
                    break;
                case EVERY_MONDAY:
                    bitMask |= AlarmModel.MONDAY;
                    break;
                case EVERY_TUESDAY:
                    bitMask |= AlarmModel.TUESDAY;
                    break;
                case EVERY_WEDNESDAY:
                    bitMask |= AlarmModel.WEDNESDAY;
                    break;
                case EVERY_THURSDAY:
                    bitMask |= AlarmModel.THURSDAY;
                    break;
                case EVERY_FRIDAY:
                    bitMask |= AlarmModel.FRIDAY;
                    break;
                case EVERY_SATURDAY:
                    bitMask |= AlarmModel.SATURDAY;
                    break;
                // Unrecognised strings are skipped, so a list with none of the seven names yields
                // a mask of 0.
                default:
                    break;
            }
        }

        return bitMask;
    }

    /**
     * Whole-week patterns (every day, weekdays, weekends) get one word. Any other mask falls through
     * to a list of day names in the order the days appear in repeatDays.
     */
    private String getRepeatsDisplayString(List<String> repeatDays, int bitMask) {

        // These checks compare against the whole mask, so a mask that only partly matches one of
        // these patterns falls through to the day list.
        if (bitMask == AlarmModel.EVERYDAY) {
            return getString(R.string.everyday);
        }

        if (bitMask == AlarmModel.WEEKDAYS) {
            return getString(R.string.weekdays);
        }

        if (bitMask == AlarmModel.WEEKEND) {
            return getString(R.string.weekends);
        }

        // A single day is shown in full, several days as short names
        boolean isSingleDay = false;

        // With exactly one day the longer plural form is used, for example R.string.mondays for
        // [Every Monday].
        if (repeatDays.size() == 1) {
            isSingleDay = true;
        }

        StringBuilder builder = new StringBuilder();

        for (String day : repeatDays) {
            switch (day) {
                case EVERY_SUNDAY:
                    if (isSingleDay) {
                        builder.append(getString(R.string.sundays));
                    } else {
                        builder.append(getString(R.string.sunday_short));
                        builder.append(" ");
                    }
                    break;
                case EVERY_MONDAY:
                    if (isSingleDay) {
                        builder.append(getString(R.string.mondays));
                    } else {
                        builder.append(getString(R.string.monday_short));
                        builder.append(" ");
                    }
                    break;
                case EVERY_TUESDAY:
                    if (isSingleDay) {
                        builder.append(getString(R.string.tuesdays));
                    } else {
                        builder.append(getString(R.string.tuesday_short));
                        builder.append(" ");
                    }
                    break;
                case EVERY_WEDNESDAY:
                    if (isSingleDay) {
                        builder.append(getString(R.string.wednesdays));
                    } else {
                        builder.append(getString(R.string.wednesday_short));
                        builder.append(" ");
                    }
                    break;
                case EVERY_THURSDAY:
                    if (isSingleDay) {
                        builder.append(getString(R.string.thursdays));
                    } else {
                        builder.append(getString(R.string.thursday_short));
                        builder.append(" ");
                    }
                    break;
                case EVERY_FRIDAY:
                    if (isSingleDay) {
                        builder.append(getString(R.string.fridays));
                    } else {
                        builder.append(getString(R.string.friday_short));
                        builder.append(" ");
                    }
                    break;
                case EVERY_SATURDAY:
                    if (isSingleDay) {
                        builder.append(getString(R.string.saturdays));
                    } else {
                        builder.append(getString(R.string.saturday_short));
                        builder.append(" ");
                    }
                    break;
            }
        }

        // trim removes the space left after the last short name. For [Every Monday, Every
        // Wednesday] the result is monday_short, one space, then wednesday_short.
        return  builder.toString().trim();
    }
}
