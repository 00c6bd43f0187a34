/*
 * Main alarm screen: it hosts an alarm fragment in a container, a side drawer menu and status
 * icons for the device connection, battery level and sync warning. On creation it turns off call
 * and message vibration settings whose permissions are missing and saves the settings back. A
 * broadcast receiver drives the rest: Bluetooth state changes and battery updates are handled from
 * any sender, device events only when CALLER_CLASS names this class, and settings pushes only when
 * it names the settings screen. Handled events chain device work through inherited calls: a time
 * update starts a sync, a successful sync queries all alarms, and the reply deletes device alarms
 * missing locally.
 */
package com.zenvovan.vibiolegacy.alarm;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.VibioServiceActivity;
import com.zenvovan.vibiolegacy.alarm.models.Alarm;
import com.zenvovan.vibiolegacy.alarm.models.Settings;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.alarm.views.BatteryStatusIndicator;
import com.zenvovan.vibiolegacy.menu.SettingsActivity;
import com.zenvovan.vibiolegacy.utils.MainMenuUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmActivity extends VibioServiceActivity {
    private static final String TAG = AlarmActivity.class.getSimpleName();
    private ImageView iconConnectionStatus;
    private BatteryStatusIndicator batteryIndicator;
    private ImageView syncIcon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        autoconnect = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_main);
        registerReceiver(receiver, createIntentFilter());
        syncIcon = (ImageView) findViewById(R.id.vibio_synch_warning);
        batteryIndicator = (BatteryStatusIndicator) findViewById(R.id.vibio_battery_indicator);
        Settings settings = VibioStore.getInstance().getSettings(getApplicationContext());
        // A setting that needs a permission the app lacks is switched off; the settings are then
        // saved on every creation, even when nothing changed.
        if (settings.isVibrateOnCall() && !hasReadPhoneStatePermission()) {
            settings.setVibrateOnCall(false);
        }
        if (settings.isVibrateOnMessage() && !hasSmsPermission()) {
            settings.setVibrateOnMessage(false);
        }
        VibioStore.getInstance().putSavedSettings(getApplicationContext(), settings);
        setupMenu();
    }

    public void setupMenu() {
        MainMenuUtil.setupMainMenu(this, (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer absorbs the back press; only with the drawer closed does the activity go
        // back.
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshed on every start from the current connection state.
        iconConnectionStatus = (ImageView) findViewById(R.id.vibio_connection_status_icon);
        if (isConnected()) {
            iconConnectionStatus.setImageDrawable(getResources().getDrawable(R.drawable.vibio_connected));
        } else {
            iconConnectionStatus.setImageDrawable(getResources().getDrawable(R.drawable.vibio_not_connected));
        }

        // openFragment adds rather than replaces, so the alarm fragment is added only while the
        // container is empty; otherwise a restart or a restored fragment would stack a second
        // copy.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            openFragment(new AlarmFragment(), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Runs after the receiver is unregistered, so no connection event reaches this screen
        // during cleanup.
        cleanupVibioService();
    }

    /**
     * Open new fragment.
     *
     * @param newFrag      the fragment we want open.
     * @param addToBackStk true if we want to add to the stack false otherwise.
     */
    public void openFragment(Fragment newFrag, boolean addToBackStk) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // add keeps any fragment already in the container underneath the new one; with
        // addToBackStk a back press removes only the new fragment.
        transaction.add(R.id.container, newFrag);
        if (addToBackStk) {
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The sender's class name; it decides below which events this screen acts on.
            String caller = intent.getStringExtra("CALLER_CLASS");

            if (action == null) {
                Log.e(TAG, "Got broadcast event with null-action");
                return;
            }
            // Bluetooth adapter changes are handled without any caller check.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equalsIgnoreCase(action)) {

                // Turning on restarts scanning, turning off marks the device disconnected, and the
                // intermediate states are ignored.
                if (BluetoothAdapter.STATE_ON == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                    restartScanning();
                } else if (BluetoothAdapter.STATE_OFF == intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                    iconConnectionStatus.setImageDrawable(getResources().getDrawable(R.drawable.vibio_not_connected));
                }

            } else {
                // Battery updates are applied for any caller, and the caller check below still
                // runs for them; missing extras arrive as -1.
                if ("ACTION_BATTERY_UPDATE".equalsIgnoreCase(action)) {
                    int level = intent.getIntExtra("EXTRA_BATTERY_LEVEL", -1);
                    int chargingStatus = intent.getIntExtra("EXTRA_BATTERY_CHARGING_STATUS", -1);
                    batteryIndicator.updateRunningAverage(level, chargingStatus);

                }
                if (caller == null) {
                    Log.e(TAG, "Got broadcast event with null-caller");
                } else if (caller.equalsIgnoreCase(TAG)) {
                    switch (action) {
                        case "ACTION_GATT_CONNECTED":
                            iconConnectionStatus.setImageDrawable(getResources().getDrawable(R.drawable.vibio_connected));
                            Log.i(TAG, "Device connected");
                            bind(true);
                            break;
                        case "ACTION_GATT_DISCONNECTED":
                            iconConnectionStatus.setImageDrawable(getResources().getDrawable(R.drawable.vibio_not_connected));
                            Log.i(TAG, "Device disconnected");
                            // -1 for both level and charging status matches the defaults of a
                            // battery update without extras.
                            batteryIndicator.updateRunningAverage(-1, -1);
                            break;
                        case "ACTION_BIND":
                            Log.i(TAG, "Bind app success");
                            // Runs updateVibioTime after 2000 ms on a new timer thread, after both
                            // bind success and bind failure. The timer then ends its thread.
                            final Timer timer = new Timer();
                            timer.schedule(
                                    new TimerTask() {
                                        @Override
                                        public void run() {
                                            updateVibioTime();
                                            timer.cancel();
                                        }
                                    },
                                    2000
                            );
                            break;
                        case "ACTION_BIND_FAILED":
                            Log.i(TAG, "Bind app failed");
                            final Timer failedTimer = new Timer();
                            failedTimer.schedule(
                                    new TimerTask() {
                                        @Override
                                        public void run() {
                                            updateVibioTime();
                                            failedTimer.cancel();
                                        }
                                    },
                                    2000
                            );
                            break;
                        case "SCAN_TIMEOUT":
                            iconConnectionStatus.setImageDrawable(getResources().getDrawable(R.drawable.vibio_not_connected));
                            Log.i(TAG, "Scan timed out...");
                            // Each scan timeout starts a new scan, so scanning keeps restarting as
                            // long as timeouts arrive.
                            restartScanning();
                            break;
                        case "ACTION_VIBIO_TIME_UPDATED":
                            syncVibio();
                            break;
                        case "ACTION_ALL_ALARMS_UPDATE":
                            // Every id the device reports that no locally saved alarm has is
                            // deleted: device ids [1, 2, 5] against local ids [1, 2] delete only
                            // 5.
                            List<Integer> allAlarmIds = intent.getIntegerArrayListExtra("EXTRA_ALL_ALARM_IDS");
                            List<Alarm> locallySavedAlarms = VibioStore.getInstance().getSavedAlarms(getApplicationContext());
                            List<Alarm> alarmsToDelete = new ArrayList<>();

                            for (Integer id : allAlarmIds) {
                                boolean alarmIsLocallySaved = false;
                                for (Alarm savedAlarm : locallySavedAlarms) {
                                    if (savedAlarm.getId() == id) alarmIsLocallySaved = true;
                                }
                                if (!alarmIsLocallySaved) {
                                    // Deletion is requested with placeholder alarms carrying only
                                    // the id; a repeated id in the reply yields one placeholder
                                    // per occurrence.
                                    Alarm alarmToDelete = new Alarm();
                                    alarmToDelete.setId(id);
                                    alarmsToDelete.add(alarmToDelete);
                                }
                            }
                            // No delete request is made when every reported id is saved locally or
                            // the reply is empty.
                            if (alarmsToDelete.size() > 0) {
                                deleteAlarms(alarmsToDelete);
                            }
                            break;
                        case "ACTION_VIBIO_SYNCED":
                            syncIcon.setVisibility(View.GONE);
                            // A successful sync records its time and empties the stored list of
                            // alarms to delete before asking the device for its full alarm list.
                            VibioStore.getInstance().setLastSyncedTime(getApplicationContext());
                            List<Alarm> storedAlarmsToDelete = VibioStore.getInstance().getAlarmsToDelete(getApplicationContext());
                            // The list is cleared and written back rather than dropped, so the
                            // store holds an empty list afterwards.
                            storedAlarmsToDelete.clear();
                            VibioStore.getInstance().putAlarmsToDelete(getApplicationContext(), storedAlarmsToDelete);
                            queryForAllAlarms();
                            break;
                        case "ACTION_VIBIO_SYNC_FAILED":
                            // A failed sync only shows the warning; the stored deletions are kept
                            // for the next sync.
                            syncIcon.setVisibility(View.VISIBLE);
                            break;

                    }
                } else if (caller.equalsIgnoreCase(SettingsActivity.class.getSimpleName())) {
                    switch (action) {
                        case "UPDATE_SETTINGS":
                            // The settings screen's change is read back from the store and sent on
                            // with updateVibioSettings; other actions from that caller are
                            // ignored.
                            Settings settings = VibioStore.getInstance().getSettings(getApplicationContext());
                            updateVibioSettings(settings);
                            break;
                    }
                }
            }
        }
    };
}
