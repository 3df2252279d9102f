/*
 * Stand-in for the installer framework's panel view (the framework itself is not available here):
 * the part that the AWT and console views share.
 */
package com.installshield.wizard;

import com.installshield.util.Log;

public class WizardPanelImpl {
    private WizardPanel panel;
    boolean initialized;

    /** Host side: joins the view to its panel. */
    public void setPanel(WizardPanel panel) {
        this.panel = panel;
        panel.view = this;
    }

    public WizardPanel getPanel() {
        return panel;
    }

    public Wizard getWizard() {
        return panel.getWizard();
    }

    public void initialize(WizardBeanEvent event) {
        initialized = true;
    }

    public void propertyChanged(String name) {
        logEvent(this, Log.DBG, "property changed: " + name);
    }

    public void logEvent(Object source, String type, Object message) {
        Log.logEvent(source, type, message);
    }
}
