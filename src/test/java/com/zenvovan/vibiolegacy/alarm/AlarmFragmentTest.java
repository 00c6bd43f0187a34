/*
 * Builds test alarms, writes them to VibioStore and opens the alarm screen, both for the tests
 * here and for the other tests that import these helpers. The tests check the empty placeholder,
 * the cards and indicator dots, and turning the focused alarm off, on and deleting it. They also
 * check how a new alarm's id is chosen and the limit of ten alarms.
 */
package com.zenvovan.vibiolegacy.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.models.Alarm;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel;
import com.zenvovan.vibiolegacy.host.Host;

import com.zenvovan.vibiolegacy.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmFragmentTest {

    /**
     * A one-off alarm labeled "Alarm <id>" with the repeat text Tomorrow and the Silent sound;
     * assertions elsewhere depend on that label and sound.
     */
    public static Alarm alarm(int id, int hour, int minute) {
        Alarm alarm = new Alarm();
        alarm.setId(id);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setLabel("Alarm " + id);
        alarm.setRepeatIntervalString("Tomorrow");
        alarm.setAlarmSound(new AlarmSoundItemViewModel("Silent", "", "", false, true));
        return alarm;
    }

    /** Makes the alarm repeat on the given days, as the repeat dialog does. */
    public static Alarm repeating(Alarm alarm, int mask, String text, String... days) {
        // Each day in Constants.ALL_REPEAT_DAYS gets an entry, true only for the listed days. The
        // mask and text are stored as given and never checked against the days.
        Map<String, Boolean> map = new HashMap<>();
        for (String day : Constants.ALL_REPEAT_DAYS) {
            map.put(day, Arrays.asList(days).contains(day));
        }
        alarm.setRepeats(true);
        alarm.setRepeatInterval(mask);
        alarm.setRepeatIntervalString(text);
        alarm.setRepeatIntervalMap(map);
        return alarm;
    }

    public static void store(Alarm... alarms) {
        List<Alarm> list = new ArrayList<>();
        for (Alarm alarm : alarms) {
            list.add(alarm);
        }
        // The alarms are saved as one list, in argument order.
        VibioStore.getInstance().putSavedAlarms(RuntimeEnvironment.getApplication(), list);
    }

    public static AlarmActivity openAlarmScreen() {
        // Binds the real Bluetooth service before the screen is built, then runs the looper once
        // so work posted during setup is done before the caller checks anything.
        Host.bindRealBluetoothService();
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        idleMainLooper();
        return activity;
    }

    public static Fragment topFragment(AlarmActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Takes the last fragment in the manager's list as the one on top, which is the editor
        // once it has opened.
        return fragments.get(fragments.size() - 1);
    }

    private static int scheduledAlarms() {
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Counts every alarm the shadow AlarmManager holds, whichever app alarm it belongs to.
        return shadowOf(manager).getScheduledAlarms().size();
    }

    public static void click(AlarmActivity activity, int id) {
        activity.findViewById(id).performClick();
        idleMainLooper();
    }

    @Test
    public void emptyListShowsThePlaceholderAndAddOpensTheEditorForANewAlarm() {
        AlarmActivity activity = openAlarmScreen();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.alarm_clock_placeholder).getVisibility());
        // With no alarms, on is disabled and edit and delete show their disabled icons.
        assertFalse(activity.findViewById(R.id.alarm_button_on).isEnabled());
        assertEquals(R.drawable.button_edit_disabled, shadowOf(((ImageView) activity.findViewById(R.id.alarm_button_edit_image)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.button_delete_disabled, shadowOf(((ImageView) activity.findViewById(R.id.alarm_button_delete_image)).getDrawable()).getCreatedFromResId());

        click(activity, R.id.alarm_button_add);
        Fragment editor = topFragment(activity);
        assertTrue(editor instanceof AlarmEditFragment);
        // With nothing stored, the new alarm's id is 10 and it is flagged as new.
        assertEquals(10, editor.getArguments().getInt(AlarmEditFragment.ALARM_ID));
        assertTrue(editor.getArguments().getBoolean(AlarmEditFragment.ALARM_IS_NEW));
    }

    @Test
    public void savedAlarmsShowAsCardsAndOffOnDeleteChangeTheFocusedOne() {
        store(alarm(1, 7, 5), alarm(2, 9, 30));
        AlarmActivity activity = openAlarmScreen();

        RecyclerView carousel = activity.findViewById(R.id.alarm_clock_carousel);
        assertEquals(2, carousel.getAdapter().getItemCount());
        View card = carousel.getLayoutManager().findViewByPosition(0);
        LinearLayout time = card.findViewById(R.id.alarm_clock_time_view);
        // Children 0 and 2 of the time row hold hour and minute; the child between them is not
        // checked.
        assertEquals("07:05", ((TextView) time.getChildAt(0)).getText() + ":" + ((TextView) time.getChildAt(2)).getText());
        assertEquals("Alarm 1", ((TextView) card.findViewById(R.id.alarm_clock_label)).getText());
        LinearLayout dots = activity.findViewById(R.id.alarm_clock_carousel_indicator);
        assertEquals(2, dots.getChildCount());
        // The first of the two dots is solid white, for the focused first card.
        assertEquals(R.drawable.circle_solid_white, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // Off and on act on the focused card, alarm 1, and take its AlarmManager entry away or put
        // it back.
        click(activity, R.id.alarm_button_off);
        assertFalse(VibioStore.getInstance().getAlarm(activity, 1).isEnabled());
        assertEquals(0, scheduledAlarms());

        click(activity, R.id.alarm_button_on);
        assertTrue(VibioStore.getInstance().getAlarm(activity, 1).isEnabled());
        assertEquals(1, scheduledAlarms());

        click(activity, R.id.alarm_button_delete_image);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alarm_delete_confirmation_button).getVisibility());
        // Delete asks for confirmation first. The alarm then leaves the saved list but goes into
        // the to-delete list, which the sync later sends to the wristband, and its scheduled alarm
        // is cancelled.
        click(activity, R.id.alarm_delete_confirmation_button);
        assertEquals(1, VibioStore.getInstance().getSavedAlarms(activity).size());
        assertEquals(2, VibioStore.getInstance().getSavedAlarms(activity).get(0).getId());
        assertEquals(1, VibioStore.getInstance().getAlarmsToDelete(activity).get(0).getId());
        assertEquals(0, scheduledAlarms());
        assertEquals(1, carousel.getAdapter().getItemCount());
    }

    @Test
    public void aNewAlarmTakesTheHighestFreeId() {
        // With ids 1, 2 and 10 taken, the highest free id up to 10 is 9.
        store(alarm(1, 6, 0), alarm(2, 6, 1), alarm(10, 6, 2));
        AlarmActivity activity = openAlarmScreen();

        click(activity, R.id.alarm_button_add);
        assertEquals(9, topFragment(activity).getArguments().getInt(AlarmEditFragment.ALARM_ID));
    }

    @Test
    public void anEleventhAlarmIsRefused() {
        // Ids 1 to 10, with minutes 0 to 9, use up the whole limit.
        Alarm[] ten = new Alarm[10];
        for (int i = 0; i < 10; i++) {
            ten[i] = alarm(i + 1, 6, i);
        }
        store(ten);
        AlarmActivity activity = openAlarmScreen();

        click(activity, R.id.alarm_button_add);
        // Adding past ten shows this toast text word for word and opens no editor.
        assertEquals("You have exceed the limit of maximum set alarms.", ShadowToast.getTextOfLatestToast());
        assertFalse(topFragment(activity) instanceof AlarmEditFragment);
    }
}
