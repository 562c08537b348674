/*
 * Colour utilities that read a colour from the context's theme and composite ARGB colours with
 * androidx ColorUtils. blend scales the overlay's own alpha before compositing, so an opaque
 * overlay at 0.5 ends up at alpha round(255 × 0.5) = 128.
 */
package k2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

public final class ColorHelper {

  private ColorHelper() {}

  /** The colour attribute's value in the context's theme, or the default when the theme lacks it. */
  public static int getColor(Context context, int attr, int defaultValue) {
    TypedArray a = context.obtainStyledAttributes(new int[] {attr});
    try {
      return a.getColor(0, defaultValue);
    } finally {
      // The finally block recycles the array even when getColor throws, and the array must not be
      // touched after that.
      a.recycle();
    }
  }

  /** Lays {@code overlay} over {@code color} at the given alpha (0 to 1). */
  public static int blend(int color, int overlay, float alpha) {
    int alphaOverlay = Math.round(Color.alpha(overlay) * alpha);
    return composite(color, ColorUtils.setAlphaComponent(overlay, alphaOverlay));
  }

  /** Composites {@code top} over {@code bottom}. */
  public static int composite(int bottom, int top) {
    return ColorUtils.compositeColors(top, bottom);
  }
}
