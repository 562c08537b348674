/*
 * Names the theme attribute ids for the elevation overlay's on/off switch and its colours, so
 * callers can resolve them against a theme without importing R.
 */
package c2;

import app.splash.R;

/**
 * The theme attributes that ElevationOverlay reads, declared in res/values/attrs.xml.
 */
public final class ThemeAttrs {

  public static final int overlayEnabled = R.attr.overlayEnabled;
  public static final int surfaceColor = R.attr.surfaceColor;
  public static final int overlayColor = R.attr.overlayColor;
  public static final int backgroundColor = R.attr.backgroundColor;

  private ThemeAttrs() {}
}
