/*
 * Reads a single boolean theme attribute through a one-entry TypedArray at index 0. The array is
 * recycled in finally, so it is returned even when the read throws.
 */
package r2;

import android.content.Context;
import android.content.res.TypedArray;

public final class AttrHelper {

  private AttrHelper() {}

  /** The attribute's value in the context's theme, or the default when the theme lacks it. */
  public static boolean getBoolean(Context context, int attr, boolean defaultValue) {
    TypedArray a = context.obtainStyledAttributes(new int[] {attr});
    try {
      return a.getBoolean(0, defaultValue);
    } finally {
      a.recycle();
    }
  }
}
