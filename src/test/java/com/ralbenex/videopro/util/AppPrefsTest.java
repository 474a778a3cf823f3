/*
 * Checks that the free-use counter reads at least 0, and that the counter and file name live in
 * permanent prefs that survive clearConfigPrefs.
 */
package com.ralbenex.videopro.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void freeUseCountStartsAtOneAndNeverReadsBelowZero() {
        assertEquals(1, AppPrefs.getFreeCount());
        AppPrefs.decrementFreeCount();
        AppPrefs.decrementFreeCount();
        assertEquals(0, AppPrefs.getFreeCount());
        // Two decrements from 1 store -1, yet the getter reads 0.
        assertEquals(-1, AppPrefs.getPermanentPrefs().getInt("freeCount", 0));
        AppPrefs.incrementFreeCount();
        // Incrementing from a stored -1 reads 1, not 0, so the increment starts from the floored
        // 0.
        assertEquals(1, AppPrefs.getFreeCount());
    }

    @Test
    public void freeUseCountAndFileNameSurviveClearingTheConfig() {
        AppPrefs.incrementFreeCount();
        AppPrefs.setFileName("2024-01-02 10:20:30");
        AppPrefs.setToken("t");
        AppPrefs.clearConfigPrefs();
        assertEquals("", AppPrefs.getToken());
        // clearConfigPrefs empties the token but leaves the counter at 1 + 1 = 2.
        assertEquals(2, AppPrefs.getFreeCount());
        // The stored name keeps its colons, and getFileName returns them as underscores.
        assertEquals("2024-01-02 10_20_30", AppPrefs.getFileName());
        assertEquals("2024-01-02 10:20:30", RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_permanent", Context.MODE_PRIVATE).getString("fileName", null));
    }
}
