/*
 * Stand-in for the installer framework's registry of installed software (the framework itself is
 * not available here): the text file named by the system property registry.file, one uid a line.
 */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.wizard.service.ServiceException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class RegistryService {
    /** One software object for each line of the registry file equal to uid; no file, none. */
    public SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException {
        String file = System.getProperty("registry.file");
        if (file == null || !Files.exists(Paths.get(file)))
            return new SoftwareObject[0];
        try (var lines = Files.lines(Paths.get(file))) {
            return lines.filter(line -> line.trim().equals(uid)).map(line -> new SoftwareObject())
                    .toArray(SoftwareObject[]::new);
        } catch (IOException e) {
            throw new ServiceException("cannot read " + file + ": " + e);
        }
    }
}
