/*
 * Writes each message to logcat as a framed block, with the lines separated by dashed lines. The
 * block holds the message, the caller's class, method, file and line, and the current thread name.
 * Each of the four levels has a form using the fixed tag and a Tagged form that appends "_" and
 * the given tag. All eight methods find the caller through getCallerElement, which skips every
 * Logger frame. The reported location is therefore the code that called Logger.
 */
package com.ralbenex.videopro.util;

import android.util.Log;

/**
 * Logs a message framed with the calling code location and the current thread name.
 */
public class Logger {

    /**
     * Tagged methods build their tag from this, so tag "Net" logs under "Bigger_Net".
     */
    public static final String TAG = "Bigger";

    public static void debug(String message){
        // If getCallerElement finds no caller it returns null, and the toString call below would
        // then throw NullPointerException.
        StackTraceElement stackTraceElement = getCallerElement();
        // Every line is its own Log call, so lines that other threads log at the same time can
        // interleave with this block.
        Log.d(TAG, "---------------------------------------------------------------");
        Log.d(TAG, "|  " + message);
        Log.d(TAG, "---------------------------------------------------------------");
        // StackTraceElement prints as the fully qualified class and method, followed by the file
        // and line in parentheses.
        Log.d(TAG, "|  " + stackTraceElement.toString());
        Log.d(TAG, "---------------------------------------------------------------");
        Log.d(TAG, "|  " + "Thread: " + Thread.currentThread().getName());
        Log.d(TAG, "---------------------------------------------------------------");
    }

    /**
     * Same block at debug level, under TAG followed by "_" and tag.
     */
    public static void debugTagged(String tag, String message){
        StackTraceElement stackTraceElement = getCallerElement();
        Log.d(TAG + "_" + tag, "---------------------------------------------------------------");
        Log.d(TAG + "_" + tag, "|  " + message);
        Log.d(TAG + "_" + tag, "---------------------------------------------------------------");
        Log.d(TAG + "_" + tag, "|  " + stackTraceElement.toString());
        Log.d(TAG + "_" + tag, "---------------------------------------------------------------");
        Log.d(TAG + "_" + tag, "|  " + "Thread: " + Thread.currentThread().getName());
        Log.d(TAG + "_" + tag, "---------------------------------------------------------------");
    }

    /**
     * Error-level version of debug.
     */
    public static void error(String message){
        StackTraceElement stackTraceElement = getCallerElement();
        Log.e(TAG, "---------------------------------------------------------------");
        Log.e(TAG, "|  " + message);
        Log.e(TAG, "---------------------------------------------------------------");
        Log.e(TAG, "|  " + stackTraceElement.toString());
        Log.e(TAG, "---------------------------------------------------------------");
        Log.e(TAG, "|  " + "Thread: " + Thread.currentThread().getName());
        Log.e(TAG, "---------------------------------------------------------------");
    }

    /**
     * Error-level version of debugTagged.
     */
    public static void errorTagged(String tag, String message){
        StackTraceElement stackTraceElement = getCallerElement();
        Log.e(TAG + "_" + tag, "---------------------------------------------------------------");
        Log.e(TAG + "_" + tag, "|  " + message);
        Log.e(TAG + "_" + tag, "---------------------------------------------------------------");
        Log.e(TAG + "_" + tag, "|  " + stackTraceElement.toString());
        Log.e(TAG + "_" + tag, "---------------------------------------------------------------");
        Log.e(TAG + "_" + tag, "|  " + "Thread: " + Thread.currentThread().getName());
        Log.e(TAG + "_" + tag, "---------------------------------------------------------------");
    }

    // First stack frame outside this class, i.e. the caller of the logging method
    private static StackTraceElement getCallerElement(){
        boolean foundThisClass = false;
        for (StackTraceElement traceElement : Thread.currentThread().getStackTrace()) {
            // Compares exact class names, so a nested or anonymous class inside Logger would count
            // as outside it.
            boolean isThisClass = traceElement.getClassName().equals(Logger.class.getName());

            if (foundThisClass && !isThisClass) {
                return traceElement;
            }
            // Once a Logger frame is seen, the flag stays true.
            foundThisClass |= isThisClass;
        }
        // Reached only if no frame follows Logger's frames.
        return null;
    }

    /**
     * Verbose-level version of debug; its first dashed line is one dash shorter than the others.
     */
    public static void verbose(String message){
        StackTraceElement stackTraceElement = getCallerElement();
        Log.v(TAG, "--------------------------------------------------------------");
        Log.v(TAG, "|  " + message);
        Log.v(TAG, "---------------------------------------------------------------");
        Log.v(TAG, "|  " + stackTraceElement.toString());
        Log.v(TAG, "---------------------------------------------------------------");
        Log.v(TAG, "|  " + "Thread: " + Thread.currentThread().getName());
        Log.v(TAG, "---------------------------------------------------------------");
    }

    /**
     * Verbose-level version of debugTagged.
     */
    public static void verboseTagged(String tag, String message){
        StackTraceElement stackTraceElement = getCallerElement();
        Log.v(TAG + "_" + tag, "--------------------------------------------------------------");
        Log.v(TAG + "_" + tag, "|  " + message);
        Log.v(TAG + "_" + tag, "---------------------------------------------------------------");
        Log.v(TAG + "_" + tag, "|  " + stackTraceElement.toString());
        Log.v(TAG + "_" + tag, "---------------------------------------------------------------");
        Log.v(TAG + "_" + tag, "|  " + "Thread: " + Thread.currentThread().getName());
        Log.v(TAG + "_" + tag, "---------------------------------------------------------------");
    }

    /**
     * Warning-level version of debug.
     */
    public static void warn(String message){
        StackTraceElement stackTraceElement = getCallerElement();
        Log.w(TAG, "---------------------------------------------------------------");
        Log.w(TAG, "|  " + message);
        Log.w(TAG, "---------------------------------------------------------------");
        Log.w(TAG, "|  " + stackTraceElement.toString());
        Log.w(TAG, "----------------------------------------------------------------");
        Log.w(TAG, "|  " + "Thread: " + Thread.currentThread().getName());
        Log.w(TAG, "---------------------------------------------------------------");
    }

    /**
     * Warning-level version of debugTagged.
     */
    public static void warnTagged(String tag, String message){
        StackTraceElement stackTraceElement = getCallerElement();
        Log.w(TAG + "_" + tag, "---------------------------------------------------------------");
        Log.w(TAG + "_" + tag, "|  " + message);
        Log.w(TAG + "_" + tag, "---------------------------------------------------------------");
        Log.w(TAG + "_" + tag, "|  " + stackTraceElement.toString());
        Log.w(TAG + "_" + tag, "---------------------------------------------------------------");
        Log.w(TAG + "_" + tag, "|  " + "Thread: " + Thread.currentThread().getName());
        Log.w(TAG + "_" + tag, "---------------------------------------------------------------");
    }
}
