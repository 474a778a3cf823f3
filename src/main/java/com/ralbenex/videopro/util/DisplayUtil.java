/*
 * Same arithmetic as DensityUtil.dp2px: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 pixels.
 */
package com.ralbenex.videopro.util;

import android.content.Context;

public class DisplayUtil {
    /** dp to whole pixels at the screen's density, rounded. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
