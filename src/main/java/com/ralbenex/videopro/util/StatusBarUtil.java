/*
 * Sets the window's status bar colour on Lollipop and later, shading the given colour toward black
 * before applying it.
 */
package com.ralbenex.videopro.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    /**
     * Paints the status bar in color, darkened by alpha (0 leaves the colour, 255 gives black).
     */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // a scales each channel: alpha 51 gives 0.8, so a red channel of 101 becomes 80.8 + 0.5,
        // which is 81.
        float a = 1 - alpha / 255f;
        // Color.rgb makes the result opaque, so any alpha carried in color itself is dropped.
        int shaded = Color.rgb((int) (Color.red(color) * a + 0.5f), (int) (Color.green(color) * a + 0.5f), (int) (Color.blue(color) * a + 0.5f));
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only with this flag set and the translucent-status flag
        // cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(shaded);
    }
}
