/*
 * Holds app-wide settings that are read when called: ApiRequest rereads BASE_URL on each request,
 * and SignUtil reads the Blowfish key.
 */
package com.beltenor.base.app;

public class Constans {
    /**
     * Address of the cloud. Not final, so a test or a run can point it at another host.
     */
    public static String BASE_URL = "http://localhost:8089/";

    /**
     * Key of the Blowfish encryption the legacy token refresh uses for its answer.
     */
    public static final String BLOWFISH_KEY = "BeltenorWatchKey";

    /**
     * Watch control is offered for the S203 and S311 series only.
     */
    public static boolean isControl(String seriesCode) {
        // Comparing from the literal side makes a null seriesCode return false instead of
        // throwing.
        return "S203".equals(seriesCode) || "S311".equals(seriesCode);
    }
}
