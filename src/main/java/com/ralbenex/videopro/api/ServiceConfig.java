/*
 * Holds the backend's root URL twice: as a fixed constant, and as serviceIp, a mutable static that
 * starts equal to it.
 */
package com.ralbenex.videopro.api;

/**
 * Where the app's backend lives: the stand-in server of stubs/server on this machine.
 */
public class ServiceConfig {
    public static final String BASE_URL = "http://127.0.0.1:8766/";

    // set from the remote config (VideoApplication) when it names one
    public static String serviceIp = BASE_URL;
}
