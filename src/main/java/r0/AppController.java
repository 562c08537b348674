/*
 * A lazily created controller, one per process; getInstance and release both lock on the class, so
 * they never interleave.
 */
package r0;

import android.content.Context;

/**
 * One controller for the application, made on first use and let go by release.
 */
public final class AppController {

    private static AppController instance;

    private AppController() {}

    public static synchronized AppController getInstance(Context context) {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    /**
     * The next getInstance makes a new controller.
     */
    public void release() {
        synchronized (AppController.class) {
            // Only the current instance clears the field, so releasing an old controller leaves a
            // newer one in place.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
