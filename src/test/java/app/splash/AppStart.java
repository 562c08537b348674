/*
 * Drives the app from its launch intent through each screen it starts. On each of forty rounds, it
 * builds the activity named by the pending intent, sleeps 50 ms, drains the main looper, and then
 * takes the next activity that the current screen started.
 */
package app.splash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would: the manifest's launcher activity, then the screen it opens.
 * Not part of the test suite; README gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends android.util.Log output to the console so the run's log lines can be seen.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Two seconds of the main looper: the splash opens the next screen and the content loads.
        for (int i = 0; i < 40; i++) {
            // A null intent means the current screen started nothing in the last round, so that
            // screen stays.
            if (intent != null) {
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, intent).setup().get();
                System.out.println("Showing " + type.getName());
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }
}
