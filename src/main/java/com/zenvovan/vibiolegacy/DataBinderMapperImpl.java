/*
 * Turns an inflated view plus a layout resource id into the matching binding class for ten
 * layouts, and answers reverse lookups from tag to layout id and from bindable property id to
 * name. getDataBinder first maps the resource id to a small local id through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the expected
 * "layout/<name>_0" string before constructing the binding. Each of the two nested holder classes
 * builds its map when first used, and collectDependencies returns one further mapper.
 */
package com.zenvovan.vibiolegacy;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.zenvovan.vibiolegacy.databinding.ActivityBluetoothScanBindingImpl;
import com.zenvovan.vibiolegacy.databinding.ActivitySetupBindingImpl;
import com.zenvovan.vibiolegacy.databinding.AlarmClockViewBindingImpl;
import com.zenvovan.vibiolegacy.databinding.AlarmProgressCirclesBindingImpl;
import com.zenvovan.vibiolegacy.databinding.AlarmRepeatItemViewBindingImpl;
import com.zenvovan.vibiolegacy.databinding.AlarmSoundDialogRingtoneListItemBindingImpl;
import com.zenvovan.vibiolegacy.databinding.AlarmSoundDialogSongListItemBindingImpl;
import com.zenvovan.vibiolegacy.databinding.MenuSettingsSnoozeIntervalItemViewBindingImpl;
import com.zenvovan.vibiolegacy.databinding.MenuSettingsWakeupVibrationItemViewBindingImpl;
import com.zenvovan.vibiolegacy.databinding.SnoozeProgressViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an unknown key, and
   * getDataBinder treats 0 as no match.
   */
  private static final int LAYOUT_ACTIVITYBLUETOOTHSCAN = 1;

  private static final int LAYOUT_ACTIVITYSETUP = 2;

  private static final int LAYOUT_ALARMCLOCKVIEW = 3;

  private static final int LAYOUT_ALARMPROGRESSCIRCLES = 4;

  private static final int LAYOUT_ALARMREPEATITEMVIEW = 5;

  private static final int LAYOUT_ALARMSOUNDDIALOGRINGTONELISTITEM = 6;

  private static final int LAYOUT_ALARMSOUNDDIALOGSONGLISTITEM = 7;

  private static final int LAYOUT_MENUSETTINGSSNOOZEINTERVALITEMVIEW = 8;

  private static final int LAYOUT_MENUSETTINGSWAKEUPVIBRATIONITEMVIEW = 9;

  private static final int LAYOUT_SNOOZEPROGRESSVIEW = 10;

  /**
   * Keyed by R.layout resource id and valued by the local ids above, presized for the ten entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bluetooth_scan, LAYOUT_ACTIVITYBLUETOOTHSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setup, LAYOUT_ACTIVITYSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarm_clock_view, LAYOUT_ALARMCLOCKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarm_progress_circles, LAYOUT_ALARMPROGRESSCIRCLES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarm_repeat_item_view, LAYOUT_ALARMREPEATITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarm_sound_dialog_ringtone_list_item, LAYOUT_ALARMSOUNDDIALOGRINGTONELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarm_sound_dialog_song_list_item, LAYOUT_ALARMSOUNDDIALOGSONGLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_settings_snooze_interval_item_view, LAYOUT_MENUSETTINGSSNOOZEINTERVALITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_settings_wakeup_vibration_item_view, LAYOUT_MENUSETTINGSWAKEUPVIBRATIONITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.snooze_progress_view, LAYOUT_SNOOZEPROGRESSVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an unlisted layout id yields 0, skips the block, and the method returns null
    // instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A listed layout whose root view has no tag is an error, unlike an unlisted layout, which
      // just gives null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case builds its binding only on the exact tag; there is no default case, but every
      // local id put into the lookup has a case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBLUETOOTHSCAN: {
          // The tag must equal this string exactly; a view matched by layout id but carrying any
          // other tag throws.
          if("layout/activity_bluetooth_scan_0".equals(tag)) {
            return new ActivityBluetoothScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bluetooth_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETUP: {
          if("layout/activity_setup_0".equals(tag)) {
            return new ActivitySetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMCLOCKVIEW: {
          if("layout/alarm_clock_view_0".equals(tag)) {
            return new AlarmClockViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_clock_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMPROGRESSCIRCLES: {
          if("layout/alarm_progress_circles_0".equals(tag)) {
            return new AlarmProgressCirclesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_progress_circles is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMREPEATITEMVIEW: {
          if("layout/alarm_repeat_item_view_0".equals(tag)) {
            return new AlarmRepeatItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_repeat_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMSOUNDDIALOGRINGTONELISTITEM: {
          if("layout/alarm_sound_dialog_ringtone_list_item_0".equals(tag)) {
            return new AlarmSoundDialogRingtoneListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_sound_dialog_ringtone_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMSOUNDDIALOGSONGLISTITEM: {
          if("layout/alarm_sound_dialog_song_list_item_0".equals(tag)) {
            return new AlarmSoundDialogSongListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_sound_dialog_song_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUSETTINGSSNOOZEINTERVALITEMVIEW: {
          if("layout/menu_settings_snooze_interval_item_view_0".equals(tag)) {
            return new MenuSettingsSnoozeIntervalItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_settings_snooze_interval_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUSETTINGSWAKEUPVIBRATIONITEMVIEW: {
          if("layout/menu_settings_wakeup_vibration_item_view_0".equals(tag)) {
            return new MenuSettingsWakeupVibrationItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_settings_wakeup_vibration_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SNOOZEPROGRESSVIEW: {
          if("layout/snooze_progress_view_0".equals(tag)) {
            return new SnoozeProgressViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for snooze_progress_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. When the layout is listed and the tag is present,
      // the method still falls through to null, as it does for unlisted layouts.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of the tag check in getDataBinder: a known tag gives its R.layout id, while a null
    // or unknown tag gives 0, the same no-match value.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so 9 gives viewModel but 14 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The one listed dependency is the mapper from the data binding library's base adapters
    // package.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Mirrors BR: each id here must map to the name of the BR constant with that value, for example
   * BR.viewModel is 9 and 9 maps to viewModel.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(15);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "alarmSoundTitle");
      sKeys.put(2, "snoozeIntervalString");
      sKeys.put(3, "label");
      sKeys.put(4, "minute");
      sKeys.put(5, "hour");
      sKeys.put(6, "repeatIntervalString");
      sKeys.put(7, "snoozeIntervalChecked");
      sKeys.put(8, "repeatInterval");
      sKeys.put(9, "viewModel");
      sKeys.put(10, "checked");
      sKeys.put(11, "vibrationPowerString");
      sKeys.put(12, "alarmSoundArtist");
      sKeys.put(13, "vibrationPowerChecked");
    }
  }

  /**
   * Each tag here must be the same string that getDataBinder compares against for that layout, or
   * getLayoutId and getDataBinder disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_bluetooth_scan_0", R.layout.activity_bluetooth_scan);
      sKeys.put("layout/activity_setup_0", R.layout.activity_setup);
      sKeys.put("layout/alarm_clock_view_0", R.layout.alarm_clock_view);
      sKeys.put("layout/alarm_progress_circles_0", R.layout.alarm_progress_circles);
      sKeys.put("layout/alarm_repeat_item_view_0", R.layout.alarm_repeat_item_view);
      sKeys.put("layout/alarm_sound_dialog_ringtone_list_item_0", R.layout.alarm_sound_dialog_ringtone_list_item);
      sKeys.put("layout/alarm_sound_dialog_song_list_item_0", R.layout.alarm_sound_dialog_song_list_item);
      sKeys.put("layout/menu_settings_snooze_interval_item_view_0", R.layout.menu_settings_snooze_interval_item_view);
      sKeys.put("layout/menu_settings_wakeup_vibration_item_view_0", R.layout.menu_settings_wakeup_vibration_item_view);
      sKeys.put("layout/snooze_progress_view_0", R.layout.snooze_progress_view);
    }
  }
}
