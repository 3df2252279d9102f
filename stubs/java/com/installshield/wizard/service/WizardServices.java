/*
 * Stand-in for the installer framework's services (the framework itself is not available here).
 * With no product tree, $P(name) and $J(name) both resolve to the Java system property name.
 */
package com.installshield.wizard.service;

import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WizardServices {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$[PJ]\\(([^)]*)\\)");

    private final Map<String, Object> services = new HashMap<>(Map.of(
            "fileService", new FileService(),
            "systemUtilService", new SystemUtilService(),
            "securityService", new SecurityService(),
            "productService", new ProductService(),
            "registryService", new RegistryService()));

    public Object getService(String name) throws ServiceException {
        Object service = services.get(name);
        if (service == null)
            throw new ServiceException("unknown service: " + name);
        return service;
    }

    /** Replaces each $P(name) and $J(name) whose property is set; null stays null. */
    public String resolveString(String text) {
        if (text == null)
            return null;
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder resolved = new StringBuilder();
        while (m.find()) {
            String value = System.getProperty(m.group(1));
            m.appendReplacement(resolved, Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        return m.appendTail(resolved).toString();
    }
}
