/*
 * Test helper that builds a bean with RunBean.load inside a new console wizard, then runs it as an
 * action or evaluates it as a condition. output runs any job while System.out is redirected to a
 * buffer and returns what was printed.
 */
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Runs beans as RunBean joins them, and captures what they print. */
class Beans {
    interface Job {
        void run() throws Exception;
    }

    static Object load(String className, String... properties) throws Exception {
        // Each call makes a new wizard, so beans loaded here share no wizard state. load returns
        // null when the build is canceled, and execute or evaluate then throws a
        // NullPointerException.
        return RunBean.load(new Wizard(new WizardUI()), className, properties);
    }

    static void execute(String className, String... properties) throws Exception {
        ((WizardAction) load(className, properties)).execute(new WizardBeanEvent());
    }

    static boolean evaluate(String className, String... properties) throws Exception {
        return ((WizardBeanCondition) load(className, properties)).evaluate();
    }

    static String output(Job job) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(bytes, true));
        try {
            job.run();
        } finally {
            // Restoring in finally means a failing job does not leave later tests writing into the
            // buffer.
            System.setOut(out);
        }
        // The captured text is also echoed to the real stdout, so test logs still show it.
        out.print(bytes);
        return bytes.toString();
    }
}
