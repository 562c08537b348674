/*
 * Robolectric tests, using native graphics so text is measured at its real size, of TextFitHelper
 * attached to plain TextViews. Each view is laid out at a fixed width and a 400 px height with 60
 * px text. The tests check that single-line text shrinks to fit its width but never below the
 * helper's minimum, and that multi-line text is fitted to its maxLines. They also check that
 * disabling the helper restores the original size and that the XML attributes are read.
 */
package me.grantland.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.splash.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured by its real size
public class TextFitHelperTest {

    private static final String LONG_TEXT = "The quick brown fox jumps over the lazy dog again";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Measures and lays out with exact specs so the view already has its final width before any
     * helper is attached.
     */
    private TextView laidOut(int width, String text) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 400);
        return view;
    }

    @Test
    public void shrinksSingleLineTextToFitItsWidthAndTellsListeners() {
        TextView view = laidOut(300, "Short");
        view.setSingleLine();
        List<Float> sizes = new ArrayList<>();
        // The helper is attached while the text still fits, so the size stays at 60 px and the
        // listener is not called yet.
        TextFitHelper helper = TextFitHelper.attach(view, null, 0)
                .addOnTextSizeChangeListener((size, previous) -> sizes.add(size));
        assertEquals(60f, view.getTextSize(), 0f);

        view.setText(LONG_TEXT);

        float fitted = view.getTextSize();
        assertTrue(fitted < 60f && fitted >= helper.getMinTextSize());
        assertTrue(view.getPaint().measureText(LONG_TEXT) <= 300);
        // There is exactly one listener call, carrying the fitted size, for the one text change.
        assertEquals(List.of(fitted), sizes);
    }

    @Test
    public void neverGoesUnderTheMinimum() {
        // A 20 px width cannot hold this text at any allowed size, so the size stops at the
        // minimum.
        TextView view = laidOut(20, LONG_TEXT);
        view.setSingleLine();
        TextFitHelper helper = TextFitHelper.attach(view, null, 0);

        assertEquals(helper.getMinTextSize(), view.getTextSize(), 0f);
    }

    @Test
    public void fitsMultiLineTextByLineCount() {
        TextView view = laidOut(300, LONG_TEXT);
        view.setMaxLines(2);
        TextFitHelper.attach(view, null, 0);
        // Measures and lays out again after attaching, so the assertions read a layout made with
        // the helper in place.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 400);

        assertTrue(view.getTextSize() < 60f);
        assertTrue(view.getLayout().getLineCount() <= 2);
    }

    @Test
    public void disablingRestoresTheOriginalSize() {
        TextView view = laidOut(300, LONG_TEXT);
        view.setSingleLine();
        TextFitHelper helper = TextFitHelper.attach(view, null, 0);
        // The text is shown fitted first, so the restore below is a real change.
        assertTrue(view.getTextSize() < 60f);

        helper.setEnabled(false);

        assertEquals(60f, view.getTextSize(), 0f);
    }

    @Test
    public void readsItsXmlAttributes() {
        // Builds the attributes an XML layout would supply; enabled false means text changes are
        // not fitted.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.enabled, "false")
                .addAttribute(R.attr.minTextSize, "20px")
                .addAttribute(R.attr.precision, "2.5")
                .build();
        TextView view = laidOut(300, "Short");
        view.setSingleLine();

        TextFitHelper helper = TextFitHelper.attach(view, attrs, 0);
        view.setText(LONG_TEXT);

        assertEquals(20f, helper.getMinTextSize(), 0f);
        assertEquals(2.5f, helper.getPrecision(), 0f);
        // Not enabled: a text change is not fitted.
        assertEquals(60f, view.getTextSize(), 0f);
    }
}
