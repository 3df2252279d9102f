/*
 * Stand-in for the installer framework's progress state (the framework itself is not available
 * here): each change is printed as a progress line.
 */
package com.installshield.wizard;

public class RunnableWizardBeanState {
    public void setTitle(String title) {
        System.out.println("[progress] title: " + title);
    }

    public void setStatusDescription(String description) {
        System.out.println("[progress] status: " + description);
    }

    public void setPercentComplete(int percent) {
        System.out.println("[progress] " + percent + "%");
    }

    public void setPercentComplete(int done, int total) {
        setPercentComplete(total == 0 ? 100 : done * 100 / total);
    }
}
