/*
 * Shows and edits the stored alarm settings: snooze on/off and interval, wake-up vibration
 * strength, and vibration on incoming calls and messages. onCreate loads a Settings snapshot from
 * VibioStore, setupView fills labels and switches from it and attaches change listeners, and
 * setOnClickListeners wires the back button and two picker dialogs. Each change rereads settings
 * from VibioStore, changes one value and saves it back. Enabling call or message alerts may first
 * request a runtime permission, and onRequestPermissionsResult completes or reverts that choice.
 */
package com.zenvovan.vibiolegacy.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.BaseActivity;
import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.models.Settings;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.bluetooth.command.SettingsCommandModel;
import com.zenvovan.vibiolegacy.menu.views.SnoozeIntervalListView;
import com.zenvovan.vibiolegacy.menu.views.WakeupVibrationListView;
import com.zenvovan.vibiolegacy.utils.Constants;

public class SettingsActivity extends BaseActivity {

  private static final String TAG = "SettingsActivity";
  /**
   * Read once in onCreate and never refreshed after saves, so it only seeds the initial view
   * state.
   */
  private Settings settings;
  /**
   * Held as fields so onRequestPermissionsResult can uncheck them when a permission is refused.
   */
  private Switch callAlertToggle;
  private Switch messageAlertToggle;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    settings = VibioStore.getInstance().getSettings(this);
    setupView();
    setOnClickListeners();
  }

  @Override
  protected void onDestroy() {
    // Sent on every destroy, whether or not anything changed, with TAG under CALLER_CLASS
    // identifying this activity as the sender.
    Intent intent = new Intent("UPDATE_SETTINGS");
    intent.putExtra("CALLER_CLASS", TAG);
    sendBroadcast(intent);
    super.onDestroy();
  }

  private void setupView() {
    // Set sync time text
    String lastSyncedTime = VibioStore.getInstance().getLastSyncedTime(this);
    ((TextView) findViewById(R.id.menu_settings_last_synced)).setText(
      getResources().getString(R.string.menu_settings_last_synced, lastSyncedTime));

    // Set version text
    ((TextView) findViewById(R.id.menu_settings_version)).setText(
      getResources().getString(R.string.menu_settings_version, "1.1.7"));

    // Setup snooze section
    final LinearLayout layout = findViewById(R.id.menu_settings_snooze_section);
    final Switch snoozeToggle = findViewById(R.id.menu_settings_snooze_toggle);
    final LinearLayout snoozeInterval = findViewById(R.id.menu_settings_snooze_interval);

    layout.setVisibility(View.VISIBLE);
    setSelectedSnoozeIntervalLabel();

    // The checked state is set before the listener is attached, so loading the stored value does
    // not trigger a save.
    snoozeToggle.setChecked(settings.isSnoozeEnabled());
    updateToggleAppearance(settings.isSnoozeEnabled(), snoozeToggle);
    // The interval row is visible only while snooze is on; the listener below keeps it in step
    // with the switch.
    snoozeInterval.setVisibility(settings.isSnoozeEnabled() ? View.VISIBLE : View.GONE);

    snoozeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean checkedState) {
        updateToggleAppearance(checkedState, snoozeToggle);
        setSnoozeEnabled(checkedState);
        snoozeInterval.setVisibility(checkedState ? View.VISIBLE : View.GONE);
      }
    });

    // Setup vibration section
    setSelectedVibrationPowerLabel();

    // Setup call alerts toggle
    callAlertToggle = findViewById(R.id.menu_settings_phone_call_toggle);
    callAlertToggle.setChecked(settings.isVibrateOnCall());
    updateToggleAppearance(settings.isVibrateOnCall(), callAlertToggle);

    callAlertToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean checkedState) {
        updateToggleAppearance(checkedState, callAlertToggle);

        // Turning off always saves at once; turning on saves only if the permission is already
        // held. Otherwise the switch stays checked but nothing is stored until
        // onRequestPermissionsResult decides.
        if (hasReadPhoneStatePermission() || !checkedState) {
          setCallAlertEnabled(checkedState);
        } else {
          requestReadPhoneState();
        }
      }
    });

    // Setup message alerts toggle
    messageAlertToggle = findViewById(R.id.menu_settings_alert_messages_toggle);
    messageAlertToggle.setChecked(settings.isVibrateOnMessage());
    updateToggleAppearance(settings.isVibrateOnMessage(), messageAlertToggle);

    messageAlertToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean checkedState) {
        updateToggleAppearance(checkedState, messageAlertToggle);

        // Same rule as for calls, gated on the SMS permission.
        if (hasSmsPermission() || !checkedState) {
          setMessageAlertEnabled(checkedState);
        } else {
          requestSmsPermission();
        }
      }
    });
  }

  /**
   * Each setter rereads settings instead of using the field, so it keeps values saved by the other
   * setters and dialogs since onCreate.
   */
  private void setMessageAlertEnabled(boolean enabled) {
    Settings settings = VibioStore.getInstance().getSettings(this);
    settings.setVibrateOnMessage(enabled);
    VibioStore.getInstance().putSavedSettings(this, settings);
  }

  private void setCallAlertEnabled(boolean enabled) {
    Settings settings = VibioStore.getInstance().getSettings(this);
    settings.setVibrateOnCall(enabled);
    VibioStore.getInstance().putSavedSettings(this, settings);
  }

  private void setSnoozeEnabled(boolean enabled) {
    Settings settings = VibioStore.getInstance().getSettings(this);
    settings.setSnoozeEnabled(enabled);
    VibioStore.getInstance().putSavedSettings(this, settings);
  }

  private void setSelectedSnoozeIntervalLabel() {
    // The label formats getSnoozeMinutes into a string resource; it is refreshed after the snooze
    // dialog saves a new interval.
    Settings settings = VibioStore.getInstance().getSettings(this);
    ((TextView) findViewById(R.id.menu_settings_snooze_interval_selected)).setText(
      getString(R.string.menu_settings_snooze_interval_minutes, settings.getSnoozeMinutes()));
  }

  private void setSelectedVibrationPowerLabel() {
    // The label text comes from Settings.getVibrationPowerString for the stored power and is
    // refreshed after the vibration dialog saves.
    Settings settings = VibioStore.getInstance().getSettings(this);
    ((TextView) findViewById(R.id.menu_settings_wakeup_vibration_selected)).setText(
      settings.getVibrationPowerString(getApplicationContext(), settings.getVibratePower()));
  }

  /**
   * Checked: the thumb is tinted light red with MULTIPLY and white is drawn behind the track with
   * DST_OVER. Unchecked: thumb and track are tinted with greys using MULTIPLY. Called at setup and
   * in every listener so the look follows the state.
   */
  private void updateToggleAppearance(final boolean checkedState, Switch toggleSwitch) {
    if (checkedState) {
      toggleSwitch.getThumbDrawable().setColorFilter(
        getResources().getColor(R.color.color_light_red), PorterDuff.Mode.MULTIPLY);

      toggleSwitch.getTrackDrawable().setColorFilter(getResources().getColor(R.color.color_white),
        PorterDuff.Mode.DST_OVER);
    } else {
      toggleSwitch.getThumbDrawable().setColorFilter(
        getResources().getColor(R.color.color_light_grey), PorterDuff.Mode.MULTIPLY);

      toggleSwitch.getTrackDrawable().setColorFilter(
        getResources().getColor(R.color.color_light_grey2), PorterDuff.Mode.MULTIPLY);
    }
  }

  private void setOnClickListeners() {
    // Close activity on back button click
    ((ImageView) findViewById(R.id.menu_settings_back_button)).setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          finish();
        }
      });

    // Open vibration dialog that lets you choose the wakeup vibration strength
    final LinearLayout vibration = findViewById(R.id.menu_settings_wakeup_vibration);

    vibration.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        // Inflated with a null parent because the dialog supplies the container via setView.
        View dialogView = getLayoutInflater().inflate(R.layout.settings_vibration_dialog_view,
          null);

        final WakeupVibrationListView itemList = dialogView.findViewById(
          R.id.wakeup_vibration_list_view);

        // Preselects the stored power so the list opens on the current choice.
        itemList.updateSelectionStates(
          VibioStore.getInstance().getSettings(SettingsActivity.this).getVibratePower());

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        // Cancel button on vibration dialog
        ((Button) dialogView.findViewById(R.id.wakeup_vibration_dialog_cancel)).setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.cancel();
            }
          });

        // OK button on vibration dialog
        ((Button) dialogView.findViewById(R.id.wakeup_vibration_dialog_ok)).setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Settings settings = VibioStore.getInstance().getSettings(SettingsActivity.this);
              settings.setVibratePower(itemList.getSelectedVibrationPower());
              // Increasing vibration turns on smart vibration
              if (itemList.getSelectedVibrationPower() == SettingsCommandModel.VIBRATION_POWER_INCREASING) {
                settings.setVibrateSmart(true);
              } else {
                settings.setVibrateSmart(false);
              }
              VibioStore.getInstance().putSavedSettings(SettingsActivity.this, settings);
              setSelectedVibrationPowerLabel();
              // cancel closes the dialog here as well, after the save.
              dialog.cancel();
            }
          });
        dialog.show();
      }
    });

    // Open snooze dialog (here you pick how many minutes the snooze should last)
    final LinearLayout snoozeInterval = findViewById(R.id.menu_settings_snooze_interval);

    snoozeInterval.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.settings_snooze_dialog_view, null);

        final SnoozeIntervalListView itemList = dialogView.findViewById(
          R.id.snooze_interval_list_view);

        // The list is preselected from getSnoozeInterval, while the row label shows
        // getSnoozeMinutes.
        itemList.updateSelectionStates(
          VibioStore.getInstance().getSettings(SettingsActivity.this).getSnoozeInterval());

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        // Cancel button on snooze dialog
        ((Button) dialogView.findViewById(R.id.snooze_interval_dialog_cancel)).setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.cancel();
            }
          });

        // OK button on snooze dialog
        ((Button) dialogView.findViewById(R.id.snooze_interval_dialog_ok)).setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // With nothing selected the stored interval is kept and only the dialog closes.
              if (itemList.getSelectedSnoozeInterval() != null) {
                Settings settings = VibioStore.getInstance().getSettings(SettingsActivity.this);
                settings.setSnoozeInterval(itemList.getSelectedSnoozeInterval());
                VibioStore.getInstance().putSavedSettings(SettingsActivity.this, settings);
                setSelectedSnoozeIntervalLabel();
              }
              dialog.cancel();
            }
          });
        dialog.show();
      }
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {

    // An empty grantResults, as after an interrupted request, counts as refused.
    boolean permissionGranted = (grantResults.length > 0
      && grantResults[0] == PackageManager.PERMISSION_GRANTED);

    // Request codes other than these two are ignored.
    switch (requestCode) {
      case Constants.REQUEST_READ_PHONE_STATE:
        if (permissionGranted) {
          setCallAlertEnabled(true);
        } else {
          // Unchecking fires the toggle listener with false, which repaints the switch and saves
          // false, since that branch needs no permission. So enabling calls and then denying the
          // permission leaves the switch off and vibrateOnCall stored as false.
          callAlertToggle.setChecked(false);
        }
        break;
      case Constants.REQUEST_RECEIVED_SMS_PERMISSION:
        if (permissionGranted) {
          setMessageAlertEnabled(true);
        } else {
          // Same revert path as for calls, ending with vibrateOnMessage stored as false.
          messageAlertToggle.setChecked(false);
        }
        break;
    }
  }
}
