/*
 * Stand-in for the installer framework's console panel view (the framework itself is not available here).
 */
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardPanelImpl;

public class DefaultConsoleWizardPanelImpl extends WizardPanelImpl {
    /** Prints the panel's description, its "\n" as line breaks. */
    protected void consoleInteraction(TTYDisplay ttyDisplay) {
        System.out.println(getPanel().getDescription().replace("\\n", "\n"));
    }

    /** Host side: runs the console interaction. */
    public void interact(TTYDisplay ttyDisplay) {
        consoleInteraction(ttyDisplay);
    }
}
