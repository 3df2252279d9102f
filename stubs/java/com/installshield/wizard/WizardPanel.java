/*
 * Stand-in for the installer framework's wizard panel (the framework itself is not available here).
 */
package com.installshield.wizard;

public class WizardPanel extends WizardBean {
    private String description;
    WizardPanelImpl view;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Tells the panel's view, once it is initialized, that a property changed. */
    public void propertyChanged(String name) {
        if (view != null && view.initialized)
            view.propertyChanged(name);
    }

    public boolean queryExit(WizardBeanEvent event) {
        return true;
    }
}
