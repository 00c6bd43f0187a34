// Host-side set-up that the phone itself provides and Robolectric does not: binding to the app's
// own BluetoothLeService hands over the running service's binder, as Android does.
package com.zenvovan.vibiolegacy.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.zenvovan.vibiolegacy.bluetooth.service.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class Host {
    public static BluetoothLeService bindRealBluetoothService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BluetoothLeService.class);
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, BluetoothLeService.class), service.onBind(intent));
        return service;
    }
}
