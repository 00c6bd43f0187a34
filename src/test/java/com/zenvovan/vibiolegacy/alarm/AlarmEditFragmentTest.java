/*
 * Drives the alarm editor opened from the alarm screen. The tests pick the time, label, repeat
 * days and sound in their dialogs, then save to VibioStore and schedule with AlarmManager. They
 * also check the defaults of a new alarm, the texts and mask for repeat days, and closing without
 * saving. Each test gets a fake media store with one ringtone and one song, plus storage read
 * permission, and every media player created is recorded. Tests that fix the Joda clock get the
 * real clock back afterwards.
 */
package com.zenvovan.vibiolegacy.alarm;

import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.alarm;
import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.click;
import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.openAlarmScreen;
import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.store;
import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.models.Alarm;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.alarm.views.AlarmTimePickerView;
import com.zenvovan.vibiolegacy.host.PhoneMedia;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmEditFragmentTest {
    private static final DateTime MONDAY_SIX = new DateTime(2026, 12, 14, 6, 0);
    /**
     * The checks below only look at players.get(0) while switching between ringtone and song, so
     * the previews must reuse the first player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private AlarmActivity activity;

    /** The phone's media: one ringtone and one song. */
    @Before
    public void phoneMedia() {
        PhoneMedia.install();
        PhoneMedia.add("internal", "Bells", null, "/system/media/audio/ringtones/bells.ogg");
        PhoneMedia.add("external", "Morning Song", "Band", "/sdcard/Music/morning.mp3");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // A phone's player throws when called in a state that does not allow the call.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
    }

    private View view(int id) {
        // Searches only inside the top fragment's view, so views of the screen beneath the editor
        // are not found.
        return topFragment(activity).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Clicks an editor row, runs the looper so its dialog shows, and returns the latest dialog's
     * root view for searching.
     */
    private ViewGroup openDialog(int rowId) {
        view(rowId).performClick();
        idleMainLooper();
        return (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void clickIn(View root, int id) {
        root.findViewById(id).performClick();
        idleMainLooper();
    }

    @Test
    public void editingAnAlarmChangesTimeLabelRepeatAndSoundThenSaves() {
        DateTimeUtils.setCurrentMillisFixed(MONDAY_SIX.getMillis());
        store(alarm(1, 7, 5));
        activity = openAlarmScreen();
        RecyclerView carousel = activity.findViewById(R.id.alarm_clock_carousel);
        // Tapping the first card's clock opens the editor for alarm 1.
        carousel.getLayoutManager().findViewByPosition(0).findViewById(R.id.alarm_clock_view).performClick();
        idleMainLooper();

        AlarmTimePickerView picker = (AlarmTimePickerView) view(R.id.alarm_time_picker);
        assertEquals(7, picker.getCurrentHour());
        assertEquals(5, picker.getCurrentMinute());
        View panel = activity.findViewById(R.id.alarm_edit_panel);
        RecyclerView minutes = activity.findViewById(R.id.alarm_time_picker_minute_recycler_view);
        // Scrolling the minute list by one row's height moves the picker from 5 to 6, and the edit
        // panel must stay visible meanwhile.
        minutes.scrollBy(0, minutes.getChildAt(0).getHeight());
        idleMainLooper();
        assertEquals(6, picker.getCurrentMinute());
        assertEquals(View.VISIBLE, panel.getVisibility());

        ViewGroup label = openDialog(R.id.alarm_edit_label);
        ((EditText) label.findViewById(R.id.alarm_label_edittext)).setText("Gym");
        clickIn(label, R.id.alarm_label_button_ok);
        assertEquals("Gym", text(R.id.alarm_edit_label_value_text));

        ViewGroup repeat = openDialog(R.id.alarm_edit_repeat);
        ViewGroup days = repeat.findViewById(R.id.alarm_repeat_item_list);
        // Rows run from Sunday at 0 to Saturday at 6, so rows 1 and 3 are Monday and Wednesday.
        assertEquals(7, days.getChildCount());
        ((CheckBox) ((ViewGroup) days.getChildAt(1)).getChildAt(0)).setChecked(true);
        ((CheckBox) ((ViewGroup) days.getChildAt(3)).getChildAt(0)).setChecked(true);
        clickIn(repeat, R.id.alarm_repeat_button_ok);
        assertEquals("Mon Wed", text(R.id.alarm_edit_repeat_value_text));

        ViewGroup sound = openDialog(R.id.alarm_edit_sound);
        ViewGroup ringtones = sound.findViewById(R.id.alarm_sound_ringtone_list);
        // The ringtone list holds a Silent row plus the one ringtone, Bells. Silent starts checked
        // because alarm() gave the Silent sound.
        assertEquals(2, ringtones.getChildCount());
        CheckBox silent = (CheckBox) ((ViewGroup) ringtones.getChildAt(0)).getChildAt(0);
        assertEquals("Silent", silent.getText().toString());
        assertTrue(silent.isChecked());
        ViewGroup songs = sound.findViewById(R.id.alarm_sound_song_list);
        assertEquals(1, songs.getChildCount());
        // The song's preview is still being prepared when the ringtone is tapped.
        ((ViewGroup) songs.getChildAt(0)).getChildAt(0).performClick();
        ((ViewGroup) ringtones.getChildAt(1)).getChildAt(0).performClick();
        idleMainLooper();
        // Only the ringtone tapped last may play, from its media store content URI, even though
        // the song's preview was started first.
        assertTrue(players.get(0).isReallyPlaying());
        assertEquals(DataSource.toDataSource("content://media/internal/audio/media/1"), players.get(0).getDataSource());
        silent.performClick();
        idleMainLooper();
        assertFalse(players.get(0).isReallyPlaying());
        ((ViewGroup) songs.getChildAt(0)).getChildAt(0).performClick();
        idleMainLooper();
        // Tapping the song again unchecks Silent and plays the file URI in the same player.
        assertFalse(silent.isChecked());
        assertTrue(players.get(0).isReallyPlaying());
        assertEquals(DataSource.toDataSource("file:///sdcard/Music/morning.mp3"), players.get(0).getDataSource());
        // Confirming takes the song as the alarm's sound and stops the preview.
        clickIn(sound, R.id.alarm_sound_button_ok);
        assertEquals("Morning Song", text(R.id.alarm_edit_sound_value_text));
        assertFalse(players.get(0).isReallyPlaying());

        // Saving stores minute 6, the label, a mask with one bit per chosen day and the song, then
        // leaves the editor.
        click(activity, R.id.alarm_edit_save);
        Alarm saved = VibioStore.getInstance().getAlarm(activity, 1);
        assertEquals(6, saved.getMinute());
        assertEquals("Gym", saved.getLabel());
        assertEquals(0x28, saved.getRepeatInterval());
        assertTrue(saved.isRepeats());
        assertEquals("Morning Song", saved.getAlarmSound().getAlarmSoundTitle());
        assertFalse(topFragment(activity) instanceof AlarmEditFragment);
        // Monday 06:00 now: the alarm goes off at 07:06 today, set a minute early for the receiver.
        AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(MONDAY_SIX.withTime(7, 5, 0, 0).getMillis(),
                shadowOf(manager).getNextScheduledAlarm().triggerAtTime);
    }

    /**
     * Opens the repeat dialog, clears all seven boxes, checks only the given rows (0 is Sunday)
     * and confirms. With no arguments, every day is left unchecked.
     */
    private void chooseDays(int... days) {
        ViewGroup repeat = openDialog(R.id.alarm_edit_repeat);
        ViewGroup list = repeat.findViewById(R.id.alarm_repeat_item_list);
        for (int i = 0; i < 7; i++) {
            ((CheckBox) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).setChecked(false);
        }
        for (int day : days) {
            ((CheckBox) ((ViewGroup) list.getChildAt(day)).getChildAt(0)).setChecked(true);
        }
        clickIn(repeat, R.id.alarm_repeat_button_ok);
    }

    @Test
    public void aNewAlarmStartsNowGetsThePlaceholderLabelAndIsScheduledForTomorrow() {
        DateTimeUtils.setCurrentMillisFixed(MONDAY_SIX.getMillis());
        activity = openAlarmScreen();
        // The placeholder card opens the editor for a new alarm at the current time, 06:00.
        click(activity, R.id.alarm_clock_placeholder);

        AlarmTimePickerView picker = (AlarmTimePickerView) view(R.id.alarm_time_picker);
        assertEquals(6, picker.getCurrentHour());
        assertEquals(0, picker.getCurrentMinute());
        assertEquals("New alarm", text(R.id.alarm_edit_title));
        int[] onScreen = new int[2];
        view(R.id.alarm_edit_sound).getLocationOnScreen(onScreen);
        // The sound row's bottom edge must lie within the window, so the whole form fits on screen
        // without scrolling.
        assertTrue(onScreen[1] + view(R.id.alarm_edit_sound).getHeight() <= activity.getWindow().getDecorView().getHeight());
        ViewGroup label = openDialog(R.id.alarm_edit_label);
        ((EditText) label.findViewById(R.id.alarm_label_edittext)).setText("");
        // An empty label is shown as the default "Alarm".
        clickIn(label, R.id.alarm_label_button_ok);
        assertEquals("Alarm", text(R.id.alarm_edit_label_value_text));

        click(activity, R.id.alarm_edit_save);
        Alarm saved = VibioStore.getInstance().getSavedAlarms(activity).get(0);
        // With no alarms stored, the new alarm gets id 10. With no days chosen it is a one-off,
        // whose repeat text is the date it will ring.
        assertEquals(10, saved.getId());
        assertFalse(saved.isRepeats());
        assertEquals(java.text.DateFormat.getDateInstance().format(MONDAY_SIX.plusDays(1).toDate()),
                saved.getRepeatIntervalString());
        AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // 06:00 today is not later than the 06:00 clock, so the alarm rings tomorrow at 06:00 and
        // is scheduled a minute early, at 05:59.
        assertEquals(MONDAY_SIX.plusDays(1).minusMinutes(1).getMillis(),
                shadowOf(manager).getNextScheduledAlarm().triggerAtTime);
        RecyclerView carousel = activity.findViewById(R.id.alarm_clock_carousel);
        assertEquals(1, carousel.getAdapter().getItemCount());
    }

    @Test
    public void repeatDaysGiveTheAppsTextsAndMaskAndNoDayMakesAOneOff() {
        store(alarm(1, 7, 5));
        activity = openAlarmScreen();
        click(activity, R.id.alarm_button_edit_image);

        // Some sets get names: all seven days, Monday to Friday, Sunday plus Saturday, and a
        // single day ("Tuesdays"). Any other set lists short day names, Sunday first.
        chooseDays(0, 1, 2, 3, 4, 5, 6);
        assertEquals("Every day", text(R.id.alarm_edit_repeat_value_text));
        chooseDays(1, 2, 3, 4, 5);
        assertEquals("Weekdays", text(R.id.alarm_edit_repeat_value_text));
        chooseDays(0, 6);
        assertEquals("Weekends", text(R.id.alarm_edit_repeat_value_text));
        chooseDays(2);
        assertEquals("Tuesdays", text(R.id.alarm_edit_repeat_value_text));
        chooseDays(0, 5);
        assertEquals("Sun Fri", text(R.id.alarm_edit_repeat_value_text));
        click(activity, R.id.alarm_edit_save);
        Alarm saved = VibioStore.getInstance().getAlarm(activity, 1);
        // The mask has two bits, for Sunday and Friday. In the day map keyed "Every <day>", Sunday
        // is true and Monday false.
        assertEquals(0x42, saved.getRepeatInterval());
        assertTrue(saved.getRepeatIntervalMap().get("Every Sunday"));
        assertFalse(saved.getRepeatIntervalMap().get("Every Monday"));

        click(activity, R.id.alarm_button_edit_image);
        // Clearing every day turns the alarm into a one-off shown as Never.
        chooseDays();
        assertEquals("Never", text(R.id.alarm_edit_repeat_value_text));
        click(activity, R.id.alarm_edit_save);
        assertFalse(VibioStore.getInstance().getAlarm(activity, 1).isRepeats());
    }

    @Test
    public void closeLeavesWithoutStoring() {
        store(alarm(1, 7, 5));
        activity = openAlarmScreen();
        click(activity, R.id.alarm_button_edit_image);
        ViewGroup label = openDialog(R.id.alarm_edit_label);
        ((EditText) label.findViewById(R.id.alarm_label_edittext)).setText("Gym");
        clickIn(label, R.id.alarm_label_button_ok);

        // Close leaves the editor and drops the label typed in the dialog, so the stored label
        // stays as alarm() set it.
        click(activity, R.id.alarm_edit_close);
        assertFalse(topFragment(activity) instanceof AlarmEditFragment);
        assertEquals("Alarm 1", VibioStore.getInstance().getAlarm(activity, 1).getLabel());
    }

    @After
    public void realClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }
}
