/*
 * Stand-in for the installer framework's user interface (the framework itself is not available
 * here): the plain one prints its messages.
 */
package com.installshield.wizard;

public class WizardUI {
    public void displayUserMessage(String title, String message, int type) {
        System.out.println(title + ": " + message);
    }
}
