/*
 * Stand-in for the installer framework's column constraints (the framework itself is not available here).
 */
package com.installshield.wizard.awt;

import java.awt.GridBagConstraints;

public class ColumnConstraints {
    final int anchor;

    private ColumnConstraints(int anchor) {
        this.anchor = anchor;
    }

    public static ColumnConstraints createLeftAlign() {
        return new ColumnConstraints(GridBagConstraints.WEST);
    }
}
