/*
 * Gives a TextView the typeface that FontCache loads for AppConfig.defaultFont. Both constructors
 * take XML attributes and call applyCustomFont, which reads android:textStyle and passes it to
 * createTypeface. Each branch of createTypeface makes the same FontCache call. No constructor
 * takes only a Context.
 */
package com.ralbenex.videopro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class    CustomTextView extends TextView {
    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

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
     * Uses attrs without a null check, which holds because both constructors receive an attribute
     * set.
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

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }
}
