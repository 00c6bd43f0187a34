/*
 * Checks the main menu drawer on the alarm screen. It covers opening and closing by the icon, the
 * close button and back, the exact URL each link entry opens, a rate click with no app to take it,
 * and the settings and setup entries. The screen comes from AlarmFragmentTest.openAlarmScreen, and
 * every click goes through click(), which then plays the drawer's slide so isDrawerOpen reports
 * the finished state.
 */
package com.zenvovan.vibiolegacy.utils;

import static com.zenvovan.vibiolegacy.alarm.AlarmFragmentTest.openAlarmScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.AlarmActivity;
import com.zenvovan.vibiolegacy.menu.SettingsActivity;
import com.zenvovan.vibiolegacy.welcome.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainMenuUtilTest {

    /** Clicks, then runs the frames in which the drawer slides (Robolectric draws none itself). */
    private static void click(AlarmActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle(activity);
    }

    /**
     * Steps 60 frames of 16 ms, 960 ms of looper time in all. Each step runs posted work, then
     * calls computeScroll so the drawer's scroller advances one frame.
     */
    private static void settle(AlarmActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 60; frame++) {
            shadowMainLooper().idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void theDrawerOpensClosesAndOpensEachEntry() {
        AlarmActivity activity = openAlarmScreen();
        ShadowActivity shadow = shadowOf(activity);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View menu = activity.findViewById(R.id.menu_main);

        click(activity, R.id.main_menu_icon);
        assertTrue(drawer.isDrawerOpen(menu));
        click(activity, R.id.menu_close_button);
        assertFalse(drawer.isDrawerOpen(menu));
        click(activity, R.id.main_menu_icon);
        // Back while the drawer is open must only close the drawer; isFinishing staying false
        // shows the activity itself was not closed.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(menu));
        assertFalse(activity.isFinishing());

        int[] links = {R.id.menu_help, R.id.menu_buy, R.id.menu_rate, R.id.menu_website, R.id.menu_youtube,
                R.id.menu_facebook};
        String[] urls = {"https://help.example/", MainMenuUtil.RETAILERS_LINK,
                "market://details?id=com.zenvovan.vibiolegacy", "https://vendor.example/",
                "https://www.youtube.com/user/examplevendor", "https://www.facebook.com/ExampleVendor/"};
        // Every start request recorded so far is consumed here, so that the first
        // getNextStartedActivity in the loop below returns the intent of the help click and not an
        // earlier one.
        while (shadow.getNextStartedActivity() != null) {
            // drops the start-up's own requests
        }
        // links and urls pair by index. Each click must start an ACTION_VIEW intent whose data
        // string equals that URL exactly; for the rate entry this is a market URI naming the app's
        // package.
        for (int i = 0; i < links.length; i++) {
            click(activity, links[i]);
            Intent link = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(urls[i], link.getDataString());
        }
        // A phone with no store app: the rate link opens nothing and the screen stays.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves the intent. The test passes only if the click does not let that escape
        // and the screen keeps running.
        click(activity, R.id.menu_rate);
        assertFalse(activity.isFinishing());
        // Switched off again, so the settings and setup intents below are recorded without needing
        // a resolving activity.
        shadowOf(activity.getApplication()).checkActivities(false);

        click(activity, R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The setup entry must start WelcomeActivity with exactly NEW_TASK and CLEAR_TASK, so any
        // further flag fails the equality, and it must finish the alarm screen.
        click(activity, R.id.menu_setup);
        Intent setup = shadow.getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, setup.getFlags());
        assertTrue(activity.isFinishing());
    }
}
