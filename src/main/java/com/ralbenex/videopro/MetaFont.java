/*
 * Text view that switches to a typeface loaded from a bundled font asset whenever it is built with
 * XML attributes. All constructors call applyFont, which returns at once when the attributes are
 * null, so an instance created with only a Context keeps the inherited typeface.
 */
package com.ralbenex.videopro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MetaFont extends AppCompatTextView {

    /**
     * Attributes passed to obtainStyledAttributes in applyFont.
     */
    private static final int[] ATTRS = new int[]{
        android.R.attr.textSize,
        android.R.attr.text,
        android.R.attr.textColor
    };

    public MetaFont(Context context) {
        super(context);
        applyFont(null);
    }

    public MetaFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public MetaFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    private void applyFont(AttributeSet attrs) {
        if (attrs == null)
            return;

        final TypedArray values = getContext().obtainStyledAttributes(attrs, ATTRS);
        // Typeface.createFromAsset reads the asset on each call, so every inflated instance loads
        // its own Typeface object.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "AVENIRLTSTD-MEDIUM.OTF");
        setTypeface(font);
        // The TypedArray is recycled after use, as obtainStyledAttributes requires.
        values.recycle();
    }

}
