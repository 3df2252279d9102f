/*
 * Stand-in for the installer framework's file service (the framework itself is not available
 * here), over java.io and java.nio.
 */
package com.installshield.wizard.service.file;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Set;

public class FileService {
    /** FileAttributes bit 1 << i stands for PERMISSIONS[i]. */
    private static final PosixFilePermission[] PERMISSIONS = PosixFilePermission.values();

    private int systemUMask = -1;

    /** Both '/' and '\\' become the platform's separator. */
    public String normalizeFileName(String name) throws ServiceException {
        return name.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    public boolean fileExists(String name) throws ServiceException {
        return new File(name).exists();
    }

    public boolean isDirectory(String name) throws ServiceException {
        return new File(name).isDirectory();
    }

    public boolean isDirectoryWritable(String name) throws ServiceException {
        return isDirectory(name) && Files.isWritable(Paths.get(name));
    }

    public void deleteFile(String name) throws ServiceException {
        delete(Paths.get(name));
    }

    /**
     * With onlyIfEmpty a directory that holds anything is left alone. Else its files are deleted,
     * its subdirectories only with deleteSubDirectories, and the directory itself once empty.
     */
    public void deleteDirectory(String name, boolean onlyIfEmpty, boolean deleteSubDirectories)
            throws ServiceException {
        File dir = new File(name);
        File[] entries = dir.listFiles();
        if (entries == null)
            throw new ServiceException("not a directory: " + name);
        if (onlyIfEmpty && entries.length > 0)
            return;
        for (File entry : entries) {
            if (!Files.isDirectory(entry.toPath(), LinkOption.NOFOLLOW_LINKS))
                delete(entry.toPath());
            else if (deleteSubDirectories)
                deleteDirectory(entry.getPath(), false, true);
        }
        if (dir.list().length == 0)
            delete(dir.toPath());
    }

    public void moveFile(String source, String destination, boolean overwrite) throws ServiceException {
        try {
            if (overwrite)
                Files.move(Paths.get(source), Paths.get(destination), StandardCopyOption.REPLACE_EXISTING);
            else
                Files.move(Paths.get(source), Paths.get(destination));
        } catch (IOException e) {
            throw new ServiceException("cannot move " + source + " to " + destination + ": " + e);
        }
    }

    public String[] readAsciiFile(String name) throws ServiceException {
        try {
            return Files.readAllLines(Paths.get(name), StandardCharsets.ISO_8859_1).toArray(new String[0]);
        } catch (IOException e) {
            throw new ServiceException("cannot read " + name + ": " + e);
        }
    }

    public FileAttributes getFileAttributes(String name) throws ServiceException {
        FileAttributes attributes = new FileAttributes();
        try {
            for (PosixFilePermission p : Files.getPosixFilePermissions(Paths.get(name)))
                attributes.setAttributeState(1 << p.ordinal(), true);
        } catch (IOException | UnsupportedOperationException e) {
            throw new ServiceException("cannot read the attributes of " + name + ": " + e);
        }
        return attributes;
    }

    public void setFileAttributes(String name, FileAttributes attributes) throws ServiceException {
        Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
        for (PosixFilePermission p : PERMISSIONS)
            if ((attributes.getAttributes() & (1 << p.ordinal())) != 0)
                permissions.add(p);
        try {
            Files.setPosixFilePermissions(Paths.get(name), permissions);
        } catch (IOException | UnsupportedOperationException e) {
            throw new ServiceException("cannot set the attributes of " + name + ": " + e);
        }
    }

    /** Java cannot set the process umask: the value is kept, and that is said. */
    public void setSystemUMask(int mask) throws ServiceException {
        systemUMask = mask;
        System.out.println("FileService: umask " + Integer.toOctalString(mask)
                + " kept; Java cannot change the process umask");
    }

    private static void delete(Path path) throws ServiceException {
        try {
            Files.delete(path);
        } catch (IOException e) {
            throw new ServiceException("cannot delete " + path + ": " + e);
        }
    }
}
