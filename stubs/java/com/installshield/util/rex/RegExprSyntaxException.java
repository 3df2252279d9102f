/*
 * Stand-in for the installer framework's regular expression error (the framework itself is not
 * available here).
 */
package com.installshield.util.rex;

public class RegExprSyntaxException extends Exception {
    public RegExprSyntaxException(String message) {
        super(message);
    }
}
