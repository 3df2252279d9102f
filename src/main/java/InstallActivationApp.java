/*
 * Installs a newer copy of an executable by moving it from a source path to a destination path,
 * guarded by version text files. execute resolves and normalizes both paths, reads the first line
 * of activator_version.txt next to each, and compares the two with compareVersions. Only when the
 * source version is greater does it replace the destination binary, move the source version file
 * over the destination one and set file attributes on the result. separateBaseAndDirNames hands
 * its result back through the baseName and dirName fields, so each use of dirName must follow its
 * own call.
 */
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileAttributes;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;

public class InstallActivationApp extends WizardAction {

    public void build(WizardBuilderSupport builder) {
        System.out.println("enter InstallActivationApp.build");
        try {
            builder.putClass(getClass().getName());
            builder.putRequiredService("fileService");
            builder.putRequiredService("productService");
        } catch(IOException ioe) {
            logEvent(this, "err", ioe);
        }
        System.out.println("leave InstallActivationApp.build");
    }

    public void execute(WizardBeanEvent evt) {
        BufferedReader reader = null;

        try {
            logEvent(this, "dbg", "Enter copyActivationApp(" + source + " to " + destination + ")");
            FileService fs = (FileService) getService("fileService");
            ProductService ps = (ProductService) getService("productService");

            //
            // MS-Windows?
            //
            String os = System.getProperty("os.name").toLowerCase();
            // os.name is lowercased first, so any name containing windows, such as Windows 10,
            // gets the .exe suffix on both paths.
            if (os.indexOf("windows")>=0) {
                source += ".exe";
                destination += ".exe";
                logEvent (this, "dbg", "MS-Windows: appended .exe to file names");
            }

            // The resolved, normalized paths are written back into the source and destination
            // fields, replacing their placeholder forms for the rest of execute.
            source = fs.normalizeFileName(resolveString(source));
            destination = fs.normalizeFileName(resolveString(destination));

            // versionFile is built from dirName right after this call, before the source call
            // below overwrites dirName.
            separateBaseAndDirNames(destination);
            String versionFile =  dirName + fileSep + "activator_version.txt";
            logEvent(this, "dbg", "versionFile = " + versionFile);
            String ver = "";

            // Only the first line is used; a missing or empty version file leaves the version as
            // the empty string.
            if (fs.fileExists(versionFile)) {
                BufferedReader br = new BufferedReader(new FileReader(versionFile));
                reader = br;
                if (br!=null) {
                    logEvent(this, "dbg", "reading file: " + versionFile);
                    String line = br.readLine();
                    if (line!=null) {
                        ver = line;
                    }
                }
                br.close();
            }
            logEvent(this, "dbg", "installedVersion=" +"["+ ver + "]");

            separateBaseAndDirNames(source);
            String versionFile2 =  dirName + fileSep + "activator_version.txt";
            logEvent(this, "dbg", "sourceVersionFile = " + versionFile2);
            String ver2 = "";
            if (fs.fileExists(versionFile2)) {
                BufferedReader br = new BufferedReader(new FileReader(versionFile2));
                reader = br;
                if (br!=null) {
                    logEvent(this, "dbg", "reading file: " + versionFile2);
                    String line2;
                    if ((line2 = br.readLine()) != null) {
                        ver2 = line2;
                    }
                }
                reader.close();
            }
            logEvent(this, "dbg", "installingVersion=" +"["+ ver2 + "]");
            // Dotted parts compare as numbers: "2.1" vs "2.0" and "10.0" vs "9.0" install, equal
            // strings or a missing source version file ("" vs anything) stop here and nothing is
            // copied.
            if (compareVersions(ver2, ver) <=0) {
                logEvent(this, "dbg", "installingVersion is not greater than the installedVersion, will not overwrite qnxactivate");
                return;
            }

            if (fs.fileExists(destination) && fs.fileExists(source)) {
                logEvent(this, "dbg", destination + " already exists, will be deleted ");
                // The old binary is deleted before the move only when the source is there to
                // replace it.
                fs.deleteFile(destination);
            }
            else if (!fs.fileExists(destination)) {
                logEvent(this, "dbg", destination + " does not exist");
            }
            // A missing source ends execute here, before the version file is moved, so the
            // installed version text stays unchanged.
            if (fs.fileExists(source)) {
                logEvent(this, "dbg", "Moving ... src = " + source + " dest = " + destination);
                fs.moveFile(source, destination, true /* overwrite */);
            }
            else {
                logEvent(this, "err", "The Activation File " + source + " could not be found.");
                return;
            }
            // The version file follows the binary, so the installed version is updated only after
            // the new binary is in place.
            if (fs.fileExists(versionFile2)) {
                logEvent(this, "dbg", "Moving ... src = " + versionFile2 + " dest = " + versionFile);
                fs.moveFile(versionFile2, versionFile, true );
            }
            else {
                logEvent(this, "err", "The Activation Version File " + versionFile2 + " could not be found.");
            }

//          To change the file permission to UNIX file permission:
            try {
                // A failure here is only logged and does not undo the move.
                FileAttributes fa = new FileAttributes();
                fa.setAttributes(1 | 4 | 8 | 0x20 | 0x40 | 0x100);
                fs.setFileAttributes(destination, fa);
            }
            catch (Exception e) {
                logEvent(this, "err", e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logEvent(this, "err", e);
        }
    } // execute

    private String baseName = null;  // for function separateBaseAndDirNames
    private String dirName = null;  // for function separateBaseAndDirNames
    /**
     * Splits at the last separator and keeps that separator on the directory part, so /a/b/tool
     * gives dirName /a/b/ and baseName tool. A path without a separator gives the whole path as
     * baseName and an empty dirName. Results go to the two fields above rather than to a return
     * value.
     */
    private void separateBaseAndDirNames(String fullPath) {
        int idx = fullPath.lastIndexOf(fileSep);
        baseName = fullPath;
        dirName = "";
        if (idx >= 0) {
            baseName = fullPath.substring(idx+1);
            dirName = fullPath.substring(0,idx+1);
        }
        logEvent(this, "dbg", "basename of " + fullPath + " is:" + baseName );
        logEvent(this, "dbg", "dirname of " + fullPath + " is:" + dirName );
    }

    /**
     * Compares dotted versions part by part, numbers as numbers, so "10.0" is greater than "9.0"
     * and "1.10" than "1.9". Other parts compare as text, and a version with more parts is greater.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
            // Parts made only of digits compare as BigInteger values, so a long numeric part
            // cannot overflow; mixed parts such as 1a fall back to String.compareTo.
            int c = pa[i].matches("\\d+") && pb[i].matches("\\d+")
                    ? new BigInteger(pa[i]).compareTo(new BigInteger(pb[i])) : pa[i].compareTo(pb[i]);
            if (c != 0)
                return c;
        }
        // When all shared parts match, the longer version wins: 2.0 against 2 gives 2 minus 1, a
        // positive result.
        return pa.length - pb.length;
    }

    /**
     * Returns the path with orig_ put before the file name, as /a/b/tool to /a/b/orig_tool, and
     * leaves the split stored in baseName and dirName.
     */
    private String getOrigFileName(String fileWithFullPath) {
        separateBaseAndDirNames(fileWithFullPath);
        return dirName + "orig_" + baseName;
    }

    /**
     * The defaults hold $J placeholders and backslashes; execute resolves and normalizes them
     * before use.
     */
    private String  source = "$J(qnx.host)" + "\\usr\\bin\\activation";
    private String  destination = "$J(qnx.configuration)" + "\\bin\\qnxactivate";
    private boolean needBackup         = true;

    /**
     * Read once at construction; separateBaseAndDirNames splits on it, and execute joins the
     * directory and the version file name with it.
     */
    private String fileSep = System.getProperty("file.separator");

    public InstallActivationApp () {
        // no args constructor
    }

    public String getSource () {
        return (source);
    }

    public void setSource (String argSrc) {
        source = argSrc;
    }

    public String getDestination () {
        return (destination);
    }

    public void setDestination (String argDest) {
        destination = argDest;
    }

    public boolean getNeedBackup() {
        return needBackup;
    }
    public void setNeedBackup(boolean NeedBackup) {
        needBackup = NeedBackup;
    }


}
