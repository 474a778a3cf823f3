/*
 * Gives an EditText inflated from XML the typeface that FontCache loads for AppConfig.defaultFont.
 * applyCustomFont reads android:textStyle from the XML attributes and hands it to createTypeface,
 * which calls FontCache.loadTypeface with the same font in each branch. An instance built with
 * only a Context skips this and keeps the inherited typeface.
 */
package com.ralbenex.videopro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class CustomEditText extends EditText {
    /**
     * Namespace of the platform XML attributes, used to look up android:textStyle in the raw
     * attribute set.
     */
    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private Typeface createTypeface(Context context, int textStyle) {
        switch (textStyle) {
            case Typeface.NORMAL:
                return FontCache.loadTypeface(AppConfig.defaultFont, context);
            case Typeface.BOLD:
                return FontCache.loadTypeface(AppConfig.defaultFont, context);
            default:
                return FontCache.loadTypeface(AppConfig.defaultFont, context);
        }

    }

    /**
     * Reads the raw attribute set directly, so it needs non-null attrs; only the XML-inflation
     * constructors call it.
     */
    private void applyCustomFont(Context context, AttributeSet attrs) {
        //Read android:textStyle
        // parameter from the XML
        int textStyle = attrs.getAttributeIntValue(ANDROID_NS, "textStyle", Typeface.NORMAL);
        //Create the custom font
        Typeface customFont = createTypeface(context, textStyle);
        //Apply the custom font
        setTypeface(customFont);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    public CustomEditText(Context context) {
        super(context);
    }
}
