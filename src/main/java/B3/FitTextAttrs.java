/*
 * Exposes the FitText styleable array and the indexes of its attributes from the generated R
 * class, so code that reads a TypedArray can look them up from this package.
 */
package B3;

import app.splash.R;

/**
 * The FitText styleable of res/values/attrs.xml and the indexes of its attributes.
 */
public final class FitTextAttrs {

    public static final int[] attrs = R.styleable.FitText;
    public static final int enabled = R.styleable.FitText_enabled;
    public static final int minTextSize = R.styleable.FitText_minTextSize;
    public static final int precision = R.styleable.FitText_precision;

    private FitTextAttrs() {}
}
