/*
 * Stand-in for the installer framework's panel with insets (the framework itself is not available here).
 */
package com.installshield.wizard.awt;

import java.awt.Insets;
import java.awt.Panel;

public class InsetsPanel extends Panel {
    private final Insets insets;

    public InsetsPanel(int top, int left, int bottom, int right) {
        insets = new Insets(top, left, bottom, right);
    }

    public Insets getInsets() {
        return insets;
    }
}
