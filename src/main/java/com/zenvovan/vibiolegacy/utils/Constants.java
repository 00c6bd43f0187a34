/*
 * Shared compile-time constants: feature switches, step button labels, alarm repeat-day labels,
 * broadcast action names, request codes and intent extra keys. Every field except ALL_REPEAT_DAYS
 * is a static final primitive or String literal, so the compiler copies the value into each class
 * that uses it. A changed value therefore takes effect in those classes only after they are
 * recompiled.
 */
package com.zenvovan.vibiolegacy.utils;

import java.util.Arrays;
import java.util.List;

public class Constants {
    /**
     * Compile-time constants, so an if statement guarded by one of them is resolved when the
     * calling class is compiled.
     */
    public static final boolean SNOOZING_ENABLED = true;
    public static final boolean WEEKDAYS_ENABLED = true;

    /**
     * Plain string literals rather than string resources, so they read the same under every device
     * locale.
     */
    public static final String BUTTON_NEXT = "Next";
    public static final String BUTTON_SEARCHING = "Searching";
    public static final String BUTTON_CONNECTING = "Connecting";
    public static final String BUTTON_FINISHING = "Finishing up";
    public static final String BUTTON_DONE = "Done";

    // Repeat days
    public static final String EVERY_SUNDAY = "Every Sunday";
    public static final String EVERY_MONDAY = "Every Monday";
    public static final String EVERY_TUESDAY = "Every Tuesday";
    public static final String EVERY_WEDNESDAY = "Every Wednesday";
    public static final String EVERY_THURSDAY = "Every Thursday";
    public static final String EVERY_FRIDAY = "Every Friday";
    public static final String EVERY_SATURDAY = "Every Saturday";

    /**
     * Sunday comes first, so index 0 is Sunday and index 6 is Saturday. Arrays.asList gives a
     * fixed-size list. set replaces an element for every user of this shared field, while add or
     * remove throws UnsupportedOperationException.
     */
    public static final List<String> ALL_REPEAT_DAYS = Arrays.asList(EVERY_SUNDAY, EVERY_MONDAY,
            EVERY_TUESDAY, EVERY_WEDNESDAY, EVERY_THURSDAY, EVERY_FRIDAY, EVERY_SATURDAY);
    /**
     * Intent actions and equality checks match on the string value, not the field name.
     * ACTION_SCAN_TIMEOUT holds "SCAN_TIMEOUT" and ACTION_VIBRATE holds "VIBRATE", so code
     * comparing against a literal must use those values.
     */
    public static final String ACTION_SCAN_TIMEOUT = "SCAN_TIMEOUT";
    public static final String ACTION_GATT_CONNECTING = "ACTION_GATT_CONNECTING";
    public static final String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
    public static final String ACTION_BIND = "ACTION_BIND";
    public static final String ACTION_BIND_FAILED = "ACTION_BIND_FAILED";
    public static final String ACTION_VIBIO_SYNCED = "ACTION_VIBIO_SYNCED";
    public static final String ACTION_VIBRATE = "VIBRATE";
    public static final String ACTION_ALARM_SNOOZED = "ACTION_ALARM_SNOOZED";
    public static final String ACTION_ALARM_FAILED = "ACTION_ALARM_FAILED";
    public static final String ACTION_ALARM_UPDATED = "ACTION_ALARM_UPDATED";
    public static final String ACTION_ALARM_UPDATE_FAILED = "ACTION_ALARM_UPDATE_FAILED";
    public static final String ACTION_ALARM_DELETED = "ACTION_ALARM_DELETED";
    public static final String ACTION_ALARM_DELETE_FAILED = "ACTION_ALARM_DELETE_FAILED";
    public static final String ACTION_ALARM_STOPPED = "ACTION_ALARM_STOPPED";
    public static final String ACTION_SETTINGS_UPDATED = "ACTION_SETTINGS_UPDATED";
    public static final String ACTION_SETTINGS_UPDATE_FAILED = "ACTION_SETTINGS_UPDATE_FAILED";
    public static final String ACTION_BATTERY_UPDATE = "ACTION_BATTERY_UPDATE";
    public static final String ACTION_VIBIO_TIME_UPDATED = "ACTION_VIBIO_TIME_UPDATED";
    public static final String ACTION_VIBIO_SYNC_FAILED = "ACTION_VIBIO_SYNC_FAILED";
    public static final String ACTION_ALL_ALARMS_UPDATE = "ACTION_ALL_ALARMS_UPDATE";
    public static final String UPDATE_SETTINGS = "UPDATE_SETTINGS";

    // Permission Request Constants
    public static final int REQUEST_ENABLE_BT = 1;
    public static final int PERMISSION_REQUEST_COARSE_LOCATION = 99;
    public static final int REQUEST_READ_PHONE_STATE = 11;
    public static final int REQUEST_RECEIVED_SMS_PERMISSION = 22;
    // Intent Extras
    public static final String EXTRA_ALL_ALARM_IDS = "EXTRA_ALL_ALARM_IDS";
    /**
     * The sender and the reader of an intent must use the same key string for the extra to be
     * found.
     */
    public static final String EXTRA_BATTERY_LEVEL = "EXTRA_BATTERY_LEVEL";
    public static final String EXTRA_BATTERY_CHARGING_STATUS = "EXTRA_BATTERY_CHARGING_STATUS";
    public static final String CALLER_CLASS = "CALLER_CLASS";
}
