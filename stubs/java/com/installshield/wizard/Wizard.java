/*
 * Stand-in for the installer framework's wizard (the framework itself is not available here).
 */
package com.installshield.wizard;

import com.installshield.wizard.service.WizardServices;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Wizard {
    final Map<String, URL> resources = new HashMap<>();
    private final WizardServices services = new WizardServices();
    private final WizardUI ui;

    public Wizard(WizardUI ui) {
        this.ui = ui;
    }

    public String getTitle() {
        return "Installer";
    }

    public WizardUI getUI() {
        return ui;
    }

    public WizardServices getServices() {
        return services;
    }
}
