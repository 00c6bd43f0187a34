/*
 * Tests WelcomeActivity's carousel dots, its buy and try buttons, the order of prompts behind its
 * set-up button, and the permission it asks for when opened. The @Before builds the activity
 * through resume and consumes every start request made so far. Each getNextStartedActivity in a
 * test therefore returns what that test's own click or lifecycle step started. The set-up button
 * is pressed repeatedly, with one more condition met before each press, to show which prompt comes
 * next.
 */
package com.zenvovan.vibiolegacy.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.AlarmActivity;
import com.zenvovan.vibiolegacy.setup.SetupActivity;
import com.zenvovan.vibiolegacy.utils.MainMenuUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private WelcomeActivity activity;
    private ShadowActivity shadow;

    @Before
    public void openWelcome() {
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadow = shadowOf(activity);
        // Without this drain, the first assertion in each test would read an intent from onResume
        // and not from its own click.
        while (shadow.getNextStartedActivity() != null) {
            // drops what onResume asked for
        }
    }

    @Test
    public void swipingTheCarouselLightsItsDot() {
        ((ViewPager) activity.findViewById(R.id.welcome_img_carousel)).setCurrentItem(2);

        // After moving the pager to item 2, the indicator must hold three dots. Only index 2 may
        // be created from the solid drawable and indexes 0 and 1 from the translucent one, as read
        // back through each drawable's creating resource id.
        LinearLayout dots = activity.findViewById(R.id.welcome_img_carousel_indicator);
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            int expected = i == 2 ? R.drawable.circle_solid_white : R.drawable.circle_solid_white_translucent;
            assertEquals(expected, shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tryTheAppOpensTheAlarmScreenAndBuyTheRetailers() {
        // Buy must open the same RETAILERS_LINK that the main menu's buy entry opens, and try must
        // start AlarmActivity and finish the welcome screen.
        activity.findViewById(R.id.button_buy_vibio).performClick();
        Intent buy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(MainMenuUtil.RETAILERS_LINK, buy.getDataString());

        activity.findViewById(R.id.button_try_the_app).performClick();
        assertEquals(AlarmActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void setUpAsksForBluetoothThenLocationThenOpensSetup() {
        // With the adapter not enabled, the first press asks the system to enable Bluetooth.
        activity.findViewById(R.id.button_setup_vibio).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadow.getNextStartedActivity().getAction());

        // Once Bluetooth and the GPS provider are on, the press becomes a runtime permission
        // request for coarse location. Robolectric records it both as a started
        // REQUEST_PERMISSIONS intent and as the last requested permission.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.button_setup_vibio).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadow.getLastRequestedPermission().requestedPermissions[0]);

        // With coarse location granted, no prompt is left, and the third press starts
        // SetupActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.findViewById(R.id.button_setup_vibio).performClick();
        assertEquals(SetupActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openingAsksForTheFirstPermissionNotYetGranted() {
        // Only READ_PHONE_STATE is granted before opening, and a newly built activity then asks
        // for RECEIVE_SMS. A second activity is built because the @Before one resumed before these
        // grants were made.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowActivity opened = shadowOf(welcome.get());
        assertEquals(Manifest.permission.RECEIVE_SMS, opened.getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        // Pausing and resuming reruns the check on the same activity; with RECEIVE_SMS now
        // granted, the request moves on to ACCESS_COARSE_LOCATION.
        welcome.pause().resume();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, opened.getLastRequestedPermission().requestedPermissions[0]);
    }
}
