/*
 * Stand-in for the installer framework's build support (the framework itself is not available here).
 */
package com.installshield.wizard;

import com.installshield.util.Log;

import java.io.IOException;
import java.net.URL;

public class WizardBuilderSupport {
    private final Wizard wizard;
    private boolean buildCanceled;

    public WizardBuilderSupport(Wizard wizard) {
        this.wizard = wizard;
    }

    /** Checks that the class loads. */
    public void putClass(String name) throws IOException {
        try {
            Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IOException("class not found: " + name);
        }
        logEvent(this, Log.DBG, "class " + name);
    }

    public void putRequiredService(String name) {
        logEvent(this, Log.DBG, "service " + name);
    }

    /** Puts the resource into the wizard, where WizardBean.getResource finds it by name. */
    public void putResource(URL url, String name) throws IOException {
        if (url == null)
            throw new IOException("no resource to put as " + name);
        wizard.resources.put(name, url);
    }

    public void logEvent(Object source, String type, Object message) {
        Log.logEvent(source, type, message);
    }

    public void setBuildCanceled(boolean buildCanceled) {
        this.buildCanceled = buildCanceled;
    }

    public boolean isBuildCanceled() {
        return buildCanceled;
    }
}
