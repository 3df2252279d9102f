/*
 * Derives an install root from the QNX_TARGET environment variable and publishes it as a JVM
 * system property. build declares the file and system utility services. execute looks them up,
 * reads and resolves the variable, and normalizes it. It then cuts away the trailing target and
 * qnx6 directories and stores what remains under qnx.momentics.install.location for later steps.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.IOException;

public class GetMomenticsInstallLocation extends WizardAction {

    private String fileSep = "/";

    public GetMomenticsInstallLocation () {
    }

    public void build(WizardBuilderSupport builder) {
        System.out.println("enter GetMomenticsInstallLocation.build");
        try {
            builder.putClass(getClass().getName());
            builder.putRequiredService("fileService");
            builder.putRequiredService("systemUtilService");
        }
        catch(IOException ioe) {
            logEvent(this, "err", ioe);
        }
        System.out.println("leave GetMomenticsInstallLocation.build");
    }

    public void execute(WizardBeanEvent evt) {
        try {
            // The separator is read again at run time because the marker searched for below is
            // built from it.
            fileSep = System.getProperty("file.separator");
            FileService fs = (FileService) getService("fileService");
            SystemUtilService sus = (SystemUtilService) getService("systemUtilService");
            String envVar = null;
            String momenticsBase = null;

            envVar = sus.getEnvironmentVariable("QNX_TARGET");
            envVar = resolveString(envVar);
            if (null == envVar || 0==envVar.length()) {
                logEvent(this, "err", "Cannot resolve QNX_TARGET, please check whether it has been defined.");
                return;
            }
            envVar = fs.normalizeFileName(envVar);
            // For a value of /opt/sdk/target/qnx6 this keeps /opt/sdk. If the marker is absent,
            // lastIndexOf gives -1 and substring throws; the catch logs it and no property is set.
            momenticsBase = envVar.substring(0,envVar.lastIndexOf(fileSep + "target" + fileSep + "qnx6"));
            logEvent(this, "dbg", "Environment var $QNX_TARGET = " + envVar);
            logEvent(this, "dbg", "qnxBase = " + momenticsBase);
            System.setProperty("qnx.momentics.install.location", momenticsBase);

        } catch (Exception e) {
            logEvent(this, "err", e);
        }
    }

}
