/*
 * Tests that start RunBean in a separate JVM from target/classes with a chosen environment, so
 * that environment reads and shutdown hooks act as in a real run. runBean returns the child's
 * merged stdout and stderr, and it fails the test if the child exits with a nonzero code.
 * awaitContent polls for a file that a process started at exit may still be writing after the
 * child has gone.
 */
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs that read the environment or act as the JVM exits, run through RunBean in a child JVM. */
class ChildJvmTest {
    @TempDir
    Path dir;

    static String runBean(Map<String, String> env, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", new File("target/classes").getAbsolutePath(), "RunBean"));
        command.addAll(List.of(args));
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        // QNX_TARGET is removed from the inherited environment before the test's map is applied,
        // so only the test decides it. The Map.of() case relies on this to see the variable unset.
        builder.environment().remove("QNX_TARGET");
        builder.environment().putAll(env);
        Process process = builder.start();
        // All output is read before waitFor, so the child cannot block on a full pipe. Because
        // stderr is merged, the message of a failed exit-code assertion includes it.
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    /** What the file holds once something has written it, waiting up to ten seconds. */
    static String awaitContent(Path file) throws Exception {
        // Polls at most 100 times at 100 ms. A file that exists but is still empty counts as not
        // written, because shell redirection creates it before echo fills it. If the file never
        // appears, readString throws.
        for (int i = 0; i < 100 && (!Files.exists(file) || Files.size(file) == 0); i++)
            Thread.sleep(100);
        return Files.readString(file).trim();
    }

    @Test
    void shutdownCommandRunsAtExit() throws Exception {
        Path out = dir.resolve("hook.txt");
        // The expected text "five 0" shows that only arg5 reaches the shell, as $0, with no
        // positional arguments after it. So the empty arg3 and the absent arg4 are not passed on.
        runBean(Map.of(), "AddShutdownCmd", "command=/bin/sh", "arg1=-c", "arg2=echo \"$0\" $# > " + out, "arg3=", "arg5=five");
        assertEquals("five 0", awaitContent(out));
    }

    @Test
    void browserOpensTheUrlAtExit() throws Exception {
        Path browser = Files.writeString(dir.resolve("browser.sh"), "#!/bin/sh\necho \"$1\" > " + dir.resolve("url.txt") + "\n");
        Files.setPosixFilePermissions(browser, PosixFilePermissions.fromString("rwxr-xr-x"));
        // BROWSER names a script that writes its first argument to url.txt. The assertion below
        // therefore shows which URL the program started at exit received.
        runBean(Map.of("BROWSER", browser.toString()), "AddLaunchBrowser", "url=http://localhost:8080/welcome.html");
        assertEquals("http://localhost:8080/welcome.html", awaitContent(dir.resolve("url.txt")));
    }

    @Test
    void momenticsLocationFromQnxTarget() throws Exception {
        String property = "property qnx.momentics.install.location=";
        // Worked case: QNX_TARGET /opt/qnx650/target/qnx6 yields /opt/qnx650. An unset variable,
        // or a value without the trailing target/qnx6 such as /opt/qnx650, publishes no property
        // at all.
        assertTrue(runBean(Map.of("QNX_TARGET", "/opt/qnx650/target/qnx6"), "GetMomenticsInstallLocation")
                .contains(property + "/opt/qnx650\n"));
        assertFalse(runBean(Map.of(), "GetMomenticsInstallLocation").contains(property));
        assertFalse(runBean(Map.of("QNX_TARGET", "/opt/qnx650"), "GetMomenticsInstallLocation").contains(property));
    }
}
