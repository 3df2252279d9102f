/*
 * Stand-in for the installer framework's log (the framework itself is not available here).
 */
package com.installshield.util;

public class Log {
    public static final String ERROR = "err";
    public static final String DBG = "dbg";
    public static final String WARNING = "wrn";

    /** Prints one line: the event type, the source's class and the message (a Throwable as its toString). */
    public static void logEvent(Object source, String type, Object message) {
        System.out.println("[" + type + "] " + source.getClass().getName() + ": " + message);
    }
}
