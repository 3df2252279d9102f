/*
 * Stand-in for the installer framework's AWT user interface (the framework itself is not available
 * here): one window with the panel's view and a Next button.
 */
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AWTWizardUI extends WizardUI {
    private Frame frame;
    private DefaultAWTWizardPanelImpl view;
    private boolean closed;

    /** Host side: initializes the view and shows it in a window with the given title. */
    public void show(String title, DefaultAWTWizardPanelImpl view) {
        this.view = view;
        frame = new Frame(title);
        view.initialize(new WizardBeanEvent());
        frame.add(view.getContentPane(), BorderLayout.CENTER);
        frame.add(buttonRow("Next", this::doNext), BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                frame.dispose();
            }

            public void windowClosed(WindowEvent e) {
                synchronized (AWTWizardUI.this) {
                    closed = true;
                    AWTWizardUI.this.notifyAll();
                }
            }
        });
        frame.pack();
        frame.setVisible(true);
        view.entered(new WizardBeanEvent());
    }

    /** Host side: waits until the window is closed. */
    public synchronized void waitUntilClosed() throws InterruptedException {
        while (!closed)
            wait();
    }

    /** Leaves the panel: the view stores its fields, and the window closes if the panel agrees. */
    public void doNext() {
        WizardBeanEvent event = new WizardBeanEvent();
        view.exiting(event);
        if (view.getPanel().queryExit(event))
            frame.dispose();
    }

    /** Prints the message and shows it in a modal dialog with an OK button. */
    public void displayUserMessage(String title, String message, int type) {
        super.displayUserMessage(title, message, type);
        Dialog dialog = new Dialog(frame, title, true);
        dialog.add(new Label(message), BorderLayout.CENTER);
        dialog.add(buttonRow("OK", dialog::dispose), BorderLayout.SOUTH);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dialog.dispose();
            }
        });
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }

    private static Panel buttonRow(String label, Runnable action) {
        Panel row = new Panel(new FlowLayout(FlowLayout.RIGHT));
        Button button = new Button(label);
        button.addActionListener(e -> action.run());
        row.add(button);
        return row;
    }
}
