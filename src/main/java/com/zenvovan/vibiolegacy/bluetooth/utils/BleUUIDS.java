/*
 * Collects the Bluetooth LE service and characteristic UUIDs the app addresses. It also offers a
 * helper that writes a discovered GATT service tree to the log, one line per service and one per
 * characteristic.
 */
package com.zenvovan.vibiolegacy.bluetooth.utils;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import java.util.List;
import java.util.UUID;

public class BleUUIDS {
    /**
     * The constants in this first group are kept as strings, to be compared with toString() output
     * or parsed where they are used.
     */
    public static final String UUID_BATTERY_SERVICE = "0000180f-0000-1000-8000-00805f9b34fb";
    public static final String UUID_BATTERY_CHARACTERISTIC = "00002a19-0000-1000-8000-00805f9b34fb";
    public static final String UUID_TIME_SERVICE = "00001805-0000-1000-8000-00805f9b34fb";
    public static final String UUID_TIME_CHARACTERISTIC = "00002a14-0000-1000-8000-00805f9b34fb";
    public static final String SERIAL_NUMBER_CHARACTERISTIC = "00002a25-0000-1000-8000-00805f9b34fb";
    public static final String HARDWARE_NUMBER_CHARACTERISTIC = "00002a27-0000-1000-8000-00805f9b34fb";
    public static final String SOFTWARE_VERSION_CHARACTERISTIC = "00002a28-0000-1000-8000-00805f9b34fb";
    public static final String VERSION_SERVICE = "0000180a-0000-1000-8000-00805f9b34fb";

    /**
     * The constants in this group are parsed into UUID objects once, when the class loads. A
     * malformed string here would make UUID.fromString throw during class initialisation, so the
     * class could not load.
     */
    public static final UUID COMMAND_SERVICE = UUID.fromString("00002010-0000-1000-8000-00805f9b34fb");
    public static final UUID COMMAND_CHARACTERISTIC = UUID.fromString("00001092-0000-1000-8000-00805f9b34fb");
    public static final UUID SET_TIME_CHARACTERISTIC = UUID.fromString("00001093-0000-1000-8000-00805f9b34fb");
    /**
     * Holds the same value as COMMAND_CHARACTERISTIC, so a lookup by either constant finds the
     * same characteristic.
     */
    public static final UUID DELETE_ALARM_CHARACTERISTIC = UUID.fromString("00001092-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final String TAG = BleUUIDS.class.getSimpleName();

    /**
     * Logs at info level under the class name. Each service UUID is followed by the UUIDs of that
     * service's characteristics.
     */
    public static void displayGattServices(List<BluetoothGattService> gattServices) {
        // A null list returns at once, and an empty list logs nothing.
        if (gattServices == null) return;
        for (BluetoothGattService gattService : gattServices) {

            // Loops through available GATT Services.
            String uuid = gattService.getUuid().toString();
            Log.i(TAG, "Service uuid: " + uuid);

            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();

            // Loops through available Characteristics.
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                Log.i(TAG, "Characteristic uuid: " + gattCharacteristic.getUuid().toString());
            }
        }
    }

}
