/*
 * Sends debug messages to the Android log, all under the single "Splash" tag.
 */
package j1;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Splash";

    private Logger() {}

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
