/*
 * Runner that plays the installer framework's part (the framework itself is not available here):
 *
 *   java -cp target/classes -Djava.library.path=target/native [-Dname=value ...] \
 *        RunBean [-console] BeanClass [property=value ...]
 *
 * It creates the stand-in wizard with its services, sets the bean's properties, builds the bean
 * and runs it: an action is executed, a condition is described and evaluated, and a panel is shown
 * with its AWT view (or its console view with -console). Then it prints the system properties that
 * the bean set or changed; shutdown hooks that the bean added run as the JVM exits.
 */
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardPanelImpl;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.DefaultAWTWizardPanelImpl;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Properties;

public class RunBean {
    public static void main(String[] args) throws Exception {
        boolean console = args.length > 0 && args[0].equals("-console");
        int first = console ? 1 : 0;
        if (args.length <= first) {
            System.err.println("usage: RunBean [-console] BeanClass [property=value ...]");
            System.exit(2);
        }
        Properties before = (Properties) System.getProperties().clone();
        Wizard wizard = new Wizard(console ? new WizardUI() : new AWTWizardUI());
        Object bean = load(wizard, args[first], Arrays.copyOfRange(args, first + 1, args.length));
        if (bean == null) {
            System.out.println("build canceled");
            System.exit(1);
        }
        if (bean instanceof WizardAction) {
            ((WizardAction) bean).execute(new WizardBeanEvent());
        } else if (bean instanceof WizardBeanCondition) {
            WizardBeanCondition condition = (WizardBeanCondition) bean;
            System.out.println("describe: " + condition.describe());
            System.out.println("evaluate: " + condition.evaluate());
        } else if (bean instanceof WizardPanel) {
            show(wizard, (WizardPanel) bean, console);
            if (console)
                System.out.println("queryExit: " + ((WizardPanel) bean).queryExit(new WizardBeanEvent()));
            else
                ((AWTWizardUI) wizard.getUI()).waitUntilClosed();
        }
        for (String name : System.getProperties().stringPropertyNames())
            if (!System.getProperty(name).equals(before.getProperty(name)))
                System.out.println("property " + name + "=" + System.getProperty(name));
        System.exit(0);
    }

    /**
     * Creates the bean in the wizard (a condition is attached to a plain bean of the wizard), sets
     * its properties and builds it. Returns null when the build was canceled.
     */
    static Object load(Wizard wizard, String className, String... properties) throws Exception {
        Object bean = Class.forName(className).getDeclaredConstructor().newInstance();
        WizardBean wizardBean = bean instanceof WizardBean ? (WizardBean) bean : new WizardBean();
        wizardBean.setWizard(wizard);
        wizardBean.setBeanId("bean1");
        if (bean instanceof WizardBeanCondition)
            ((WizardBeanCondition) bean).setWizardBean(wizardBean);
        for (String property : properties) {
            int eq = property.indexOf('=');
            set(bean, property.substring(0, eq), property.substring(eq + 1));
        }
        WizardBuilderSupport support = new WizardBuilderSupport(wizard);
        if (bean instanceof WizardBeanCondition)
            ((WizardBeanCondition) bean).build(support);
        else
            wizardBean.build(support);
        return support.isBuildCanceled() ? null : bean;
    }

    /** Sets a String, int or boolean property through its JavaBeans setter. */
    static void set(Object bean, String name, String value) throws Exception {
        for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
            if (p.getName().equals(name) && p.getWriteMethod() != null) {
                Class<?> type = p.getPropertyType();
                p.getWriteMethod().invoke(bean, type == int.class ? Integer.valueOf(value)
                        : type == boolean.class ? Boolean.valueOf(value) : value);
                return;
            }
        }
        throw new IllegalArgumentException("no property " + name + " in " + bean.getClass().getName());
    }

    /** Shows the panel with its view, found by name: the panel's class + "AWTImpl" or "ConsoleImpl". */
    static WizardPanelImpl show(Wizard wizard, WizardPanel panel, boolean console) throws Exception {
        WizardPanelImpl view = (WizardPanelImpl) Class.forName(panel.getClass().getName()
                + (console ? "ConsoleImpl" : "AWTImpl")).getDeclaredConstructor().newInstance();
        view.setPanel(panel);
        if (console)
            ((DefaultConsoleWizardPanelImpl) view).interact(new TTYDisplay());
        else
            ((AWTWizardUI) wizard.getUI()).show(panel.resolveString(wizard.getTitle()),
                    (DefaultAWTWizardPanelImpl) view);
        return view;
    }
}
