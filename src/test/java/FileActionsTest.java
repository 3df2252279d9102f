/*
 * Tests of file actions run through Beans.execute inside a JUnit temporary directory: deleting
 * files and trees, backing up the files a shiplist names into a jar and restoring them, installing
 * a bundled shiplist, and installing an activation program. Checks compare POSIX permission
 * strings, so they need a file system with POSIX attributes. Several beans report through JVM
 * system properties such as qnx.brfailure.message, which persist across tests in the same JVM.
 */
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FileActionsTest {
    @TempDir
    Path dir;

    /**
     * Creates missing parent directories, writes the text and applies permissions such as
     * rwxr-xr-x. It returns the same path so calls can be assigned directly.
     */
    static Path write(Path file, String text, String permissions) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
        Files.setPosixFilePermissions(file, PosixFilePermissions.fromString(permissions));
        return file;
    }

    static String permissions(Path file) throws Exception {
        return PosixFilePermissions.toString(Files.getPosixFilePermissions(file));
    }

    @Test
    void deleteFileAndDirectories() throws Exception {
        Path file = Files.createFile(dir.resolve("file"));
        Beans.execute("DeleteFileAction", "source=" + file);
        assertFalse(Files.exists(file));

        Path tree = dir.resolve("tree");
        write(tree.resolve("f"), "f", "rw-r--r--");
        write(tree.resolve("sub/g"), "g", "rw-r--r--");
        // onlyIfDirEmpty leaves a tree that still has files untouched. deleteSubDirectories=false
        // then removes only the top-level file and keeps sub/g. With default settings the whole
        // tree is removed.
        Beans.execute("DeleteFileAction", "source=" + tree, "onlyIfDirEmpty=true");
        assertTrue(Files.exists(tree.resolve("f")));
        Beans.execute("DeleteFileAction", "source=" + tree, "deleteSubDirectories=false");
        assertFalse(Files.exists(tree.resolve("f")));
        assertTrue(Files.exists(tree.resolve("sub/g")));
        Beans.execute("DeleteFileAction", "source=" + tree);
        assertFalse(Files.exists(tree));
    }

    @Test
    void backupAndRestoreRoundTrip() throws Exception {
        System.setProperty("beanProduct.installLocation", dir.toString());
        // The same fixed time is set on both files, so the restore below can be checked to bring
        // it back exactly.
        FileTime time = FileTime.fromMillis(1577934246000L);
        Path a = write(dir.resolve("bin/a"), "alpha", "rwxr-xr-x");
        Path b = write(dir.resolve("lib/b.so"), "beta", "rw-r-----");
        Files.setLastModifiedTime(a, time);
        Files.setLastModifiedTime(b, time);
        // The shiplist mixes a comment, a blank line and a path that does not exist. The backup
        // still reports success with these lines present.
        Path shiplist = Files.write(dir.resolve("shiplist"), List.of("bin/a", "# comment", "", "lib/b.so", "not/there"));
        // $P(beanProduct.installLocation) resolves to dir through the system property set above,
        // so the jar lands under dir/backup.
        String jar = "jarFile=$P(beanProduct.installLocation)/backup/b.jar";

        // verbose=false suppresses the "adding: " lines that a default run prints, as the next
        // call shows for file a.
        assertFalse(Beans.output(() -> Beans.execute("BackupRestoreAction", "shiplistFile=" + shiplist, jar, "verbose=false"))
                .contains("adding: "));
        assertTrue(Beans.output(() -> Beans.execute("BackupRestoreAction", "shiplistFile=" + shiplist, jar))
                .contains("adding: " + a));
        assertEquals("True", System.getProperty("com.alrarix.installer.BackupSuccess"));
        // One file is deleted and the other gets new content and a new mode. Restore must then
        // recreate a and overwrite b with the saved content, permissions and time.
        Files.delete(a);
        write(b, "changed", "rw-------");
        Beans.execute("BackupRestoreAction", "brType=restore", jar);
        assertEquals("alpha", Files.readString(a));
        assertEquals("beta", Files.readString(b));
        assertEquals("rwxr-xr-x", permissions(a));
        assertEquals("rw-r-----", permissions(b));
        assertEquals(time, Files.getLastModifiedTime(a));
        assertEquals(time, Files.getLastModifiedTime(b));

        // With the install location narrowed to bin, the absolute entry for lib/b.so falls outside
        // it. Restore refuses that entry and publishes the reason in qnx.brfailure.message.
        System.setProperty("beanProduct.installLocation", dir.resolve("bin").toString());
        Beans.execute("BackupRestoreAction", "brType=restore", "jarFile=" + dir.resolve("backup/b.jar"));
        assertEquals("Jar entry " + b + " is outside of " + dir.resolve("bin") + "/",
                System.getProperty("qnx.brfailure.message"));
    }

    @Test
    void restoreGoesOnPastEntriesWithoutAttributes() throws Exception {
        System.setProperty("beanProduct.installLocation", dir.toString());
        List<Path> files = List.of(dir.resolve("a"), dir.resolve("b"), dir.resolve("c"));
        // A jar written with plain JarEntry objects carries no attribute block. Its entry names
        // are absolute paths inside dir.
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(dir.resolve("plain.jar")))) {
            for (Path file : files) {
                jar.putNextEntry(new JarEntry(file.toString()));
                jar.write(file.getFileName().toString().getBytes());
            }
        }
        // All three files must come back, so an entry without attributes does not stop the entries
        // after it.
        Beans.execute("BackupRestoreAction", "brType=restore", "jarFile=" + dir.resolve("plain.jar"));
        for (Path file : files)
            assertEquals(file.getFileName().toString(), Files.readString(file));
    }

    @Test
    void backupAndRestoreReportMissingFiles() throws Exception {
        System.setProperty("beanProduct.installLocation", dir.toString());
        // Missing inputs do not throw. Each message is published in qnx.brfailure.message and
        // replaces the previous one.
        Beans.execute("BackupRestoreAction", "shiplistFile=" + dir.resolve("none"));
        assertEquals("shiplist file " + dir.resolve("none") + " does not exist.", System.getProperty("qnx.brfailure.message"));
        Beans.execute("BackupRestoreAction", "brType=restore", "jarFile=" + dir.resolve("none.jar"));
        assertEquals("jar file " + dir.resolve("none.jar") + " does not exist.", System.getProperty("qnx.brfailure.message"));
    }

    @Test
    void installShiplistInstallsTheBundledResourceReadOnly() throws Exception {
        Path target = dir.resolve("install/p1/shiplist");
        // test-shiplist is a resource on the test class path. The action copies it to the target,
        // creating install/p1 along the way, and leaves it read-only for owner, group and others.
        Beans.execute("InstallShiplist", "shiplistName=test-shiplist", "installLocation=" + target);
        assertEquals(List.of("bin/a", "lib/b.so"), Files.readAllLines(target));
        assertEquals("r--r--r--", permissions(target));
    }

    @Test
    void installActivationAppOnlyForANewerVersion() throws Exception {
        Path source = dir.resolve("host/usr/bin/activation");
        Path destination = dir.resolve("conf/bin/qnxactivate");
        write(source, "new", "rwxr-xr-x");
        // An activator_version.txt beside each program holds its version. Here 10.0 against 9.0
        // makes the source the newer one.
        write(source.resolveSibling("activator_version.txt"), "10.0", "rw-r--r--");
        write(destination, "old", "rwxr-xr-x");
        write(destination.resolveSibling("activator_version.txt"), "9.0", "rw-r--r--");
        System.setProperty("qnx.host", dir.resolve("host").toString());
        System.setProperty("qnx.configuration", dir.resolve("conf").toString());

        // qnx.host and qnx.configuration, set above, place the source under usr/bin/activation and
        // the destination under bin/qnxactivate.
        Beans.execute("InstallActivationApp");
        assertEquals("new", Files.readString(destination));
        assertEquals("r-xr-xr-x", permissions(destination));
        assertEquals("10.0", Files.readString(destination.resolveSibling("activator_version.txt")));

        // When the versions are equal, the destination keeps "new" and the source file remains
        // present.
        write(source, "same", "rwxr-xr-x");
        write(source.resolveSibling("activator_version.txt"), "10.0", "rw-r--r--");
        Beans.execute("InstallActivationApp");
        assertEquals("new", Files.readString(destination));
        assertTrue(Files.exists(source));
    }
}
