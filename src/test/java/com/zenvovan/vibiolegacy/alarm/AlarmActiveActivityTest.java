/*
 * Checks the screen that rings an alarm. On opening it plays sound, vibrates and shows the alarm's
 * time after a delay. A swipe on the stop control must be long enough to stop it. Snooze counts
 * from the alarm's own minute, including across midnight, and tearing the screen down ends a
 * running snooze. The wristband's button acts only for the alarm on screen. Each test runs with a
 * fixed Joda clock, a fake media store holding one song, a bonded simulated wristband and the
 * bound Bluetooth service, and the real clock is restored afterwards.
 */
package com.zenvovan.vibiolegacy.alarm;

import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.alarm;
import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.repeating;
import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.utils.Constants;
import com.zenvovan.vibiolegacy.alarm.models.Alarm;
import com.zenvovan.vibiolegacy.alarm.models.Settings;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel;
import com.zenvovan.vibiolegacy.host.Host;
import com.zenvovan.vibiolegacy.host.PhoneMedia;
import com.zenvovan.vibiolegacy.host.Wristband;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AlarmActiveActivityTest {
    /**
     * Ten seconds after alarm 1's 07:00, so that alarm is ringing when the screen opens.
     */
    private static final DateTime SEVEN = new DateTime(2026, 12, 14, 7, 0, 10);
    private static final String SONG = "file:///sdcard/Music/morning.mp3";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer created during a test, in creation order, so players.get(0) is the first
     * one the screen made.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private Wristband wristband;
    private ActivityController<AlarmActiveActivity> controller;
    private AlarmActiveActivity activity;

    @Before
    public void ringingAlarm() {
        DateTimeUtils.setCurrentMillisFixed(SEVEN.getMillis());
        PhoneMedia.install();
        PhoneMedia.add("external", "Morning Song", "Band", "/sdcard/Music/morning.mp3");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Alarm work = alarm(1, 7, 0);
        work.setLabel("Work");
        work.setAlarmSound(new AlarmSoundItemViewModel("Morning Song", SONG, "Band", true, true));
        // Alarm 1 repeats every day, with the mask 127 setting seven bits, and plays the song.
        // Alarm 2 at 08:00 keeps the Silent sound from alarm().
        store(repeating(work, 127, "Every day", Constants.ALL_REPEAT_DAYS.toArray(new String[0])), alarm(2, 8, 0));
        wristband = new Wristband().bonded();
        Host.bindRealBluetoothService();
    }

    @After
    public void realClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    private void open(int alarmId) {
        // The screen learns which alarm rang from the ALARM_ID extra.
        Intent intent = new Intent(context, AlarmActiveActivity.class).putExtra("ALARM_ID", alarmId);
        controller = Robolectric.buildActivity(AlarmActiveActivity.class, intent).setup();
        activity = controller.get();
        idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Vibrator vibrator() {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Sends down, move and up along the x axis with one timestamp for all three, so only the
     * distance differs between a short swipe and a long one.
     */
    private void swipe(float distance) {
        View stop = activity.findViewById(R.id.alarm_active_stop_button);
        long now = SystemClock.uptimeMillis();
        stop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        stop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10 + distance / 2, 10, 0));
        stop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10 + distance, 10, 0));
        idleMainLooper();
    }

    @Test
    public void ringsWithGreetingSoundAndVibrationThenALongSwipeStopsIt() {
        open(1);
        assertTrue(shadowOf(players.get(0)).isReallyPlaying());
        assertTrue(shadowOf(vibrator()).isVibrating());
        // Android reads the pattern as alternating off and on times in milliseconds: no delay, 400
        // on, 100 off, 400 on, 1000 off.
        assertArrayEquals(new long[]{0, 400, 100, 400, 1000}, shadowOf(vibrator()).getPattern());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alarm_active_snooze_button).getVisibility());

        // The time view does not exist yet; it shows up only after two seconds of looper time.
        assertNull(activity.findViewById(R.id.alarm_active_time));
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        assertEquals("07:00", text(R.id.alarm_active_time));
        assertEquals("Work", text(R.id.alarm_active_label));
        assertEquals("Every day", text(R.id.alarm_active_repeat_interval));

        // Neither back nor a 100 px swipe may dismiss the ringing alarm; the 200 px swipe below
        // does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        swipe(100);
        assertFalse(activity.isFinishing());

        swipe(200);
        assertTrue(activity.isFinishing());
        assertFalse(players.get(0).isPlaying());
        assertFalse(shadowOf(vibrator()).isVibrating());
        // The wristband got a command whose third byte is 0 when the alarm is stopped, against 1
        // when it is snoozed in the next test.
        assertEquals(0, wristband.snoozes.get(0).getBytes()[2]);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Stopping reschedules the daily alarm for tomorrow at 06:59, one minute before its 07:00.
        assertEquals(SEVEN.plusDays(1).withTime(6, 59, 0, 0).getMillis(),
                shadowOf(manager).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void snoozeCountsDownFromTheAlarmsMinuteAndRingsAgain() {
        open(1);
        activity.findViewById(R.id.alarm_active_snooze_button).performClick();
        idleMainLooper();
        assertEquals(1, wristband.snoozes.get(0).getBytes()[2]);
        assertFalse(players.get(0).isPlaying());
        assertFalse(shadowOf(vibrator()).isVibrating());
        // The tap came at 07:00:10, yet the countdown reads 5 and the next ring is 07:05, so the
        // count runs from the alarm's 07:00 and not from the tap.
        assertEquals("5", text(R.id.alarm_active_snooze_minutes));
        assertEquals("07:05", text(R.id.snooze_next_alarm_text));

        // With the clock at 07:05, one second of looper time makes the alarm ring again, showing
        // its own time and vibrating.
        DateTimeUtils.setCurrentMillisFixed(SEVEN.withTime(7, 5, 0, 0).getMillis());
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals("07:00", text(R.id.alarm_active_time));
        assertTrue(shadowOf(vibrator()).isVibrating());
    }

    @Test
    public void aSnoozeAfterMidnightCountsFromTheEveningsAlarm() {
        // Alarm 3 at 23:55 is stored on its own and snoozed at 23:55:10, then rings again at
        // 00:00:10 the next day.
        store(alarm(3, 23, 55));
        DateTimeUtils.setCurrentMillisFixed(SEVEN.withTime(23, 55, 10, 0).getMillis());
        open(3);
        activity.findViewById(R.id.alarm_active_snooze_button).performClick();
        idleMainLooper();
        DateTimeUtils.setCurrentMillisFixed(SEVEN.plusDays(1).withTime(0, 0, 10, 0).getMillis());
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals("23:55", text(R.id.alarm_active_time));

        // Snoozed again after the day change, the countdown must still read 5.
        activity.findViewById(R.id.alarm_active_snooze_button).performClick();
        idleMainLooper();
        assertEquals("5", text(R.id.alarm_active_snooze_minutes));
    }

    @Test
    public void closingTheScreenWhileSnoozedEndsTheCountdown() {
        open(1);
        activity.findViewById(R.id.alarm_active_snooze_button).performClick();
        idleMainLooper();
        // The screen is torn down while the countdown runs, so reaching 07:05 afterwards must not
        // start the vibrator.
        controller.pause().stop().destroy();

        DateTimeUtils.setCurrentMillisFixed(SEVEN.withTime(7, 5, 0, 0).getMillis());
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(vibrator()).isVibrating());
    }

    @Test
    public void theWristbandsButtonSnoozesOrStopsOnlyItsOwnAlarm() {
        // Snooze is switched off in the stored settings before the screen opens, which hides the
        // snooze button.
        Settings settings = VibioStore.getInstance().getSettings(context);
        settings.setSnoozeEnabled(false);
        VibioStore.getInstance().putSavedSettings(context, settings);
        open(2);
        assertEquals(View.GONE, activity.findViewById(R.id.alarm_active_snooze_button).getVisibility());
        // Alarm 2 has the Silent sound, so the first player is not playing while the vibrator
        // runs.
        assertFalse(players.get(0).isPlaying());
        assertTrue(shadowOf(vibrator()).isVibrating());

        // A press tagged for alarm 1 is ignored while alarm 2 rings. For alarm 2, a second value
        // of 9 brings up the snooze text and 0 finishes the screen.
        wristband.pressButton(1, 0);
        idleMainLooper();
        assertFalse(activity.isFinishing());

        wristband.pressButton(2, 9);
        idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.snooze_next_alarm_text).getVisibility());

        wristband.pressButton(2, 0);
        idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
