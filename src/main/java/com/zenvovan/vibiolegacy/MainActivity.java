/*
 * Entry screen that shows nothing itself. It opens AlarmActivity when setup counts as complete and
 * WelcomeActivity otherwise, finishing itself in both cases so that going back does not return to
 * it.
 */
package com.zenvovan.vibiolegacy;

import android.content.Intent;
import android.os.Bundle;

import com.zenvovan.vibiolegacy.alarm.AlarmActivity;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.bluetooth.scanner.VibioDeviceScanner;
import com.zenvovan.vibiolegacy.welcome.WelcomeActivity;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // disable animation when opening
        overridePendingTransition(0, 0);

        if (isSetupCompleted()) {
            startActivity(new Intent(getApplicationContext(), AlarmActivity.class));
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), WelcomeActivity.class));
            finish();
        }
    }

    /**
     * With Bluetooth off the bond check is skipped, so the stored flag decides alone. With
     * Bluetooth on, having no bonded device sends the user to WelcomeActivity even after setup.
     */
    private boolean isSetupCompleted() {
        boolean setupCompleted = VibioStore.getInstance().isSetupCompleted(this);
        boolean bluetoothError = isBluetoothEnabled() && !VibioDeviceScanner.existBondedVibioDevice();
        return setupCompleted && !bluetoothError;
    }
}
