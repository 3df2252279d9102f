/*
 * Stand-in for the installer framework's console display (the framework itself is not available here).
 */
package com.installshield.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TTYDisplay {
    private final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    private int baseIndent;

    public void setBaseIndent(int baseIndent) {
        this.baseIndent = baseIndent;
    }

    /** Reads a line from standard input: an empty line gives the default, end of input null. */
    public String prompt(String text, String defaultValue) {
        System.out.print(" ".repeat(baseIndent) + text + " [" + defaultValue + "] ");
        System.out.flush();
        String line;
        try {
            line = in.readLine();
        } catch (IOException e) {
            line = null;
        }
        if (line == null)
            return null;
        return line.isEmpty() ? defaultValue : line;
    }
}
