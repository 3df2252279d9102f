/*
 * Stand-in for the installer framework's bean condition (the framework itself is not available here).
 */
package com.installshield.wizard;

import com.installshield.util.Log;

public abstract class WizardBeanCondition {
    /** 1: the condition as it is; 2: inverted. */
    private int evaluate = 1;
    private WizardBean wizardBean;

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public WizardBean getWizardBean() {
        return wizardBean;
    }

    /** Host side: attaches the condition to a bean of the wizard. */
    public void setWizardBean(WizardBean wizardBean) {
        this.wizardBean = wizardBean;
    }

    public void logEvent(Object source, String type, Object message) {
        Log.logEvent(source, type, message);
    }

    public abstract String defaultName();

    public abstract String describe();

    public void build(WizardBuilderSupport support) {
    }

    protected abstract boolean evaluateTrueCondition();

    /** Host side: the condition's result, inverted when evaluate is 2. */
    public boolean evaluate() {
        return evaluateTrueCondition() != (evaluate == 2);
    }
}
