/*
 * Stand-in for the installer framework's column layout (the framework itself is not available
 * here), on GridBagLayout: each component is a row of one column.
 */
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class ColumnLayout extends GridBagLayout {
    public void addLayoutComponent(Component comp, Object constraints) {
        GridBagConstraints row = new GridBagConstraints();
        row.gridx = 0;
        row.weightx = 1;
        row.fill = GridBagConstraints.HORIZONTAL;
        if (constraints instanceof ColumnConstraints) {
            row.anchor = ((ColumnConstraints) constraints).anchor;
            row.fill = GridBagConstraints.NONE;
        }
        super.addLayoutComponent(comp, row);
    }
}
