/*
 * Runs one Robolectric JUnit test from a plain main method and exits with status 0 if it passes or
 * 1 if it fails, after printing each failure's stack trace to standard error. The test runs three
 * setup calls first and then builds MainActivity. It takes the intent that MainActivity started
 * and builds that activity from it. It drains the main looper and walks the resulting view tree
 * depth-first, printing the text of every visible, non-empty TextView.
 */
package com.zenvovan.vibiolegacy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.host.Host;
import com.zenvovan.vibiolegacy.host.PhoneMedia;
import com.zenvovan.vibiolegacy.host.Wristband;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start on Robolectric, the phone here: Bluetooth on, the wristband stand-in in range and
 * the phone's media stand-in in place, then MainActivity as the launcher starts it; it follows the
 * screen MainActivity routes to and prints that screen's name and the texts a user sees on it.
 */
public class MainLauncher {

    public static void main(String[] args) {
        // Set before the run starts so the Robolectric runner sees it. The value false turns off
        // Robolectric's pre-instrumented Android jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Phone.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Phone {
        @Test
        public void launch() {
            // The three setup calls run before MainActivity is built. The Wristband instance is
            // not kept, so only its constructor's effects matter.
            new Wristband();
            Host.bindRealBluetoothService();
            PhoneMedia.install();
            Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            // setup() takes MainActivity through create, start and resume. If it started no
            // activity, next is null and classOf fails with a NullPointerException.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            // The same intent is passed to the second build so the screen sees its extras. Idling
            // the main looper runs tasks posted during setup before any view is read.
            Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            ShadowLooper.idleMainLooper();

            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> classOf(Intent intent) {
            try {
                // Needs an explicit component: an intent without one makes getComponent() null
                // here.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                // Rethrown unchecked so the test fails instead of continuing with no screen.
                throw new IllegalStateException(e);
            }
        }

        private static void printTexts(View view) {
            // A view that is not shown, or is clipped entirely off screen, is skipped together
            // with all of its children.
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            // CheckBox is a TextView, so checkbox labels print too.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
