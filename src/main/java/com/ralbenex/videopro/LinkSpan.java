/*
 * Colours the text it covers and hands each tap to the listener it was given. Both the colour and
 * the listener are fixed when the span is built.
 */
package com.ralbenex.videopro;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable span drawn in the given colour that hands each tap to its listener.
 */
public class LinkSpan extends ClickableSpan {
    private final int color;
    private final View.OnClickListener listener;

    public LinkSpan(int color, View.OnClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener a tap does nothing.
        if (this.listener != null) {
            this.listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the platform link look (link colour and underline) first; the colour set
        // next replaces only the link colour, so the underline stays.
        super.updateDrawState(ds);
        ds.setColor(this.color);
    }
}
