// Stand-in for the wristband, a device that can't be had here: it plays the Bluetooth LE peripheral
// through Robolectric's Bluetooth shadows, decodes what the app writes with the app's own protocol
// classes, keeps what it was told and answers with the notifications the app's callers expect.
package com.zenvovan.vibiolegacy.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zenvovan.vibiolegacy.bluetooth.command.AlarmModel;
import com.zenvovan.vibiolegacy.bluetooth.command.AllAlarmsCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.BatteryCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.BindCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.CommandPackage;
import com.zenvovan.vibiolegacy.bluetooth.command.DeleteAlarmCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.PhoneAlertCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.SettingsCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.SnoozeCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.command.VibrateCommandModel;
import com.zenvovan.vibiolegacy.bluetooth.scanner.VibioDeviceScanner;
import com.zenvovan.vibiolegacy.bluetooth.utils.BleUUIDS;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class Wristband {
    public static final String ADDRESS = "C0:FF:EE:00:00:01";

    public final BluetoothDevice device;
    /** What the wristband was told, by alarm id. */
    public final Map<Integer, AlarmModel> alarms = new TreeMap<>();
    public final List<PhoneAlertCommandModel> phoneAlerts = new ArrayList<>();
    public final List<SnoozeCommandModel> snoozes = new ArrayList<>();
    public SettingsCommandModel settings;
    public Boolean bound;
    public Long timeSeconds;
    public int vibrations;
    public int batteryLevel = 80;
    public int chargingStatus = 0;

    private final Handler peripheral = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic command;

    /** Puts Bluetooth on and the wristband, unbonded, within the phone's reach. */
    public Wristband() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(VibioDeviceScanner.VIBIO_DEVICE_NAME);
        shadowOf(device).setCreatedBond(true);
        shadowOf(device).setGattConnectionInterceptor(this::onConnectGatt);
    }

    /** The wristband as a phone that finished setup knows it: already bonded. */
    public Wristband bonded() {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        return this;
    }

    /**
     * Answers a running LE scan. When the app asks for a bond in its scan callback, the bond is made
     * and the system's bond broadcast goes out, as it does on a phone.
     */
    public void advertise() {
        int before = device.getBondState();
        for (BluetoothAdapter.LeScanCallback callback :
                new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            // Every callback gets a fixed RSSI of -50 and an empty scan record, whereas a real
            // advertisement delivers its advertising data bytes.
            callback.onLeScan(device, -50, new byte[0]);
        }
        if (before != BluetoothDevice.BOND_BONDED && device.getBondState() == BluetoothDevice.BOND_BONDED) {
            bonded();
            Intent intent = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
            intent.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
            intent.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, before);
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        }
    }

    /** The wristband's button on a ringing alarm: 0 minutes stops it, more snoozes it. */
    public void pressButton(int alarmId, int minutes) {
        notifyApp(new SnoozeCommandModel(alarmId, minutes).getBytes());
    }

    private void onConnectGatt(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link());

        BluetoothGattService service = new BluetoothGattService(BleUUIDS.COMMAND_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        command = new BluetoothGattCharacteristic(BleUUIDS.COMMAND_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        command.addDescriptor(new BluetoothGattDescriptor(BleUUIDS.CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(command);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleUUIDS.SET_TIME_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(command);

        // A real peripheral answers later, after connectGatt has returned.
        peripheral.post(() -> shadow.notifyConnection(ADDRESS));
    }

    private void notifyApp(byte[] payload) {
        byte[] frame;
        try {
            frame = new CommandPackage(() -> payload).getBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        peripheral.post(() -> {
            command.setValue(frame);
            app.onCharacteristicChanged(gatt, command);
        });
    }

    /** Receives what the app writes, keeps it, confirms the write and answers queries. */
    private void receive(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (BleUUIDS.SET_TIME_CHARACTERISTIC.equals(characteristic.getUuid())) {
            timeSeconds = Long.valueOf(characteristic.getStringValue(0));
            return;
        }
        if (!CommandPackage.isValidCommandPackage(value)) {
            return;
        }
        byte[] payload = CommandPackage.stripPackagingBytes(value);
        if (AlarmModel.isAlarmModel(payload)) {
            AlarmModel alarm = AlarmModel.fromBytes(payload);
            alarms.put(alarm.getId(), alarm);
        } else if (DeleteAlarmCommandModel.isDeleteAlarmCommand(payload)) {
            alarms.remove(DeleteAlarmCommandModel.fromBytes(payload).getAlarmId());
        } else if (SettingsCommandModel.isSettingsCommandModel(payload)) {
            settings = SettingsCommandModel.fromBytes(payload);
        } else if (PhoneAlertCommandModel.isPhoneAlertModel(payload)) {
            phoneAlerts.add(PhoneAlertCommandModel.fromBytes(payload));
        } else if (BindCommandModel.isBindCommandModel(payload)) {
            bound = BindCommandModel.fromBytes(payload).isBind();
        } else if (SnoozeCommandModel.isSnoozeCommand(payload)) {
            snoozes.add(SnoozeCommandModel.fromBytes(payload));
        } else if (Arrays.equals(payload, new VibrateCommandModel().getBytes())) {
            vibrations++;
        } else if (Arrays.equals(payload, new BatteryCommandModel().getBytes())) {
            byte[] battery = new byte[8];
            battery[0] = BatteryCommandModel.COMMAND_ID;
            battery[1] = (byte) chargingStatus;
            battery[2] = (byte) batteryLevel;
            notifyApp(battery);
        } else if (AllAlarmsCommandModel.isAllAlarmsCommandModel(payload)) {
            // The reply holds four bytes per alarm, its id first, and three closing bytes.
            byte[] reply = new byte[1 + 4 * alarms.size() + 3];
            reply[0] = AllAlarmsCommandModel.COMMAND_ID;
            int offset = 1;
            for (AlarmModel alarm : alarms.values()) {
                System.arraycopy(alarm.getBytes(), 1, reply, offset, 4);
                offset += 4;
            }
            notifyApp(reply);
        }
    }

    /** Sits between the phone's GATT and the app's callback, as the air between them does. */
    private class Link extends BluetoothGattCallback {
        /**
         * Only these four callbacks are passed on to the app. Reads, MTU changes and the like fall
         * to BluetoothGattCallback's empty defaults, so unlike on a phone the app never hears of
         * them.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            receive(c);
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }
    }
}
