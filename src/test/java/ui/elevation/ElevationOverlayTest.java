/*
 * Tests ElevationOverlay, built both from the HomeActivity theme and from explicit values (enabled
 * flag, surface, overlay colour, background, density). The tests check the alpha curve and the
 * blending of the white surface with an optional overlay colour. They also check that only colours
 * matching the background's RGB are lifted, and that a disabled overlay changes nothing.
 */
package ui.elevation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.splash.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayTest {

  private static final int BACKGROUND = 0xFF121212;
  private static final int SURFACE = Color.WHITE;

  @Test
  public void appliesTheThemeColoursToTheBackground() {
    Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    float density = activity.getResources().getDisplayMetrics().density;
    ElevationOverlay fromTheme = new ElevationOverlay(activity);
    // The colours that res/values/styles.xml gives the app's theme.
    ElevationOverlay expected = new ElevationOverlay(true, SURFACE, 0xFF6200EE, BACKGROUND, density);

    assertTrue(fromTheme.isEnabled());
    int lifted = fromTheme.applyOverlay(BACKGROUND, 4 * density);
    assertEquals(expected.applyOverlay(BACKGROUND, 4 * density), lifted);
    assertTrue(Color.red(lifted) > Color.red(BACKGROUND));
  }

  @Test
  public void alphaGrowsWithElevationFromNoneAtZero() {
    ElevationOverlay overlay = new ElevationOverlay(true, SURFACE, 0, BACKGROUND, 2f);

    // At density 2, an elevation of 2 px is 1 dp, and the expected alpha is (4.5 × ln 2 + 2) / 100
    // ≈ 0.0512.
    assertEquals((4.5f * (float) Math.log(2) + 2) / 100f, overlay.calculateOverlayAlpha(2f), 1e-6f);
    // Zero elevation and zero density both give no overlay, and a very large elevation is capped
    // at full alpha.
    assertEquals(0f, overlay.calculateOverlayAlpha(0f), 0f);
    assertEquals(0f, new ElevationOverlay(true, SURFACE, 0, BACKGROUND, 0f).calculateOverlayAlpha(2f), 0f);
    assertEquals(1f, overlay.calculateOverlayAlpha(1e30f), 0f);
  }

  @Test
  public void layersOverlayColourOnlyWhenGivenAndElevated() {
    ElevationOverlay plain = new ElevationOverlay(true, SURFACE, 0, BACKGROUND, 1f);
    ElevationOverlay tinted = new ElevationOverlay(true, SURFACE, Color.RED, BACKGROUND, 1f);

    // White over the background at alpha (4.5 ln 2 + 2) / 100: 0x12 + (0xFF - 0x12) * 0.0512.
    assertEquals(0xFF1E1E1E, plain.blendOverlay(BACKGROUND, 1f));
    // Adding an overlay colour changes the result, but at elevation 0 even the tinted overlay
    // leaves the colour as it is.
    assertNotEquals(plain.blendOverlay(BACKGROUND, 1f), tinted.blendOverlay(BACKGROUND, 1f));
    assertEquals(BACKGROUND, tinted.blendOverlay(BACKGROUND, 0f));
    // The colour's own alpha is kept.
    assertEquals(0x80, Color.alpha(plain.blendOverlay(0x80121212, 1f)));
  }

  @Test
  public void leavesOtherColoursAndDisabledOverlaysUnchanged() {
    ElevationOverlay enabled = new ElevationOverlay(true, SURFACE, 0, BACKGROUND, 1f);
    ElevationOverlay disabled = new ElevationOverlay(false, SURFACE, 0, BACKGROUND, 1f);

    // Blue is not the background, so elevation leaves it alone; a disabled overlay changes nothing
    // at all.
    assertEquals(Color.BLUE, enabled.applyOverlay(Color.BLUE, 8f));
    assertEquals(BACKGROUND, disabled.applyOverlay(BACKGROUND, 8f));
    // A background RGB with zero alpha is still lifted, so alpha is ignored when matching the
    // background.
    assertNotEquals(BACKGROUND, enabled.applyOverlay(0x00121212, 8f));
  }
}
