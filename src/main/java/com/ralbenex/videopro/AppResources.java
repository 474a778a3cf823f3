package com.ralbenex.videopro;

import com.ralbenex.videopro.inapp.R;

/**
 * Resource ids the code reaches through this class, taken from the generated R.
 */
public class AppResources {
    public static class Styleable {
        /** Entries in order: normal colour (0), selected colour (1), text size (2). */
        public static final int[] CharIndexView = R.styleable.CharIndexView;
    }

    public static class IdRes {
        public static final int layout_constraint = R.id.layout_constraint;
        public static final int confirm = R.id.confirm;
    }
}
