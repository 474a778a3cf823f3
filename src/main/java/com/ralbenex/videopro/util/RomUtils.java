/*
 * Identifies the device's vendor ROM and its version by reading system properties and Build
 * fields, caching both in static fields. The first isRomType call, whether direct or through
 * getRomName, getRomVersion or a vendor check, runs detection. Later calls only compare the cached
 * name. Properties are probed through a getprop subprocess in a fixed order, and the first
 * non-empty one decides the vendor.
 */
package com.ralbenex.videopro.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 描述: 用于判断当前手机所属的Rom厂商信息
 */

public class RomUtils {

    private static final String TAG = "Rom";

    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_SMARTISAN = "SMARTISAN";
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_QIKU = "QIKU";      //奇酷，又名360

    private static final String PROP_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_OPPO_VERSION = "ro.build.version.opporom";
    private static final String PROP_SMARTISAN_VERSION = "ro.smartisan.version";
    private static final String PROP_VIVO_VERSION = "ro.vivo.os.version";

    /**
     * Both stay null until the first isRomType call sets them together, and no method here changes
     * them afterwards.
     */
    private static String romName;
    private static String romVersion;


    public static boolean isRomType(String type) {
        /**
         * 系统版本
         * 1、MIUI（小米）：ro.miui.ui.version.name
         * 2、EMUI（华为）：ro.build.version.emui
         * 3、OPPO（OPPO）：ro.build.version.opporom
         * 4、VIVO（VIVO）：ro.vivo.os.version
         * 5、SMARTISAN（锤子）：ro.smartisan.version
         * 6、Flyme（魅族）：Build.DISPLAY(包含Flyme字眼)
         */
        if (romName != null) {
            // Cached path: after the first call, only the stored name is compared, so the argument
            // never triggers a new probe. For example, on a MIUI device a first isRomType("EMUI")
            // sets the name to MIUI and returns false.
            return romName.equals(type);
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(PROP_MIUI_VERSION))) {
            romName = ROM_MIUI;
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(PROP_EMUI_VERSION))) {
            romName = ROM_EMUI;
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(PROP_OPPO_VERSION))) {
            romName = ROM_OPPO;
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(PROP_VIVO_VERSION))) {
            romName = ROM_VIVO;
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty(PROP_SMARTISAN_VERSION))) {
            romName = ROM_SMARTISAN;
        } else {
            // No vendor property found. Flyme is recognised when Build.DISPLAY contains "FLYME" in
            // any letter case; otherwise the upper-cased Build.MANUFACTURER becomes the name and
            // the version is set to "unknown".
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains(ROM_FLYME)) {
                romName = ROM_FLYME;
            } else {
                romVersion = "unknown";
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return romName.equals(type);
    }

    public static String getRomName(){
        if (romName == null){
            // Called with an empty type only to run detection; the boolean result is discarded.
            isRomType("");
        }
        return romName;
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs getprop as a separate process and returns only its first output line, or null
            // if starting or reading it throws IOException. Callers pass the result to
            // TextUtils.isEmpty, which treats null and an empty line alike.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e(TAG, "Unable to read prop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }


    public static String getRomVersion(){
        if(romVersion == null){
            isRomType("");
        }
        return romVersion;
    }

    public static boolean isQihooRom() {
        // No property probe assigns ROM_QIKU, so this is true only when the manufacturer fallback
        // yields "QIKU" or "360".
        return isRomType(ROM_QIKU) || isRomType("360");
    }

    public static boolean isEmuiRom() {
        return isRomType(ROM_EMUI);
    }

    public static boolean isFlymeRom() {
        return isRomType(ROM_FLYME);
    }

    public static boolean isMiuiRom() {
        return isRomType(ROM_MIUI);
    }

    public static boolean isOppoRom() {
        return isRomType(ROM_OPPO);
    }

    public static boolean isSmartisanRom() {
        return isRomType(ROM_SMARTISAN);
    }

    public static boolean isVivoRom() {
        return isRomType(ROM_VIVO);
    }
}
