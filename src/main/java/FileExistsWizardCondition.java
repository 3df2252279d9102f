/*
 * Decides a wizard condition by whether a file exists on disk. evaluateTrueCondition resolves any
 * placeholders in fileName through the bean's services, normalizes the path with the file service,
 * and asks that service whether the file exists. build must declare the file service, because the
 * evaluation looks it up by that same name.
 */
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

public class FileExistsWizardCondition extends WizardBeanCondition {

    /**
     * The default is the install location placeholder followed by a backslash, and it stays
     * unresolved until evaluation.
     */
    private String fileName = "$P(beanProduct.installLocation)\\";

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String file) {
        fileName = file;
    }

    public String describe() {
        // Only an evaluate value of 1 reads as exists; any other value, such as 0, gives the does
        // not exist text.
        int evt = this.getEvaluate();

        // determine the string to use based on the value
        // of 'evaluate'
        if (evt == 1) {
            return fileName + " exists";
        }
        else {
            return fileName + " does not exist";
        }
    }

    public String defaultName() {
        return "FileExistsWizardCondition";
    }

    public void build(WizardBuilderSupport builder) {
        System.out.println("Enter FileExistsWizardCondition.build");
        try {
            builder.putClass(getClass().getName());
            builder.putRequiredService("fileService");
        }
        catch (Exception e) {
            logEvent(this, "err", e);
        }
        System.out.println("Leave FileExistsWizardCondition.build");
    }

    public boolean evaluateTrueCondition() {
        boolean result = false;

        try {
            FileService fs = (FileService) getWizardBean().getServices().getService("fileService");

            // resolve string
            String filename = getWizardBean().getServices().resolveString(fileName);
            filename = fs.normalizeFileName(filename);

            if (fs.fileExists(filename)) {
                logEvent(this, "dbg", "File " + filename + " exists");
                result = true;
            }
            else {
                logEvent(this, "dbg", "File " + filename + " does not exist");
                result = false;
            }
        }
        catch (Exception e) {
            // Any failure, including a missing service, leaves result false, so the condition
            // reads as the file being absent.
            e.printStackTrace();
            logEvent(this, "err", e);
        }

        return result;
    }
}
