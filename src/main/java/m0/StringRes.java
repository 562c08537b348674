/*
 * Gives the splash data URL's string resource id a name outside R; resolve it with
 * Context.getString.
 */
package m0;

import app.splash.R;

public final class StringRes {

    /** The URL of the splash JSON, the setting that points the app at its content server. */
    public static final int splashDataUrl = R.string.splash_data_url;

    private StringRes() {}
}
