/*
 * Shrinks a TextView's text size until its text fits the view's inner width within a line limit,
 * never going below a minimum size. Once enabled, a text watcher and a layout listener both call
 * fitText. fitText raises isFitting, runs a binary search between 0 and maxTextSize, clamps the
 * result to minTextSize, and tells listeners when the size changed. The isFitting flag lets
 * onTextSizeChanged tell the helper's own resizing apart from sizes set from outside, which become
 * the size restored on disable. All sizes are held in pixels, and one TextPaint is reused as
 * scratch for every measurement.
 */
package me.grantland.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import B3.FitTextAttrs;

public class TextFitHelper {

	public interface OnTextSizeChangeListener {
		public void onTextSizeChange(float textSize, float previousTextSize);
	}

	private TextWatcher textWatcher = new TextChangeWatcher();
	private View.OnLayoutChangeListener layoutListener = new LayoutChangeListener();

	private TextView textView;
	private ArrayList<OnTextSizeChangeListener> listeners;

	private TextPaint textPaint;

	/**
	 * Starts false, so the first setEnabled(true) is what registers the listeners.
	 */
	private boolean enabled;
	private boolean isFitting;
	private int maxLines;
	private float minTextSize;
	private float maxTextSize;
	private float originalTextSize;
	/**
	 * Search stops once its size interval is narrower than this many pixels.
	 */
	private float precision;

	private TextFitHelper(TextView textView) {
		final Context context = textView.getContext();
		final Resources r = context.getResources();
		final float scaledDensity = r.getDisplayMetrics().scaledDensity;

		this.textView = textView;
		this.textPaint = new TextPaint();

		setOriginalTextSize(textView.getTextSize());

		maxLines = resolveMaxLines(textView);
		// The default minimum is 8 scaled pixels, e.g. 16 px at a scaledDensity of 2.
		minTextSize = 8 * scaledDensity;
		// The view's starting size is the upper bound the search begins from.
		maxTextSize = originalTextSize;
		precision = 0.5f;
	}

	private void fitText() {
		final float textSize = textView.getTextSize();

		// The flag is up only while fitTextSize calls setTextSize, so onTextSizeChanged ignores
		// that call.
		isFitting = true;
		fitTextSize(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
		isFitting = false;

		final float newTextSize = textView.getTextSize();
		if (newTextSize != textSize) {
			notifyListeners(newTextSize, textSize);
		}
	}

	private static void fitTextSize(TextView textView, TextPaint textPaint, float minTextSize,
			float maxTextSize, int maxLines, float precision) {
		// Without a positive, finite line limit there is nothing to fit against, and the size is
		// left as it is.
		if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
			return;
		}

		final int targetWidth = textView.getWidth() - textView.getPaddingLeft() -
				textView.getPaddingRight();
		// An unmeasured view or padding that eats all the width leaves the size unchanged; the
		// layout listener calls again after the next layout.
		if (targetWidth <= 0) {
			return;
		}

		CharSequence text = textView.getText();
		TransformationMethod method = textView.getTransformationMethod();
		if (method != null) {
			// Measures the text as displayed, after the view's transformation is applied.
			text = method.getTransformation(text, textView);
		}

		Context context = textView.getContext();
		Resources r = context == null ? Resources.getSystem() : context.getResources();
		DisplayMetrics displayMetrics = r.getDisplayMetrics();

		// Copies typeface and style onto the scratch paint so measuring never alters the view's
		// own paint.
		textPaint.set(textView.getPaint());
		textPaint.setTextSize(maxTextSize);

		// Searches only when the text overflows at maxTextSize, either too wide on one line or
		// wrapping past maxLines; otherwise the text keeps maxTextSize.
		if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth)
				|| countLines(text, textPaint, maxTextSize, targetWidth, displayMetrics) > maxLines) {
			maxTextSize = findMaxTextSize(text, textPaint, targetWidth, maxLines, 0, maxTextSize,
					precision, displayMetrics);
		}

		// Never go below the minimum text size
		if (maxTextSize < minTextSize) {
			maxTextSize = minTextSize;
		}

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
	}

	public static TextFitHelper attach(TextView textView, AttributeSet attrs, int defStyle) {
		TextFitHelper helper = new TextFitHelper(textView);
		boolean enabled = true;

		if (attrs != null) {
			Context context = textView.getContext();
			// The current defaults are read first so attributes that are absent keep them;
			// getDimensionPixelSize yields whole pixels.
			int minTextSize = (int) helper.getMinTextSize(); // Get default minTextSize
			float precision = helper.getPrecision(); // Get default precision

			TypedArray ta = context.obtainStyledAttributes(attrs, FitTextAttrs.attrs,
					defStyle, 0);
			// These setters refit right away, since fitText does not check enabled.
			enabled = ta.getBoolean(FitTextAttrs.enabled, enabled);
			minTextSize = ta.getDimensionPixelSize(FitTextAttrs.minTextSize, minTextSize);
			precision = ta.getFloat(FitTextAttrs.precision, precision);
			ta.recycle();

			// Apply attribute changes
			helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
				.setPrecision(precision);
		}

		// Because enabled starts false, passing false here changes nothing and the view keeps its
		// size.
		return helper.setEnabled(enabled);
	}

	private class LayoutChangeListener implements View.OnLayoutChangeListener {

		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
				int oldTop, int oldRight, int oldBottom) {
			fitText();
		}
	}

	private class TextChangeWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			fitText();
		}

		@Override
		public void afterTextChanged(Editable s) {}
	}

	// Recursive binary search
	private static float findMaxTextSize(CharSequence text, TextPaint textPaint, float targetWidth,
			int maxLines, float low, float high, float precision, DisplayMetrics displayMetrics) {
		// Each call tests the midpoint of [low, high]; more lines than allowed moves to the lower
		// half, fewer to the upper half.
		float mid = (low + high) / 2f;

		int lineCount = 1;
		StaticLayout layout = null;

		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid,
				displayMetrics));

		// With a one-line limit lineCount stays 1, so only width decides the direction.
		if (maxLines != 1) {
			layout = new StaticLayout(text, textPaint, (int) targetWidth,
					Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
			lineCount = layout.getLineCount();
		}

		// Too tall
		if (lineCount > maxLines) {
			// Returns low once the interval is narrower than precision, as the last size known not
			// to overflow.
			return (high - low) < precision ? low : findMaxTextSize(text, textPaint, targetWidth,
					maxLines, low, mid, precision, displayMetrics);
		}

		// Too short
		else if (lineCount < maxLines) {
			return findMaxTextSize(text, textPaint, targetWidth, maxLines, mid, high, precision,
					displayMetrics);
		}

		// Width could still be too long
		float maxLineWidth = 0;

		if (maxLines == 1) {
			maxLineWidth = textPaint.measureText(text, 0, text.length());
		} else {
			// The widest wrapped line decides whether the size can still grow.
			for (int i = 0; i < lineCount; i++) {
				if (layout.getLineWidth(i) > maxLineWidth) {
					maxLineWidth = layout.getLineWidth(i);
				}
			}
		}

		// Too close to call, return low
		if ((high - low) < precision) {
			// Example from 0 to 40 px with precision 0.5: intervals run 40, 20, 10, 5, 2.5, 1.25,
			// 0.625, 0.3125, so the eighth call returns low if it still has exactly maxLines
			// lines.
			return low;
		}

		// Too wide
		else if (maxLineWidth > targetWidth) {
			return findMaxTextSize(text, textPaint, targetWidth, maxLines, low, mid, precision,
					displayMetrics);
		}

		// Too narrow
		else if (maxLineWidth < targetWidth) {
			return findMaxTextSize(text, textPaint, targetWidth, maxLines, mid, high, precision,
					displayMetrics);
		}

		// Just right, return mid
		return mid;
	}

	private static int countLines(CharSequence text, TextPaint textPaint, float textSize,
			float targetWidth, DisplayMetrics displayMetrics) {
		// COMPLEX_UNIT_PX passes the value through unchanged, so textSize is already in pixels.
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize,
				displayMetrics));

		StaticLayout layout = new StaticLayout(text, textPaint, (int) targetWidth,
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

		return layout.getLineCount();
	}

	private static int resolveMaxLines(TextView textView) {
		int maxLines;
		TransformationMethod method = textView.getTransformationMethod();

		// A view set to a single line uses SingleLineTransformationMethod, which always counts as
		// one line whatever getMaxLines reports.
		if (method != null && method instanceof SingleLineTransformationMethod) {
			maxLines = 1;
		} else {
			maxLines = textView.getMaxLines();
		}

		return maxLines;
	}

	private void notifyListeners(float textSize, float previousTextSize) {
		// The list is created lazily on the first added listener, so null means nobody to notify.
		if (listeners == null) {
			return;
		}

		Iterator<OnTextSizeChangeListener> i = listeners.iterator();
		while (i.hasNext()) {
			i.next().onTextSizeChange(textSize, previousTextSize);
		}
	}

	private void applyMaxTextSize(float maxTextSize) {
		// Refits only on an actual change; the value is already in pixels.
		if (maxTextSize != this.maxTextSize) {
			this.maxTextSize = maxTextSize;
			fitText();
		}
	}

	private void applyMinTextSize(float minTextSize) {
		if (minTextSize != this.minTextSize) {
			this.minTextSize = minTextSize;
			fitText();
		}
	}

	private void setOriginalTextSize(float originalTextSize) {
		if (this.originalTextSize != originalTextSize) {
			this.originalTextSize = originalTextSize;
		}
	}

	public TextFitHelper addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<>();
		}

		// Duplicates are kept, so a listener added twice is called twice.
		listeners.add(listener);
		return this;
	}

	public float getMaxTextSize() {
		return maxTextSize;
	}

	public float getMinTextSize() {
		return minTextSize;
	}

	public float getPrecision() {
		return precision;
	}

	public TextFitHelper setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;

			if (enabled) {
				textView.addTextChangedListener(textWatcher);
				textView.addOnLayoutChangeListener(layoutListener);
				fitText();
			} else {
				textView.removeTextChangedListener(textWatcher);
				textView.removeOnLayoutChangeListener(layoutListener);
				// Reset to the original text size
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
			}
		}

		return this;
	}

	public TextFitHelper setMaxLines(int maxLines) {
		if (this.maxLines != maxLines) {
			this.maxLines = maxLines;
			fitText();
		}

		return this;
	}

	public TextFitHelper setMaxTextSizeSp(float maxTextSize) {
		return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize);
	}

	/**
	 * Converts to pixels with the current metrics, e.g. 20 sp at a scaledDensity of 2 becomes 40
	 * px.
	 */
	public TextFitHelper setMaxTextSize(int unit, float maxTextSize) {
		Context context = textView.getContext();
		Resources r = context == null ? Resources.getSystem() : context.getResources();

		applyMaxTextSize(TypedValue.applyDimension(unit, maxTextSize, r.getDisplayMetrics()));
		return this;
	}

	public TextFitHelper setMinTextSize(int unit, float minTextSize) {
		Context context = textView.getContext();
		Resources r = context == null ? Resources.getSystem() : context.getResources();

		applyMinTextSize(TypedValue.applyDimension(unit, minTextSize, r.getDisplayMetrics()));
		return this;
	}

	public TextFitHelper setPrecision(float precision) {
		if (this.precision != precision) {
			this.precision = precision;
			fitText();
		}

		return this;
	}

	public void onTextSizeChanged(int unit, float textSize) {
		// Skips sizes set by fitText itself so originalTextSize keeps the size set from outside.
		if (isFitting) {
			return;
		}

		Context context = textView.getContext();
		Resources r = context == null ? Resources.getSystem() : context.getResources();

		setOriginalTextSize(TypedValue.applyDimension(unit, textSize, r.getDisplayMetrics()));
	}

}
