/*
 * Stand-in for the INFOnline audience-measurement session (the library is not served and its
 * server can't be reached): each event is written to the log under the tag "IOLSession".
 */
package de.infonline.lib;

import android.util.Log;

public final class IOLSession {
    private IOLSession() {
    }

    public static void logEvent(IOLEventType type, String code, String comment) {
        Log.i("IOLSession", type + " " + code + (comment == null ? "" : " " + comment));
    }
}
