/*
 * Keeps ad identifiers as private constants and hands out one shared AdConfig through getInstance.
 */
package com.ralbenex.videopro.util;

import android.content.Context;

public class AdConfig {
    private static final String appIdTwo = "YOUR_APP_ID_TWO";
    private static final String appIdOne = "YOUR_APP_ID_ONE";
    private static final String appIdThree = "YOUR_APP_ID_THREE";
    private static final String keyOne = "";
    private static final String keyTwo = "";
    private static AdConfig instance;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public void init(Context context) {
    }

}
