/*
 * Holds two fixed arrays of attribute ids. The first mixes three platform attributes with one
 * numeric id, and the second lists only numeric ids.
 */
package com.ralbenex.videopro;

public class StyleableIds {

    public final static int[] primaryAttrIds =
            {
                    android.R.attr.fadingEdgeLength,
                    android.R.attr.divider, android.R.attr.requiresFadingEdge,
                    2130903427
            };

    public final static int[] secondaryAttrIds =
            { 2130903587, 2130903595, 2130903594, 2130903908,
                    2130903907, 2130903910, 2130903909,
                    2130904211, 2130903724, 2130903238
            };

}
