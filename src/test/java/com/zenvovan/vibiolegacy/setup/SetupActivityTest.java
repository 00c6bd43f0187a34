/*
 * Drives SetupActivity under Robolectric from its first page to the end of setup, and to its
 * trouble pages when nothing answers. The Wristband stub plays the Bluetooth peripheral, and Host
 * binds the app's BluetoothLeService. Both are set up before the activity is built, so Bluetooth
 * is already on and a bind to the service can be answered when the activity is created. Tests find
 * their place with page(), which gives the visible flipper child's id to compare against
 * SetupViewType.viewResId, and they move on with next().
 */
package com.zenvovan.vibiolegacy.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.AlarmActivity;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.host.Host;
import com.zenvovan.vibiolegacy.host.Wristband;
import com.zenvovan.vibiolegacy.setup.adapters.SetupAdapter.SetupViewType;
import com.zenvovan.vibiolegacy.welcome.WelcomeActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {
    private Wristband wristband;
    private SetupActivity activity;

    /**
     * Each test gets a fresh wristband, service binding and activity; idling the looper runs what
     * the activity posted while it was being created, so the first page is settled before any
     * click.
     */
    @Before
    public void openSetup() {
        wristband = new Wristband();
        Host.bindRealBluetoothService();
        activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        idleMainLooper();
    }

    private int page() {
        return ((ViewFlipper) activity.findViewById(R.id.setup_view_flipper)).getCurrentView().getId();
    }

    /**
     * Clicks the red bar and drains the main looper, so the page change and anything the click
     * posted have run before the caller asserts.
     */
    private void next() {
        activity.findViewById(R.id.setup_button_red_bar).performClick();
        idleMainLooper();
    }

    @Test
    public void findsBondsAndTestsTheWristbandThenCompletesSetup() {
        // Two presses reach SWITCH_ON_VIBIO, where exactly one LE scan callback must be
        // registered; that callback is what Wristband.advertise answers.
        next();
        next();
        assertEquals(SetupViewType.SWITCH_ON_VIBIO.viewResId, page());
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());

        // The scan result and any bond broadcast are delivered on the looper, after which the page
        // is VIBIO_FOUND and the red bar reads "Connecting".
        wristband.advertise();
        idleMainLooper();
        assertEquals(SetupViewType.VIBIO_FOUND.viewResId, page());
        assertEquals("Connecting", ((TextView) activity.findViewById(R.id.setup_button_red_bar_text)).getText());

        // The found button must make the app write exactly one vibrate command, which the stub
        // counts, and then show SETUP_COMPLETE.
        activity.findViewById(R.id.setup_vibio_found_button).performClick();
        idleMainLooper();
        assertEquals(1, wristband.vibrations);
        assertEquals(SetupViewType.SETUP_COMPLETE.viewResId, page());

        next();
        assertTrue(VibioStore.getInstance().isSetupCompleted(activity));
        assertEquals(AlarmActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void troublePagesAdvanceByThemselvesWhenNoWristbandAnswers() {
        next();
        next();
        // With nothing advertising, looper time is advanced in 5-second steps. At 5 s the page is
        // NOT_WORKING and at 10 s it is STILL_NOT_WORKING. At 15 s it is still STILL_NOT_WORKING,
        // so the sequence stops on that page instead of cycling.
        shadowMainLooper().idleFor(Duration.ofSeconds(5));
        assertEquals(SetupViewType.NOT_WORKING.viewResId, page());
        shadowMainLooper().idleFor(Duration.ofSeconds(5));
        assertEquals(SetupViewType.STILL_NOT_WORKING.viewResId, page());
        shadowMainLooper().idleFor(Duration.ofSeconds(5));
        assertEquals(SetupViewType.STILL_NOT_WORKING.viewResId, page());
    }

    @Test
    public void backFromTheFirstPageReturnsToWelcome() {
        activity.findViewById(R.id.setup_button_arrow_back).performClick();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
