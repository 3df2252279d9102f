/*
 * Stand-in for the installer framework's wizard bean (the framework itself is not available here).
 */
package com.installshield.wizard;

import com.installshield.util.Log;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.net.URL;

public class WizardBean {
    private Wizard wizard;
    private String beanId;

    /** Host side: joins the bean to its wizard. */
    public void setWizard(Wizard wizard) {
        this.wizard = wizard;
    }

    /** Host side: gives the bean its id. */
    public void setBeanId(String beanId) {
        this.beanId = beanId;
    }

    public Wizard getWizard() {
        return wizard;
    }

    public String getBeanId() {
        return beanId;
    }

    public WizardServices getServices() {
        return wizard.getServices();
    }

    public Object getService(String name) throws ServiceException {
        return getServices().getService(name);
    }

    public String resolveString(String text) {
        return getServices().resolveString(text);
    }

    /** A resource that the build put into the wizard under this name, or null. */
    public URL getResource(String name) {
        return wizard.resources.get(name);
    }

    public void build(WizardBuilderSupport support) {
    }

    public void logEvent(Object source, String type, Object message) {
        Log.logEvent(source, type, message);
    }
}
