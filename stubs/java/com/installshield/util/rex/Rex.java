/*
 * Stand-in for the installer framework's regular expressions (the framework itself is not
 * available here), handing on to java.util.regex.
 */
package com.installshield.util.rex;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Rex {
    /** True when the whole input matches the pattern. */
    public static boolean matches(String input, String pattern) throws RegExprSyntaxException {
        try {
            return Pattern.matches(pattern, input);
        } catch (PatternSyntaxException e) {
            throw new RegExprSyntaxException(e.getMessage());
        }
    }
}
