/*
 * Drives the alarm screen against the simulated wristband and checks a full sync. Afterwards the
 * connection icon, the wristband's time, its alarm list and settings, the battery icon and the
 * pending deletions all match the phone. Later edits on the alarm and settings screens must also
 * reach the wristband, and the command queue must keep a fixed order. With no bonded wristband,
 * the sync warning shows and a new scan begins. syncedAlarmScreen waits on wall-clock time because
 * part of the sync runs on a timer thread outside the main looper.
 */
package com.zenvovan.vibiolegacy;

import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.alarm;
import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenvovan.vibiolegacy.alarm.AlarmActivity;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.bluetooth.command.AlarmModel;
import com.zenvovan.vibiolegacy.bluetooth.command.BatteryCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.CommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.DeleteAlarmCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.SettingsCommandModel;
import com.zenvovan.vibiolegacy.host.Host;
import com.zenvovan.vibiolegacy.host.Wristband;
import com.zenvovan.vibiolegacy.menu.SettingsActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VibioSyncTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the alarm screen and lets the wristband connect, bind, take the time and sync. */
    public static AlarmActivity syncedAlarmScreen() {
        Host.bindRealBluetoothService();
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        // A second pass runs whatever the first pass posted to the looper.
        idleMainLooper();
        idleMainLooper();
        // The app sets the wristband's time two seconds after binding, on a timer thread; the
        // sync follows it.
        long deadline = System.currentTimeMillis() + 15000;
        // Polls until a sync time is stored or 15 s of wall-clock time have gone by. Sleeping lets
        // the timer thread run, and each idle then handles what it posted to the main looper. On
        // timeout the screen is returned unsynced, and the caller's assertions fail.
        while (VibioStore.getInstance().getLastSyncedTime(activity) == null && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so the test fails instead of going on
                // polling.
                throw new IllegalStateException(e);
            }
            idleMainLooper();
        }
        // These extra passes let work queued right after the sync time was stored, such as view
        // updates, finish before the caller checks anything.
        for (int i = 0; i < 5; i++) {
            idleMainLooper();
        }
        return activity;
    }

    private static int icon(AlarmActivity activity, int id) {
        // Returns the resource id the ImageView's drawable was loaded from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theAlarmScreenSyncsTheWristbandWithThePhone() {
        store(alarm(1, 7, 5), alarm(2, 9, 30));
        VibioStore.getInstance().putAlarmsToDelete(context, Arrays.asList(alarm(5, 0, 0)));
        Wristband wristband = new Wristband().bonded();
        // The wristband starts with alarm 7, which the phone does not know, and alarm 5, which the
        // phone has queued for deletion. After the sync, only the phone's ids 1 and 2 may be left
        // on it.
        AlarmModel unknown = new AlarmModel();
        unknown.setId(7);
        wristband.alarms.put(7, unknown);
        AlarmModel deleted = new AlarmModel();
        deleted.setId(5);
        wristband.alarms.put(5, deleted);

        AlarmActivity activity = syncedAlarmScreen();

        assertEquals(R.drawable.vibio_connected, icon(activity, R.id.vibio_connection_status_icon));
        assertTrue(wristband.bound);
        assertNotNull(wristband.timeSeconds);
        assertEquals(Arrays.asList(1, 2), Arrays.asList(wristband.alarms.keySet().toArray()));
        assertEquals(5, wristband.alarms.get(1).getMinute());
        assertEquals(8, wristband.settings.getSnoozeInterval());
        assertEquals(R.drawable.battery_two_thirds, icon(activity, R.id.vibio_battery_indicator));
        assertEquals(View.GONE, activity.findViewById(R.id.vibio_synch_warning).getVisibility());
        assertNotNull(VibioStore.getInstance().getLastSyncedTime(context));
        // The pending deletion list is empty once the wristband has dropped alarm 5.
        assertTrue(VibioStore.getInstance().getAlarmsToDelete(context).isEmpty());

        // Turning alarm 1 off and then deleting it on the alarm screen each reach the wristband,
        // leaving only alarm 2 there.
        activity.findViewById(R.id.alarm_button_off).performClick();
        idleMainLooper();
        assertFalse(wristband.alarms.get(1).isEnabled());
        activity.findViewById(R.id.alarm_button_delete_image).performClick();
        activity.findViewById(R.id.alarm_delete_confirmation_button).performClick();
        idleMainLooper();
        assertEquals(Arrays.asList(2), Arrays.asList(wristband.alarms.keySet().toArray()));

        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().findViewById(R.id.menu_settings_snooze_toggle).performClick();
        // The snooze change is checked only after the settings screen has been paused, stopped and
        // destroyed and the looper has run.
        settings.pause().stop().destroy();
        idleMainLooper();
        assertFalse(wristband.settings.isSnoozeEnable());
    }

    @Test
    public void theQueueAsksForTheBatteryThenSendsSettingsDeletionsAndAlarms() {
        store(alarm(1, 7, 5), alarm(2, 9, 30));
        VibioStore.getInstance().putAlarmsToDelete(context, Arrays.asList(alarm(5, 0, 0), alarm(6, 0, 0)));
        Host.bindRealBluetoothService();
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();

        // The queue is built without a connection. It holds one battery request, then the
        // settings, then one deletion per pending id in stored order (5, then 6), then one command
        // per saved alarm, six in all.
        List<CommandModel> queue = activity.createCommandQueue();
        assertEquals(6, queue.size());
        assertTrue(queue.get(0) instanceof BatteryCommandModel);
        assertTrue(queue.get(1) instanceof SettingsCommandModel);
        assertEquals(5, ((DeleteAlarmCommandModel) queue.get(2)).getAlarmId());
        assertEquals(6, ((DeleteAlarmCommandModel) queue.get(3)).getAlarmId());
        // The alarm commands are decoded with AlarmModel.fromBytes, so these checks also cover the
        // byte encoding.
        assertEquals(1, AlarmModel.fromBytes(queue.get(4).getBytes()).getId());
        assertEquals(30, AlarmModel.fromBytes(queue.get(5).getBytes()).getMinute());
    }

    @Test
    public void withNoWristbandAnsweringTheSyncFailsAndTheScanStartsAgain() {
        // The wristband is created but never bonded, so nothing answers the app.
        new Wristband();
        Host.bindRealBluetoothService();
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        idleMainLooper();

        assertEquals(R.drawable.vibio_not_connected, icon(activity, R.id.vibio_connection_status_icon));
        // Pushing the stored settings with no connection must leave the sync warning visible.
        activity.updateVibioSettings(VibioStore.getInstance().getSettings(context));
        idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vibio_synch_warning).getVisibility());

        // After ten seconds of looper time, exactly one LE scan callback must be registered, which
        // shows the scan was started again and not run twice.
        shadowMainLooper().idleFor(Duration.ofSeconds(10));
        idleMainLooper();
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());
    }
}
