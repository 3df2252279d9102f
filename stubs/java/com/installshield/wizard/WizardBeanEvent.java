/*
 * Stand-in for the installer framework's bean event (the framework itself is not available here).
 */
package com.installshield.wizard;

public class WizardBeanEvent {
}
