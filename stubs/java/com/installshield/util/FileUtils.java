/*
 * Stand-in for the installer framework's file utilities (the framework itself is not available here).
 */
package com.installshield.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {
    /** Copies the URL's content to a new temporary file and returns its path. */
    public static String createTempFile(URL url, String prefix) throws IOException {
        File file = File.createTempFile(prefix, null);
        try (InputStream in = url.openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }
}
