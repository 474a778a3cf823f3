/*
 * Draws a vertical strip of index characters and turns touches on it into preview and selection
 * callbacks. onLayout splits the padded height into one equal row per character and works out a
 * text baseline inside a row. onDraw uses that row height and baseline to draw each character
 * centred in its row, colouring the selected one. onTouchEvent maps the touch Y to a row through
 * getIndexAt, stores it in selectedIndex for the next draw, and reports to the single registered
 * listener.
 */
package com.ralbenex.videopro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralbenex.videopro.inapp.R;

public class CharIndexView extends View {
    /**
     * Means no row is selected; getIndexAt also returns it while the row height is not yet
     * positive.
     */
    private static final int NO_INDEX = -1;
    /**
     * Rows run top to bottom in this order, and the array length (27) sets how many rows the
     * height is split into.
     */
    private static char[] INDEX_CHARS = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#' };
    /**
     * Size in pixels, since getDimension already converts XML units and TextPaint.setTextSize
     * takes pixels.
     */
    private float textSize = 20.0f;
    private int normalColor = Color.BLACK;
    private int selectedColor = Color.RED;
    private TextPaint paint;
    private OnCharIndexChangedListener listener;
    private float baseline;
    private float itemHeight;
    /**
     * Row drawn in selectedColor; set only by onTouchEvent.
     */
    private int selectedIndex = NO_INDEX;

    /**
     * onPreviewChanged gets the touched character as a one-letter string during down and move, and
     * null on up or cancel; onIndexSelected fires only when the touch moves onto a different row.
     */
    public interface OnCharIndexChangedListener {
        void onIndexSelected(char c);

        void onPreviewChanged(String str);
    }

    public CharIndexView(Context context) {
        super(context);
        init(context, null);
    }

    public CharIndexView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public CharIndexView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    /**
     * Called by every constructor; the one-argument constructor passes null attributes, so the
     * field defaults are used.
     */
    private void init(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            // Any attribute left out of the XML keeps the field default.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CharIndexView);
            this.textSize = typedArray.getDimension(R.styleable.CharIndexView_civTextSize, this.textSize);
            this.normalColor = typedArray.getColor(R.styleable.CharIndexView_civNormalColor, this.normalColor);
            this.selectedColor = typedArray.getColor(R.styleable.CharIndexView_civSelectedColor, this.selectedColor);
            typedArray.recycle();
        }
        this.paint = new TextPaint();
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(this.textSize);
        // Centre alignment makes the x passed to drawText the middle of each glyph, so onDraw
        // passes the content area's horizontal centre.
        this.paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 40 with 4 px padding on each side gives 4 + 32 / 2 = 20.
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f;
        float y = getPaddingTop() + this.baseline;
        if (centerX > 0.0f && y > 0.0f) {
            for (int i = 0; i < INDEX_CHARS.length; i++) {
                this.paint.setColor(i == this.selectedIndex ? this.selectedColor : this.normalColor);
                canvas.drawText(String.valueOf(INDEX_CHARS[i]), centerX, y, this.paint);
                y += this.itemHeight;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        float glyphHeight = fontMetrics.bottom - fontMetrics.top;
        this.itemHeight = ((float) (getHeight() - getPaddingTop() - getPaddingBottom())) / ((float) INDEX_CHARS.length);
        // Centres the glyph box vertically in its row. Example: content height 540 gives
        // itemHeight 540 / 27 = 20; with glyph height 16 and font bottom 4 the baseline is 20 - 2
        // - 4 = 14 px below the row top.
        this.baseline = this.itemHeight - ((this.itemHeight - glyphHeight) / 2.0f) - fontMetrics.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int i;
        // Any other action clears the selection.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The pressed background stays until ACTION_UP or ACTION_CANCEL swaps it for the
                // transparent colour.
                setBackgroundResource(R.drawable.bg_index);
                i = getIndexAt(motionEvent);
                // Before layout there is no row to preview
                if (i != NO_INDEX && this.listener != null) {
                    this.listener.onPreviewChanged(String.valueOf(INDEX_CHARS[i]));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(R.color.trans);
                if (this.listener != null) {
                    this.listener.onPreviewChanged(null);
                }
                i = NO_INDEX;
                break;
            case MotionEvent.ACTION_MOVE:
                i = getIndexAt(motionEvent);
                // Before layout there is no row to preview
                if (i != NO_INDEX && this.listener != null) {
                    this.listener.onPreviewChanged(String.valueOf(INDEX_CHARS[i]));
                }
                break;
            default:
                i = NO_INDEX;
                break;
        }
        // Only a change of row redraws and notifies, so sliding within one row reports once;
        // clearing to NO_INDEX redraws without calling onIndexSelected.
        if (i != this.selectedIndex) {
            this.selectedIndex = i;
            invalidate();
            if (this.selectedIndex != NO_INDEX && this.listener != null) {
                this.listener.onIndexSelected(INDEX_CHARS[this.selectedIndex]);
            }
        }
        // Consuming every event keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setOnCharIndexChangedListener(OnCharIndexChangedListener onCharIndexChangedListener) {
        this.listener = onCharIndexChangedListener;
    }

    private int getIndexAt(MotionEvent motionEvent) {
        int clamped;
        int index;
        if (this.itemHeight <= 0.0f) {
            return NO_INDEX;
        }
        // Truncation toward zero: with paddingTop 5 and itemHeight 20, y = 75 gives row 3 ('D'),
        // and y = 0 gives (int) -0.25 = 0.
        int row = (int) ((motionEvent.getY() - getPaddingTop()) / this.itemHeight);
        // keep the index inside the character table
        if (row < 0) {
            index = 0;
        } else {
            if (row >= INDEX_CHARS.length) {
                clamped = INDEX_CHARS.length - 1;
            } else {
                clamped = row;
            }
            index = clamped;
        }
        return index;
    }
}
