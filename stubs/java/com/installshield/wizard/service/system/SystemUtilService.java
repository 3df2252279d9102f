/*
 * Stand-in for the installer framework's system service (the framework itself is not available here).
 */
package com.installshield.wizard.service.system;

public class SystemUtilService {
    public String getEnvironmentVariable(String name) {
        return System.getenv(name);
    }
}
