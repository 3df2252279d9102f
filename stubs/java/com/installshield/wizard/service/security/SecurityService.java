/*
 * Stand-in for the installer framework's security service (the framework itself is not available here).
 */
package com.installshield.wizard.service.security;

public class SecurityService {
    /** The current user is an administrator when it is root. */
    public boolean isCurrentUserAdmin() {
        return "root".equals(System.getProperty("user.name"));
    }
}
