package ui.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import c2.ThemeAttrs;
import k2.ColorHelper;
import r2.AttrHelper;

public class ElevationOverlay {
  /**
   * 2% of full alpha: 255 * 0.02 = 5.1, rounded to 5. This is the alpha given to overlayColor when
   * it is layered on top.
   */
  private static final int MIN_ALPHA = (int) Math.round(255.0 * 0.02);

  private final boolean enabled;
  private final int backgroundColor;
  private final int overlayColor;
  private final float displayDensity;
  private final int surfaceColor;

  /**
   * Creates a new ElevationOverlay instance, reading its configuration from the current theme.
   */
  public ElevationOverlay(Context context) {
    // Missing theme attributes fall back to false or 0, so the overlay is disabled and every color
    // is 0.
    this(
        AttrHelper.getBoolean(context, ThemeAttrs.overlayEnabled, false),
        ColorHelper.getColor(context, ThemeAttrs.surfaceColor, 0),
        ColorHelper.getColor(context, ThemeAttrs.overlayColor, 0),
        ColorHelper.getColor(context, ThemeAttrs.backgroundColor, 0),
        context.getResources().getDisplayMetrics().density);
  }

  /**
   * Creates a new ElevationOverlay instance with the specified parameters.
   *
   * @param enabled If false, calling {@link #applyOverlay(int, float)} will return its first
   *     argument unchanged
   * @param surfaceColor Color blended over the given color according to the elevation
   * @param overlayColor Color layered on top of the blended color, or 0 for none
   * @param backgroundColor Color that {@link #applyOverlay(int, float)} applies the overlay to
   * @param displayDensity Display density for adjusting the overlay's intensity, if different
   *     behavior is desired from the density of the device's current screen
   */
  public ElevationOverlay(
      boolean enabled,
      int surfaceColor,
      int overlayColor,
      int backgroundColor,
      float displayDensity) {
    this.enabled = enabled;
    this.surfaceColor = surfaceColor;
    this.overlayColor = overlayColor;
    this.backgroundColor = backgroundColor;
    this.displayDensity = displayDensity;
  }

  /**
   * Only the given color's alpha is forced to opaque, so a backgroundColor with alpha below 255
   * can never match.
   */
  private boolean matchesBackground(int color) {
    int opaqueColor = ColorUtils.setAlphaComponent(color, 255);
    return opaqueColor == backgroundColor;
  }

  /** Calculates and returns the alpha (in the range 0.0 - 1.0) used to blend surfaceColor */
  public float calculateOverlayAlpha(float elevation) {
    // A non-positive density would break the division below, and zero or negative elevation means
    // no overlay.
    if (displayDensity <= 0 || elevation <= 0) {
      return 0f;
    }
    float dp = elevation / displayDensity;
    // Alpha is (4.5 * ln(1 + dp) + 2) / 100, capped at 1. For example, elevation 2 px at density 2
    // gives dp 1 and an alpha of about 0.051. Any positive elevation gives at least 0.02.
    return Math.min(((4.5f * (float) Math.log1p(dp) + 2) / 100f), 1f);
  }

  /**
   * Blends {@code surfaceColor} over the given color according to the elevation, layers
   * {@code overlayColor} on top, and keeps the alpha of the given color.
   */
  public int blendOverlay(int color, float elevation) {
    float alpha = calculateOverlayAlpha(elevation);
    // The blend works on an opaque copy, and the caller's alpha is restored at the end.
    int colorAlpha = Color.alpha(color);

    int rgb = ColorUtils.setAlphaComponent(color, 255);
    int layer = ColorHelper.blend(rgb, surfaceColor, alpha);

    // A zero overlayColor means no layer, and nothing is layered when there is no elevation.
    if (alpha > 0 && overlayColor != 0) {
      layer = ColorHelper.composite(layer, ColorUtils.setAlphaComponent(overlayColor, MIN_ALPHA));
    }

    return ColorUtils.setAlphaComponent(layer, colorAlpha);
  }

  /**
   * Applies the elevation overlay to the given color if the overlay is enabled and the color
   * matches the background color; otherwise returns {@code color} unchanged. No overlay is drawn
   * at zero elevation, and it becomes more opaque as the elevation increases.
   *
   * @param color The color on which to draw the overlay
   * @param elevation The elevation of the component on which {@code color} is being drawn, in
   *     pixels
   * @return {@code color} with the overlay applied
   */
  public int applyOverlay(int color, float elevation) {
    // The elevation is divided by density later, so it is taken in pixels.
    if (enabled && matchesBackground(color)) {
      return blendOverlay(color, elevation);
    }
    return color;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
