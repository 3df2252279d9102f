/*
 * Stand-in for the installer framework's wizard action (the framework itself is not available here).
 */
package com.installshield.wizard;

public abstract class WizardAction extends WizardBean {
    public abstract void execute(WizardBeanEvent event);
}
