/*
 * Starts the app's entry activity under Robolectric and checks where it sends the user. With
 * nothing stored it starts the welcome screen, whose image carousel has three pages. Once setup is
 * marked done and a wristband is bonded, it starts the alarm screen instead.
 */
package com.zenvovan.vibiolegacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.zenvovan.vibiolegacy.alarm.AlarmActivity;
import com.zenvovan.vibiolegacy.alarm.utils.VibioStore;
import com.zenvovan.vibiolegacy.host.Wristband;
import com.zenvovan.vibiolegacy.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchOpensWelcomeWithThreePages() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent the entry activity queued is read back, then reused below to build the
        // welcome screen, so that screen gets whatever extras the app put in it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        ViewPager pager = welcome.findViewById(R.id.welcome_img_carousel);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void launchAfterSetupWithTheWristbandBondedOpensTheAlarmScreen() {
        // The bonded wristband and the stored setup flag are both in place before the entry
        // activity is built, because the started activity is read right after setup().
        new Wristband().bonded();
        VibioStore.getInstance().setSetupCompleted(RuntimeEnvironment.getApplication(), true);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(AlarmActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
