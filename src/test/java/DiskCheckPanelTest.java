/*
 * Tests of DiskCheckPanel, which takes a key in five parts, through its console view and, when a
 * display is present, its AWT view. The console test feeds answers through System.in. The AWT test
 * drives the text fields on the event thread and reads them back. Both check what the panel stores
 * and prints when it is left.
 */
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.TextField;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

class DiskCheckPanelTest {
    @Test
    void consolePromptsSetTheKeysAndTheKeyIsRefused() throws Exception {
        InputStream in = System.in;
        // Each line answers one prompt. The empty third line keeps key3 at EF56, the value set
        // through the property, as the assertions below show.
        System.setIn(new ByteArrayInputStream("AB12\nCD34\n\nGH78\nJK90\n".getBytes()));
        Wizard wizard = new Wizard(new WizardUI());
        DiskCheckPanel panel = (DiskCheckPanel) RunBean.load(wizard, "DiskCheckPanel", "userSpecifiedKey3=EF56");
        String out;
        try {
            out = Beans.output(() -> {
                RunBean.show(wizard, panel, true);
                // queryExit returns false because the key is refused, and the panel prints the
                // invalid key message checked below.
                assertFalse(panel.queryExit(new WizardBeanEvent()));
            });
        } finally {
            System.setIn(in);
        }
        assertEquals("AB12", panel.getUserSpecifiedKey1());
        assertEquals("EF56", panel.getUserSpecifiedKey3());
        // The five parts, including the preset third part, are joined with dashes into the key
        // that the panel prints.
        assertTrue(out.contains("pk = AB12-CD34-EF56-GH78-JK90"), out);
        assertTrue(out.contains("Installer: Please enter a valid license key."), out);
    }

    @Test
    void productNumberThatIsNotANumber() throws Exception {
        // The 0x prefix makes productNumber fail as a number. queryExit then stops with the
        // hexadecimal prompt before license handling begins, which the missing "before addLicense"
        // text shows.
        DiskCheckPanel panel = (DiskCheckPanel) Beans.load("DiskCheckPanel", "productNumber=0x1f");
        String out = Beans.output(() -> assertFalse(panel.queryExit(new WizardBeanEvent())));
        assertTrue(out.contains("Installer: Enter a hexadecimal number"), out);
        assertFalse(out.contains("before addLicense"), out);
    }

    /** Runs the change on the event thread, then lets the text events that it raised be handled. */
    static void onEventThread(Runnable change) throws Exception {
        EventQueue.invokeAndWait(change);
        // invokeAndWait on an empty task returns only after everything queued before it has run.
        // Ten of them let handlers that queue further events a few levels deep finish before the
        // assertions.
        for (int i = 0; i < 10; i++)
            EventQueue.invokeAndWait(() -> { });
    }

    @Test
    void awtKeyFields() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Wizard wizard = new Wizard(new AWTWizardUI());
        DiskCheckPanel panel = (DiskCheckPanel) RunBean.load(wizard, "DiskCheckPanel");
        DiskCheckPanelAWTImpl view = (DiskCheckPanelAWTImpl) RunBean.show(wizard, panel, false);
        // Component 1 of the content pane is the key row. The loop fills fields with its
        // TextFields in the order the row holds them.
        Container row = (Container) view.getContentPane().getComponent(1);
        TextField[] fields = new TextField[5];
        int n = 0;
        for (Component c : row.getComponents())
            if (c instanceof TextField)
                fields[n++] = (TextField) c;
        try {
            // The field drops the '#' character, so "AB#C" becomes "ABC".
            onEventThread(() -> fields[0].setText("AB#C"));
            assertEquals("ABC", fields[0].getText());
            onEventThread(() -> {
                // Worked case: seven characters with the caret at the end split into "ABCD" in the
                // first field and "E12" in the second.
                fields[0].setText("ABCDE12");
                fields[0].setCaretPosition(7);
            });
            assertEquals("ABCD", fields[0].getText());
            assertEquals("E12", fields[1].getText());
            // An int passed to setKey5 appears as text in the fifth field.
            onEventThread(() -> panel.setKey5(7));
            assertEquals("7", fields[4].getText());
            // exiting copies the field texts into the panel's userSpecifiedKey properties, which
            // the getters below read.
            view.exiting(new WizardBeanEvent());
            assertEquals("ABCD", panel.getUserSpecifiedKey1());
            assertEquals("E12", panel.getUserSpecifiedKey2());
            assertEquals("7", panel.getUserSpecifiedKey5());
        } finally {
            ((Window) row.getParent().getParent()).dispose();
        }
    }
}
