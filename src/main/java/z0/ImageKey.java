/*
 * Divides the current epoch time in milliseconds by 86,400,000, so the ObjectKey holds a count of
 * whole days. The key therefore changes at midnight UTC, not at local midnight.
 */
package z0;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

import java.util.concurrent.TimeUnit;

public final class ImageKey {

    private ImageKey() {}

    /**
     * The signature of today's splash image: a new day gives a new key, so the image is fetched
     * again instead of read from the cache.
     */
    public static Key current() {
        return new ObjectKey(System.currentTimeMillis() / TimeUnit.DAYS.toMillis(1));
    }
}
