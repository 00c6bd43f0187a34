/*
 * Finds a device named "vibio" in any letter case and prefers one that is already bonded: a start
 * reports a bonded match at once, and otherwise runs a legacy LE scan. That scan ends on the first
 * advertisement with the name, or after ten seconds. The scan callback, the timeout runnable and
 * the start/stop path share the handler, the scanning flag and the device field, so a stop cancels
 * the pending timeout before it stops the adapter scan. Results go to the Callback given at
 * construction.
 */
package com.zenvovan.vibiolegacy.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.util.Set;

public class VibioDeviceScanner {

    public static final String VIBIO_DEVICE_NAME = "vibio";
    private static final String TAG = VibioDeviceScanner.class.getSimpleName();

    private static final int SCAN_PERIOD = 10_000;

    private Callback callback;
    /**
     * Set only on start, from the bonded list; a scan hit does not fill it, and the timeout
     * reports onScanTimeout only while it is null.
     */
    private BluetoothDevice device;

    private boolean scanning;
    /**
     * new Handler() binds to the starting thread's Looper, so the timeout runs there; it is
     * cleared on stop and on a bonded match.
     */
    private Handler scannerHandler;

    public VibioDeviceScanner(Callback callback) {
        this.callback = callback;
    }

    private static BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * A null device name never matches, since equalsIgnoreCase(null) is false; the scan and bonded
     * lookups use the same test.
     */
    public static boolean existBondedVibioDevice() {
        BluetoothAdapter mAdapter = getBluetoothAdapter();
        Set<BluetoothDevice> pairedBleDevices = mAdapter.getBondedDevices();

        for (BluetoothDevice btDevice : pairedBleDevices) {
            if (VIBIO_DEVICE_NAME.equalsIgnoreCase(btDevice.getName())) {
                return true;
            }
        }
        return false;
    }

    private void setDeviceScanActive(final boolean enable) {
        // A bonded match skips scanning entirely and is reported at once, after any timeout and
        // scan left from an earlier start are cleared.
        if (enable) {
            device = getDeviceIfPaired();
            if (device != null) {
                if (scannerHandler != null) {
                    scannerHandler.removeCallbacks(scanTimeoutRunnable);
                    scannerHandler = null;
                }
                scanning = false;
                getBluetoothAdapter().stopLeScan(bleScanCallback);
                callback.onVibioDeviceFound(device);
            } else {
                BluetoothAdapter mAdapter = getBluetoothAdapter();

                // Stops scanning after a pre-defined scan period. A timeout left from a scan that
                // is still running is dropped first, since the new handler cannot remove it.
                if (scannerHandler != null) {
                    scannerHandler.removeCallbacks(scanTimeoutRunnable);
                }
                scannerHandler = new Handler();
                scannerHandler.postDelayed(scanTimeoutRunnable, SCAN_PERIOD);
                this.scanning = true;

                mAdapter.startLeScan(bleScanCallback);
            }
        } else {
            if (scannerHandler != null) {
                scannerHandler.removeCallbacks(scanTimeoutRunnable);
                scannerHandler = null;
            }
            scanning = false;
            getBluetoothAdapter().stopLeScan(bleScanCallback);
        }
    }

    private BluetoothDevice getDeviceIfPaired() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        Set<BluetoothDevice> pairedBleDevices = adapter.getBondedDevices();
        for (BluetoothDevice btDevice : pairedBleDevices) {
            if (VIBIO_DEVICE_NAME.equalsIgnoreCase(btDevice.getName())) {
                return btDevice;
            }
        }
        return null;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void stopScanning() {
        setDeviceScanActive(false);
    }

    public void startScanning() {
        setDeviceScanActive(true);
    }

    /**
     * Stopping first cancels the old timeout and handler, so the fresh start posts the only
     * pending timeout.
     */
    public void restartScanning() {
        stopScanning();
        startScanning();
    }

    public boolean isBluetoothEnabled() {
        return getBluetoothAdapter().isEnabled();
    }

    /**
     * Fires SCAN_PERIOD ms after a start that found no bonded device; it reports a timeout only if
     * device is still null, then stops the adapter scan.
     */
    private Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            scanning = false;

            if (device == null) {
                callback.onScanTimeout();
            }
            getBluetoothAdapter().stopLeScan(bleScanCallback);
        }
    };

    private BluetoothAdapter.LeScanCallback bleScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice btDevice, int rssi, byte[] scanRecord) {
                    // The scan is stopped before anything else, which also removes the pending
                    // timeout, so no timeout follows a hit.
                    if (VIBIO_DEVICE_NAME.equalsIgnoreCase(btDevice.getName())) {
                        setDeviceScanActive(false);

                        BluetoothDevice deviceIfPaired = getDeviceIfPaired();
                        // Do not call out to UI if device as already paired
                        boolean differentFromPaired = deviceIfPaired == null || !btDevice.getAddress().equals(deviceIfPaired.getAddress());

                        // A hit whose address equals the bonded device's is dropped here; that
                        // device is reported on the next start instead.
                        if (differentFromPaired && callback != null) {
                            callback.onVibioDeviceFound(btDevice);
                        }
                    }
                }
            };

    public interface Callback {
        void onVibioDeviceFound(BluetoothDevice device);

        void onScanTimeout();
    }
}
