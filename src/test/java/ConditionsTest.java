/*
 * Tests for condition beans, each built and evaluated through Beans with its properties given as
 * name=value strings. Values such as $J(test.name) and $P(test.dir) are resolved from JVM system
 * properties set just before the call. These tests therefore change global JVM state that later
 * tests in the same JVM can see.
 */
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

class ConditionsTest {
    static final String OBJECT_INSTALLED = "com.alrarix.install.wizard.condition.ObjectAlreadyInstalledCondition";

    @TempDir
    Path dir;

    @Test
    void compareStringExactlyIgnoringCaseAndByRegex() throws Exception {
        System.setProperty("test.name", "Alice");
        assertTrue(Beans.evaluate("CompareStringCondition", "source=$J(test.name)", "compareText=Alice"));
        assertFalse(Beans.evaluate("CompareStringCondition", "source=$J(test.name)", "compareText=alice"));
        // operation=1 matches ignoring case and operation=2 treats compareText as a regular
        // expression. Without operation, matching is exact and case-sensitive, as the "alice" case
        // above shows.
        assertTrue(Beans.evaluate("CompareStringCondition", "source=$J(test.name)", "compareText=alice", "operation=1"));
        assertTrue(Beans.evaluate("CompareStringCondition", "source=Alice", "compareText=A[a-z]+", "operation=2"));
        // evaluate=2 gives false for the same regex match that is true on the line above.
        assertFalse(Beans.evaluate("CompareStringCondition", "source=Alice", "compareText=A[a-z]+", "operation=2", "evaluate=2"));
    }

    @Test
    void compareStringWithBadPatternIsFalseAndLogged() throws Exception {
        String out = Beans.output(() -> assertFalse(
                Beans.evaluate("CompareStringCondition", "source=abc", "compareText=([a-z", "operation=2")));
        // A malformed pattern makes evaluate return false instead of throwing. The exception is
        // printed to stdout, tagged [err] with the bean's class name.
        assertTrue(out.contains("[err] CompareStringCondition: com.installshield.util.rex.RegExprSyntaxException"), out);
    }

    @Test
    void fileExists() throws Exception {
        Files.createFile(dir.resolve("here"));
        System.setProperty("test.dir", dir.toString());
        // The path is written with a backslash separator and still finds the file created above.
        // The forward-slash check below covers a missing file.
        assertTrue(Beans.evaluate("FileExistsWizardCondition", "fileName=$P(test.dir)\\here"));
        assertFalse(Beans.evaluate("FileExistsWizardCondition", "fileName=$P(test.dir)/gone"));
    }

    @Test
    void rootIsAdminAndTheUmaskKeepsOthersFromWriting() throws Exception {
        boolean[] admin = new boolean[1];
        String out = Beans.output(() -> admin[0] = Beans.evaluate("AdminWizardCondition"));
        // The umask message is checked for every user. The admin result is checked only as root;
        // for any other user, assumeTrue skips the rest of the test.
        assertTrue(out.contains("umask 22 kept"), out);
        assumeTrue("root".equals(System.getProperty("user.name")));
        assertTrue(admin[0]);
    }

    @Test
    void objectAlreadyInstalled() throws Exception {
        Path registry = Files.write(dir.resolve("registry"), List.of("com.x.a", "com.x.b"));
        System.setProperty("registry.file", registry.toString());
        assertTrue(Beans.evaluate(OBJECT_INSTALLED, "uid=com.x.b"));
        assertFalse(Beans.evaluate(OBJECT_INSTALLED, "uid=com.x.c"));
        // With no uid the build is canceled, so RunBean.load returns null.
        assertNull(Beans.load(OBJECT_INSTALLED), "an empty uid cancels the build");
    }
}
