/*
 * Stand-in for the installer framework's asynchronous action (the framework itself is not
 * available here): the host calls execute, and the state prints the progress.
 */
package com.installshield.wizard;

public abstract class AsynchronousWizardAction extends WizardAction {
    private final RunnableWizardBeanState state = new RunnableWizardBeanState();

    public RunnableWizardBeanState getState() {
        return state;
    }
}
