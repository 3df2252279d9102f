/*
 * Stand-in for the installer framework's AWT panel view (the framework itself is not available here).
 */
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanelImpl;

import java.awt.Container;
import java.awt.Panel;

public class DefaultAWTWizardPanelImpl extends WizardPanelImpl {
    private final Panel contentPane = new Panel();

    public Container getContentPane() {
        return contentPane;
    }

    public void entered(WizardBeanEvent event) {
    }

    public void exiting(WizardBeanEvent event) {
    }

    public void selectField(String fieldName) {
    }
}
