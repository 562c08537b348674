/*
 * Reports connectivity as an int flag. It is 1 only when ConnectivityManager has an active network
 * that is connected; a missing manager or no active network gives 0.
 */
package u0;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkState {

    private NetworkState() {}

    /**
     * 1 when the active network is connected, else 0.
     */
    public static int getStatus(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }
}
