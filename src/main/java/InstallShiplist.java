/*
 * Carries a shiplist file inside the installer at build time and writes it to a resolved install
 * path at run time. build looks up the file named by shiplistName next to this class and stores it
 * under the key beanId/shiplistName. execute reads the resource back under that same key, so both
 * must use the same bean id and name. execute then copies it to a temporary file, makes sure the
 * target directory exists, moves the file into place with overwrite and sets its attributes.
 */
import com.installshield.util.FileAttributes;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class InstallShiplist extends WizardAction {

    /**
     * Holds the full target path, file name included, and is replaced by its resolved form when
     * execute runs.
     */
    private String installLocation = "$P(beanProduct.installLocation)/install/_QNX_PATCH_VER_DIR_/shiplist";
    private String shiplistName = "_QNX_PATCH_SHIPLIST_FILE_";
    FileService fileService = null;

    public void build(WizardBuilderSupport builder) {
        System.out.println("Enter InstallShiplist.build");
        super.build(builder);
        try {
            builder.putClass(getClass().getName());
            builder.putRequiredService("fileService");
            builder.putRequiredService("systemUtilService");

            System.out.println("will bundle shiplist: " + shiplistName);
            //1. bundles
            URL url = InstallShiplist.class.getResource(shiplistName);
            String resourceName = this.getBeanId() + "/" + shiplistName;
            System.out.println("URL2=" + url +  "   storage location(name of resource)= " + resourceName);
            builder.putResource(url, resourceName);

        } catch (IOException e) {
            logEvent(this, "err", e);
            System.out.println("Failed to bundle shiplist: " + shiplistName + " : " + e);
            e.printStackTrace();
        }
        System.out.println("Leave InstallShiplist.build");
    }

    public void execute(WizardBeanEvent evt) {
        try {

            fileService = (FileService)getService("fileService");

            // 2. copy them out to installLocation
            String resourceNameShiplist = this.getBeanId() + "/" + shiplistName;
            logEvent(this, "dbg", "resourceNameShiplist=" + resourceNameShiplist);
            logEvent(this, "dbg", "shiplistName=" + shiplistName);

            String tempShiplist = FileUtils.createTempFile(getResource(resourceNameShiplist), "tqshiplist");
            String fileSep = System.getProperty("file.separator");

            installLocation = fileService.normalizeFileName(resolveString(installLocation));
            // A failure to create the directory stops execute before the temporary file is moved.
            if (createParentDir (installLocation, fileSep) == false) {
                    logEvent(this,"err","Cannot create parent dir of " + installLocation);
                    return;
            }
            logEvent(this, "dbg", "Moving ... src = " + tempShiplist + " dest = " + installLocation);
            fileService.moveFile(tempShiplist, installLocation, true /* overwrite */);

            // 3. fix the permissons
            try {
                // Attribute failures are only logged; the moved file stays in place.
                FileAttributes fa = new FileAttributes();
                fa.setAttributes(1 | 8 | 0x40);
                fileService.setFileAttributes(installLocation, fa);
            }
            catch (Exception e) {
                logEvent(this, "err", e);
            }

        } catch (Throwable t) {
            // Catching Throwable means any failure, even an Error, is logged instead of leaving
            // execute.
            logEvent(this, "err", t);
        }
    } // execute

    /**
     * Takes the directory part of fullPath with its separator kept, so /opt/p/install/v/shiplist
     * gives /opt/p/install/v/. If the file service reports that directory absent, it creates it
     * with all missing parents. Returns false only when mkdirs fails; an existing directory
     * returns true.
     */
    private boolean createParentDir(String fullPath, String fileSep) throws ServiceException {
        String baseName  = fullPath;
        String dirName = "";
        int idx = fullPath.lastIndexOf(fileSep);
        if (idx >= 0) {
            baseName = fullPath.substring(idx+1);
            dirName = fullPath.substring(0,idx+1);
        }
        logEvent(this, "dbg", "basename of " + fullPath + " is:" + baseName );
        logEvent(this, "dbg", "dirname of " + fullPath + " is:" + dirName );

        if (! fileService.fileExists(dirName)) {
            if (new File(dirName).mkdirs() == false) {
                return false;
            }
        }
        return true;
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    public String getShiplistName() {
        return shiplistName;
    }

    public void setShiplistName(String shiplistName) {
        this.shiplistName = shiplistName;
    }
}
