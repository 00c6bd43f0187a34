/*
 * Full-screen ringing screen for one saved alarm, found by the ALARM_ID extra. Creation shows a
 * greeting layout for two seconds, then the alarm layout, while sound and a looping vibration
 * start at once. A swipe on the stop button, or a matching stop broadcast, ends ringing,
 * reschedules repeating alarms and finishes the activity. The snooze button, or a matching snooze
 * broadcast, switches to a countdown layout driven by a one-second handler loop that rings again
 * when the snooze ends. The snooze count, the mode flags and the shared MediaPlayer live in fields
 * that these paths read and reset.
 */
package com.zenvovan.vibiolegacy.alarm;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.LayoutRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.VibioServiceActivity;
import com.zenvovan.vibiolegacy.alarm.models.Alarm;
import com.zenvovan.vibiolegacy.alarm.models.Settings;
import com.zenvovan.vibiolegacy.alarm.scheduling.AlarmScheduler;
import com.zenvovan.vibiolegacy.alarm.utils.AlarmAlertWakeLock;
import com.zenvovan.vibiolegacy.alarm.utils.MediaPlayerUtil;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.alarm.views.AlarmProgressCircleView;
import com.zenvovan.vibiolegacy.alarm.views.SnoozeProgressCircleView;
import com.zenvovan.vibiolegacy.alarm.views.SwipeButton;

import java.io.File;
import java.net.URI;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AlarmActiveActivity extends VibioServiceActivity {
    private static final String TAG = AlarmActiveActivity.class.getSimpleName();
    private static final long ONE_MINUTE_IN_MILLIS = 60000;
    /**
     * Multiplies the finger's drag so the stop button runs ahead of it: a 100 px drag moves it 120
     * px.
     */
    private static final float STOP_BUTTON_EXTRA_SWIPE_FACTOR = 1.2f;
    /**
     * Milliseconds the greeting layout stays before the alarm layout replaces it.
     */
    private static final int ALARM_GREETING_DURATION = 2000;
    private int alarmId;
    private Alarm activeAlarm;
    private ViewGroup insertPoint;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    /**
     * Runs the snooze countdown ticks on the thread that created the activity; onDestroy and
     * stopAndRescheduleNextAlarm clear every pending tick from it.
     */
    final Handler snoozeHandler = new Handler();
    /**
     * Snoozes taken in this ringing session; each one moves the snooze end another snooze length
     * past the alarm's minute, and a stop resets it to zero.
     */
    private int snoozeCount = 0;
    private TextView countDownText;
    private TextView snoozeNextAlarmText;
    private Button snoozeButton;
    /**
     * True from a snooze button tap until the snooze ends ringing; while set, an
     * ACTION_ALARM_SNOOZED broadcast for this alarm is ignored so the countdown is not started
     * twice.
     */
    private boolean snoozeFromApp = false;
    /**
     * Once true, the greeting timer no longer swaps the alarm layout in over the snooze countdown.
     */
    private boolean isInSnoozeMode = false;
    // When this screen began ringing, which dates the alarm's minute for snoozes after midnight.
    private final DateTime ringingSince = new DateTime();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        autoconnect = true;
        super.onCreate(savedInstanceState);

        // Must precede setContentView, because requestWindowFeature throws once content has been
        // set.
        setWindowFlags();
        setContentView(R.layout.activity_alarm_active);

        registerReceiver(receiver, createIntentFilter());

        // Falls back to 0 when the extra is missing; setActiveAlarm then matches it like any other
        // id.
        alarmId = getIntent().getIntExtra("ALARM_ID", 0);
        insertPoint = (ViewGroup) findViewById(R.id.alarm_active_view_container);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        snoozeButton = (Button) findViewById(R.id.alarm_active_snooze_button);
        if (VibioStore.getInstance().getSettings(this).isSnoozeEnabled()) {
            snoozeButton.setVisibility(View.VISIBLE);
        } else {
            snoozeButton.setVisibility(View.GONE);
        }

        // One player serves the whole screen: it is stopped and replayed for each ring and
        // released only in onDestroy.
        mediaPlayer = new MediaPlayer();

        // Must run before showActiveAlarmView, which reads activeAlarm's sound straight away.
        setActiveAlarm();
        setOnClickListeners();
        showActiveAlarmView();

        // Released only after the window flags are set and sound and vibration have started.
        AlarmAlertWakeLock.releaseCpuLock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Drops pending countdown ticks so none runs against the released player after the
        // activity is gone.
        snoozeHandler.removeCallbacksAndMessages(null);
        stopVibratePhone();

        if(mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    private void setWindowFlags() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    private void showActiveAlarmView() {
        setAlarmView(R.layout.alarm_active_greetings_view);
        // The isInSnoozeMode check keeps a snooze started during the two-second greeting from
        // being covered by the alarm layout.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(!isInSnoozeMode)
                setAlarmView(R.layout.alarm_active_view);
            }
        }, ALARM_GREETING_DURATION);

        // Stopping first resets the shared player before a new sound starts; with no alarm sound
        // only the vibration runs.
        MediaPlayerUtil.stopAlarmSound(mediaPlayer);
        if(activeAlarm.getAlarmSound() != null) {
            MediaPlayerUtil.playAlarmSound(this, mediaPlayer, activeAlarm.getAlarmSound());
        }

        vibratePhone();
    }

    private void setAlarmView(@LayoutRes int layoutId) {
        // The container holds one child: the previous layout is removed, then the new one is
        // inflated without attaching and added at index 0, filling the parent.
        insertPoint.removeAllViews();
        View activeView = LayoutInflater.from(this).inflate(layoutId, insertPoint, false);
        insertPoint.addView(activeView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if(layoutId == R.layout.alarm_active_view) {
            // Visibility is recomputed here because the snooze layout hides the button; ringing
            // again after a snooze brings it back when snooze is enabled.
            if (VibioStore.getInstance().getSettings(this).isSnoozeEnabled()) {
                snoozeButton.setVisibility(View.VISIBLE);
            } else {
                snoozeButton.setVisibility(View.GONE);
            }
            TextView activeTimeTextView = ((TextView) activeView.findViewById(R.id.alarm_active_time));
            activeTimeTextView.setText(activeAlarm.getTime());

            TextView activeLabelTextView = ((TextView) activeView.findViewById(R.id.alarm_active_label));
            activeLabelTextView.setText(activeAlarm.getLabel());

            TextView activeRepeatsTextView = ((TextView) activeView.findViewById(R.id.alarm_active_repeat_interval));
            activeRepeatsTextView.setText(activeAlarm.getRepeatIntervalString());
            ((AlarmProgressCircleView) findViewById(R.id.alarm_progress_circles)).setAlarm(activeAlarm);

            if (activeAlarm.getAlarmSound() != null && activeAlarm.getAlarmSound().isSong()) {
                String uriString = activeAlarm.getAlarmSound().getAlarmSoundUri();
                // File(URI) accepts only an absolute file: URI, so the stored song URI must have
                // that form; title and artist are filled in only while the file still exists.
                final File f = new File(URI.create(uriString));
                if (f.exists()) {
                    ((TextView) activeView.findViewById(R.id.alarm_active_song_title)).setText(activeAlarm.getAlarmSound().getAlarmSoundTitle());
                    ((TextView) activeView.findViewById(R.id.alarm_active_song_artist)).setText(activeAlarm.getAlarmSound().getAlarmSoundArtist());
                }
            }
        } else if (layoutId == R.layout.alarm_active_snooze_view) {
            snoozeButton.setVisibility(View.GONE);
            countDownText = (TextView) activeView.findViewById(R.id.alarm_active_snooze_minutes);
            // Starts at the full snooze length in minutes; the countdown ticks in snoozeAlarm
            // overwrite it each second.
            countDownText.setText(String.valueOf(getSettings().getSnoozeMinutes()));
            snoozeNextAlarmText = (TextView) findViewById(R.id.snooze_next_alarm_text);
            final DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm");
            final LocalTime now = new LocalTime();
            // Counted from the current clock: at 07:03 with 9 snooze minutes this shows 07:12.
            LocalTime nextAlarm = now.plusMinutes(getSettings().getSnoozeMinutes());
            String formattedTime = fmt.print(nextAlarm);
            snoozeNextAlarmText.setText(formattedTime);
        }
    }

    /**
     * Horizontal swipe, in raw screen pixels, that must be exceeded in either direction to stop
     * the alarm.
     */
    static final int MIN_DISTANCE = 150;
    /**
     * Raw x of the last ACTION_DOWN and ACTION_UP on the stop button.
     */
    private float x1,x2;

    private void setOnClickListeners() {
        final SwipeButton stopButton = (SwipeButton) findViewById(R.id.alarm_active_stop_button);
        stopButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = motionEvent.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = motionEvent.getRawX();
                        // Both directions count: a swipe from x 300 to 100 gives -200, whose
                        // absolute value passes 150.
                        float deltaX = x2 - x1;
                        if (Math.abs(deltaX) > MIN_DISTANCE) {
                            // The inherited two-argument snoozeAlarm gets 0 here and 1 from the
                            // snooze button, each time before the local handling runs.
                            snoozeAlarm(activeAlarm.getId(), 0);
                            stopAndRescheduleNextAlarm();
                            return true;
                        } else {
                            // Too short a swipe slides the button back to rest over 150 ms and
                            // leaves the alarm ringing.
                            stopButton.animate()
                                    .translationX(0)
                                    .setDuration(150)
                                    .start();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Follows the finger from where it went down, scaled by the extra swipe
                        // factor.
                        stopButton.setTranslationX((motionEvent.getRawX() - x1) * STOP_BUTTON_EXTRA_SWIPE_FACTOR);
                        break;
                }
                return false;
            }
        });

        snoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before the two snooze calls, so a snooze broadcast for this
                // alarm and the pending greeting timer leave the countdown alone.
                snoozeFromApp = true;
                isInSnoozeMode = true;
                snoozeAlarm(activeAlarm.getId(), 1);
                snoozeAlarm();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // this is disabled to not allow the user to end the activity
    }

    private void stopAndRescheduleNextAlarm() {
        // Resets the count and clears pending ticks before finishing, so a queued tick cannot ring
        // again after a stop.
        snoozeCount = 0;
        snoozeHandler.removeCallbacksAndMessages(null);
        scheduleNextAlarm();
        MediaPlayerUtil.stopAlarmSound(mediaPlayer);
        stopVibratePhone();
        finish();
    }

    /**
     * The snooze end is anchored to the alarm's hour and minute on the day it began ringing, not
     * to the tap time. For a 07:00 alarm with 9-minute snoozes it ends at 07:09, then 07:18,
     * however late each tap is. If that moment has already passed, the first tick rings again
     * immediately.
     */
    private void snoozeAlarm() {
        setAlarmView(R.layout.alarm_active_snooze_view);
        MediaPlayerUtil.stopAlarmSound(mediaPlayer);
        stopVibratePhone();
        // Incremented before the end is computed, so the first snooze ends one snooze length after
        // the alarm minute and the second two lengths after it.
        snoozeCount++;
        // Example: ringing began at 07:00 with 9 snooze minutes, first snooze tapped at 07:04, so
        // snoozeTime is 07:09 and millisToSnooze is 300000.
        final long originalAlarmAtWithCorrectDate = ringingSince
                .withHourOfDay(activeAlarm.getHour())
                .withMinuteOfHour(activeAlarm.getMinute())
                .withSecondOfMinute(0)
                .withMillisOfSecond(0).getMillis();
        long now = new DateTime().getMillis();
        long minutesToSnooze = getSettings().getSnoozeMinutes() * ONE_MINUTE_IN_MILLIS;
        long snoozeTime =  originalAlarmAtWithCorrectDate + (minutesToSnooze * snoozeCount);
        long millisToSnooze = snoozeTime - now;

        final SnoozeProgressCircleView snoozeView = (SnoozeProgressCircleView) findViewById(R.id.snooze_progress_circle);
        // The circle's maximum is the time left at the tap, not a full snooze length.
        snoozeView.setMaxSnoozeValue((int) millisToSnooze);
        snoozeView.setSnooze((int) millisToSnooze);

        // The first tick runs as soon as the handler reaches it; each later tick is posted 1000 ms
        // after the previous one until the snooze end is reached.
        snoozeHandler.post(new Runnable() {
            @Override
            public void run() {
                long now = new DateTime().getMillis();
                // Ringing again reuses the alarm layout, sound and vibration, and clears
                // snoozeFromApp so a later snooze broadcast is honoured; isInSnoozeMode stays set.
                if (now >= snoozeTime) {
                    setAlarmView(R.layout.alarm_active_view);
                    MediaPlayerUtil.playAlarmSound(AlarmActiveActivity.this, mediaPlayer, activeAlarm.getAlarmSound());
                    vibratePhone();
                    snoozeFromApp = false;
                    snoozeHandler.removeCallbacks(this);
                } else {
                    // The +1 counts started minutes: 270000 ms left gives 4 + 1 = 5, and 60000 ms
                    // left gives 1 + 1 = 2.
                    long minutesLeft = ((snoozeTime - now) / ONE_MINUTE_IN_MILLIS);
                    countDownText.setText(String.valueOf((int) minutesLeft + 1));
                    snoozeView.setSnooze((int) (snoozeTime - now));
                    Log.i(TAG, "Countdown to snooze: " + new DateTime().toString());
                    snoozeHandler.postDelayed(this, 1000);
                }
            }
        });
    }

    private void scheduleNextAlarm() {
        // Every repeating alarm is rescheduled from here for its next selected day.
        if (activeAlarm.isRepeats()) {
            AlarmScheduler.scheduleAlarm(getApplicationContext(), activeAlarm);
        }
    }

    private void setActiveAlarm() {
        // Scans every saved alarm; the last one with a matching id wins, and with no match
        // activeAlarm keeps its earlier value, null on first creation.
        for (Alarm alarm : VibioStore.getInstance().getSavedAlarms(this)) {
            if (alarm.getId() ==  alarmId) {
                activeAlarm = alarm;
            }
        }
    }

    private void vibratePhone() {
        // One cycle of the pattern lasts 0 + 400 + 100 + 400 + 1000 = 1900 ms before it repeats.
        long[] vibrationPattern = {0, 400, 100, 400, 1000}; //Wait 0ms, vibrate 400ms, pause 100ms, vibrate 400ms, pause 1000ms
        vibrator.vibrate(vibrationPattern, 0); // 0 means looping forever.
    }

    private void stopVibratePhone() {
        // Cancels the looping pattern; called on every stop, snooze and destroy.
        vibrator.cancel();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                Log.e(TAG, "Got broadcast event with null-action");
                return;
            }
            switch (action) {
                case "ACTION_ALARM_STOPPED":
                    // A missing ALARM_ID extra reads as -1, and any id other than this screen's
                    // alarm is ignored.
                    if (intent.getIntExtra("ALARM_ID", -1) == activeAlarm.getId()) {
                        // Ends ringing the same way as a swipe, but without the inherited
                        // two-argument snoozeAlarm call.
                        stopAndRescheduleNextAlarm();
                    }
                    break;
                case "ACTION_ALARM_SNOOZED":
                    if (intent.getIntExtra("ALARM_ID", -1) == activeAlarm.getId()) {
                        // Only snoozes started outside this screen get past this check, because a
                        // tap on the snooze button has already set snoozeFromApp.
                        if(!snoozeFromApp) {
                            isInSnoozeMode = true;
                            snoozeAlarm();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public Settings getSettings() {
        // Fetched from the store on every call instead of being kept in a field.
        return VibioStore.getInstance().getSettings(this);
    }
}
