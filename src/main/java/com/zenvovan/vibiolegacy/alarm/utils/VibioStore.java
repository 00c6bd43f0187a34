/*
 * Stores the setup flag, the id of the alarm being edited, alarm lists, settings and a last-synced
 * text in one private shared preferences file, reached through a single instance. Lists and
 * settings are saved as Gson JSON and rebuilt on every read, so each getter returns new objects
 * and a change lasts only once the whole value is written back. Writes use apply, which updates
 * memory at once and saves to disk in the background.
 */
package com.zenvovan.vibiolegacy.alarm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvovan.vibiolegacy.alarm.models.Alarm;
import com.zenvovan.vibiolegacy.alarm.models.Settings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class is a wrapper that stores key data for the Vibio Application in shared preferences
 * and retrieves them for later use. It also allows registering on shared preference changes.
 *
 */
public class VibioStore {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static VibioStore instance = new VibioStore();

    public static VibioStore getInstance(){
        return instance;
    }

    private VibioStore(){
    }


    private static final String PREFS_VIBIO = "prefs_vibio";

    private static final String PREFS_SETUP_COMPLETED = "prefs_setup_completed";

    private static final String PREFS_EDITED_ALARM = "prefs_edited_alarm";

    public static final String PREFS_SAVED_ALARMS = "prefs_saved_alarms";

    private static final String PREFS_SAVED_SETTINGS = "prefs_saved_settings";

    private static final String PREFS_LAST_SYNCED_TIME = "prefs_last_synced_time";

    /**
     * Changing the key string would orphan data already saved under it.
     */
    private static final String PREFS_ALARMS_TO_DELETE = "prefs_alarms_to_delete";


    /**
     * Every key below lives in this one file, opened in private mode.
     */
    private SharedPreferences getSharedPreferences(Context context){
        return context.getSharedPreferences(PREFS_VIBIO,Context.MODE_PRIVATE);
    }

    public boolean isSetupCompleted(Context context){
        return getSharedPreferences(context).getBoolean(PREFS_SETUP_COMPLETED,false);
    }

    public void setSetupCompleted(Context context, boolean completed) {
        getSharedPreferences(context).edit().putBoolean(PREFS_SETUP_COMPLETED, completed).apply();
    }

    public void setEditedAlarm(Context context, int alarmId) {
        getSharedPreferences(context).edit().putInt(PREFS_EDITED_ALARM, alarmId).apply();
    }

    public void clearEditedAlarm(Context context) {
        getSharedPreferences(context).edit().remove(PREFS_EDITED_ALARM).apply();
    }

    /**
     * Gives -1 when no alarm is being edited, also after clearEditedAlarm removes the key.
     */
    public int getEditedAlarm(Context context){
        return getSharedPreferences(context).getInt(PREFS_EDITED_ALARM,-1);
    }

    /**
     * A null list is stored as the JSON literal null, which getAlarmsToDelete turns back into an
     * empty list.
     */
    public void putAlarmsToDelete(Context context, List<Alarm> alarmToDelete) {
        getSharedPreferences(context).
                edit().
                putString(PREFS_ALARMS_TO_DELETE, (new Gson()).toJson(alarmToDelete))
                .apply();
    }

    /**
     * Store the current time in the locale's short date and time format
     * @param context
     */
    public void setLastSyncedTime(Context context){
        // The text follows the default locale at save time and is returned unparsed by
        // getLastSyncedTime, which gives null until this has run once.
        String dateString = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT,SimpleDateFormat.SHORT).
                format(new Date());
        getSharedPreferences(context).edit()
                .putString(PREFS_LAST_SYNCED_TIME,dateString)
                .apply();
    }

    public String getLastSyncedTime(Context context){
        return getSharedPreferences(context).getString(PREFS_LAST_SYNCED_TIME,null);
    }

    @NonNull
    public List<Alarm> getSavedAlarms(Context context) {
        return getAlarmsFromJson(getSharedPreferences(context).
                getString(PREFS_SAVED_ALARMS,null));
    }

    @Nullable
    public Alarm getAlarm(Context context, int alarmId) {
        List<Alarm> savedAlarms = this.getSavedAlarms(context);
        for(Alarm savedAlarm : savedAlarms){
            if(savedAlarm.getId() == alarmId)
                return savedAlarm;
        }

        return null;
    }

    @NonNull
    public Settings getSettings(Context c){
        return getSettingsFromJson(getSharedPreferences(c).
                getString(PREFS_SAVED_SETTINGS,null));
    }

    @NonNull
    public List<Alarm> getAlarmsToDelete(Context context) {
        return getAlarmsFromJson(getSharedPreferences(context).
                getString(PREFS_ALARMS_TO_DELETE,null));
    }

    @NonNull
    private List<Alarm> getAlarmsFromJson(String alarmJson){
        // A missing key gives an empty mutable list instead of null, so callers can loop or add
        // without checks.
        if(alarmJson == null)
            return new ArrayList<Alarm>();
        // The anonymous TypeToken subclass keeps the element type, so Gson builds Alarm objects
        // instead of generic maps.
        Type alarmTypeToken = new TypeToken<ArrayList<Alarm>>(){}.getType();
        List<Alarm> alarms = (new Gson()).fromJson(alarmJson,alarmTypeToken);
        // Gson returns null for input such as an empty string or the literal null, which also
        // falls back to an empty list.
        return alarms == null ? new ArrayList<Alarm>() : alarms;
    }

    private Settings getSettingsFromJson(String settingJson){
        if(settingJson == null){
            return new Settings();
        }
        Settings savedSettings = (new Gson()).fromJson(settingJson,Settings.class);
        return savedSettings == null ? new Settings() : savedSettings;
    }

    /**
     * SharedPreferences holds listeners weakly, so the caller must keep its own reference or
     * changes may stop arriving.
     */
    public void registerOnSharedPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener){
        getSharedPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener){
        getSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Replaces the entire stored list, so an alarm left out of alarmToUpdate is dropped from
     * storage.
     */
    public void putSavedAlarms(Context context, List<Alarm> alarmToUpdate) {
        getSharedPreferences(context).
                edit().
                putString(PREFS_SAVED_ALARMS, (new Gson()).toJson(alarmToUpdate))
                .apply();
    }

    public void putSavedSettings(Context context, Settings settingsToSave) {
        getSharedPreferences(context).edit()
                .putString(PREFS_SAVED_SETTINGS, (new Gson()).toJson(settingsToSave))
                .apply();
    }
}
