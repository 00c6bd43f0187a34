/*
 * Opens SettingsActivity under Robolectric and works its controls the way a user would, checking
 * both the labels on screen and the Settings that VibioStore holds afterwards. The Before method
 * records a sync time first so the last-synced label has a value, then builds the activity through
 * its full lifecycle. Dialog tests click a row, idle the main looper so the dialog shows, and find
 * its list in the latest dialog's window. Each click is followed by an idle so posted work runs
 * before the stored settings are read. Alert switch tests answer permission requests by calling
 * onRequestPermissionsResult directly.
 */
package com.zenvovan.vibiolegacy.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.models.Settings;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SettingsActivity activity;

    @Before
    public void openSettings() {
        VibioStore.getInstance().setLastSyncedTime(context);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Reads from the store on each call, so assertions see what the activity saved rather than an
     * object held by the test.
     */
    private Settings stored() {
        return VibioStore.getInstance().getSettings(context);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the list view of the dialog opened by clicking the given row; the idle lets the
     * dialog appear before ShadowDialog is asked for it.
     */
    private ViewGroup openDialog(int rowId, int listId) {
        activity.findViewById(rowId).performClick();
        idleMainLooper();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(listId);
    }

    /**
     * Each list entry is a container whose first child is the checkable text, so clicks and
     * checked state go through that child.
     */
    private static View row(ViewGroup list, int index) {
        return ((ViewGroup) list.getChildAt(index)).getChildAt(0);
    }

    private void click(View view) {
        view.performClick();
        idleMainLooper();
    }

    @Test
    public void snoozeIntervalAndVibrationAreChosenAndStored() {
        assertEquals("Last synced: " + VibioStore.getInstance().getLastSyncedTime(context), text(R.id.menu_settings_last_synced));
        assertEquals("Version 1.1.7", text(R.id.menu_settings_version));
        // Fresh settings show 5 minutes for snooze and Increasing for vibration.
        assertEquals("5 minutes", text(R.id.menu_settings_snooze_interval_selected));
        assertEquals("Increasing", text(R.id.menu_settings_wakeup_vibration_selected));

        Switch snooze = activity.findViewById(R.id.menu_settings_snooze_toggle);
        // Turning snooze off is saved at once and hides the interval row; turning it back on
        // restores both.
        snooze.setChecked(false);
        assertFalse(stored().isSnoozeEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_settings_snooze_interval).getVisibility());
        snooze.setChecked(true);
        assertTrue(stored().isSnoozeEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_settings_snooze_interval).getVisibility());

        ViewGroup intervals = openDialog(R.id.menu_settings_snooze_interval, R.id.snooze_interval_list_view);
        // Row index times 8 gives the interval code, so the default code 8 checks row 1 and row 3
        // stands for code 24, which is 9 minutes.
        assertTrue(((CheckBox) row(intervals, 1)).isChecked());
        click(row(intervals, 3));
        // Cancel discards the pick, leaving the stored code at 8.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.snooze_interval_dialog_cancel));
        assertEquals(8, stored().getSnoozeInterval());
        intervals = openDialog(R.id.menu_settings_snooze_interval, R.id.snooze_interval_list_view);
        click(row(intervals, 3));
        assertEquals("9 minutes", ((TextView) row(intervals, 3)).getText().toString());
        // OK saves the pick and updates the summary label to match.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.snooze_interval_dialog_ok));
        assertEquals(24, stored().getSnoozeInterval());
        assertEquals("9 minutes", text(R.id.menu_settings_snooze_interval_selected));

        ViewGroup powers = openDialog(R.id.menu_settings_wakeup_vibration, R.id.wakeup_vibration_list_view);
        assertTrue(((CheckBox) row(powers, 3)).isChecked());
        click(row(powers, 0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.wakeup_vibration_dialog_ok));
        // Picking Soft saves power 1 and clears the smart flag; picking Increasing again sets the
        // flag back.
        assertEquals(1, stored().getVibratePower());
        assertFalse(stored().isVibrateSmart());
        assertEquals("Soft", text(R.id.menu_settings_wakeup_vibration_selected));
        powers = openDialog(R.id.menu_settings_wakeup_vibration, R.id.wakeup_vibration_list_view);
        click(row(powers, 3));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.wakeup_vibration_dialog_ok));
        assertTrue(stored().isVibrateSmart());
    }

    /** The thumb's colour once its on/off transition has run. */
    private static Object thumbColour(Switch toggle) {
        // Jumping to the current state ends the switch's transition, so getCurrent returns the
        // drawable for the checked state.
        toggle.jumpDrawablesToCurrentState();
        return ((NinePatchDrawable) toggle.getThumbDrawable().getCurrent()).getPaint().getColorFilter();
    }

    @Test
    public void alertSwitchesAskForTheirPermissionAndFollowTheAnswer() {
        Switch calls = activity.findViewById(R.id.menu_settings_phone_call_toggle);
        Switch messages = activity.findViewById(R.id.menu_settings_alert_messages_toggle);
        Object onColour = thumbColour(calls);
        // Switching the call alert off is saved at once and changes the thumb's colour filter.
        calls.setChecked(false);
        assertFalse(stored().isVibrateOnCall());
        assertNotEquals(onColour, thumbColour(calls));

        // Switching it on saves nothing yet; the phone-state permission is requested first.
        calls.setChecked(true);
        assertFalse(stored().isVibrateOnCall());
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 11 belongs to the call alert, and a granted answer saves it as on.
        activity.onRequestPermissionsResult(11, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(stored().isVibrateOnCall());

        messages.setChecked(false);
        messages.setChecked(true);
        assertEquals(Manifest.permission.RECEIVE_SMS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 22 belongs to the message alert; a denied answer turns the switch back off
        // and keeps it off in the store.
        activity.onRequestPermissionsResult(22, new String[]{Manifest.permission.RECEIVE_SMS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(messages.isChecked());
        assertFalse(stored().isVibrateOnMessage());

        // With the SMS permission already granted, switching on saves at once without a new
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        messages.setChecked(true);
        assertTrue(stored().isVibrateOnMessage());
    }
}
