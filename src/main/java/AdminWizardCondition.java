/*
 * Decides whether the installing user counts as an administrator, for use as a wizard bean
 * condition. build registers the class and the security and file services. evaluateTrueCondition
 * asks the security service first and, if it says no, treats a writable /bin directory as admin
 * rights. describe builds the readable text and words it for inverted evaluation when getEvaluate
 * returns 2.
 */
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.security.SecurityService;

import java.io.IOException;

public class AdminWizardCondition extends WizardBeanCondition {
    public AdminWizardCondition() {
    }

    public String defaultName() {
		return "Admin Condition";
	}

    public String describe() {
   		String msg = "User must ";
        // evaluate value 2: the condition is inverted
        if( getEvaluate() == 2 ) {
            msg += "not ";
        }
        msg += "have administrative/root privileges.";
        return msg;
    } 

	public void build( WizardBuilderSupport support ) {
		System.out.println("enter AdminWizardCondition.build");
		try {
			support.putClass(this.getClass().getName());
			support.putRequiredService("securityService");
			support.putRequiredService("fileService");
		} catch( IOException e ) {
			logEvent(this,"err", e );
		}
		System.out.println("leave AdminWizardCondition.build");
    }

    /**
     * A failed service lookup is logged and leaves isAdmin false, so the /bin check still runs as
     * a fallback; the method returns true as soon as the security service reports an admin.
     */
    public boolean evaluateTrueCondition() {
    	boolean isAdmin = false;
        try {
			SecurityService securityService = (SecurityService) getWizardBean().getServices().getService("securityService");
			FileService fileService =(FileService) getWizardBean().getServices().getService("fileService");

			isAdmin =securityService.isCurrentUserAdmin();

			// On every platform except Windows, the system umask is set to 022 as a side effect of
			// evaluation, so files installed later are not writable by group or others. A failure
			// here is logged as a warning and does not change the result.
			if( System.getProperty("os.name").toLowerCase().indexOf("windows") < 0 ) {
            	try {
					fileService.setSystemUMask(022);
				} catch (Exception ex2) {
                	logEvent(this, "wrn", ex2);
				}
			}
        } catch (ServiceException ex1) {
            logEvent( this, "err", ex1);
        }
		// Logged whether or not the service calls above succeeded.
		logEvent(this,"dbg","AdminWizardCondition.os.name="+System.getProperty("os.name")+
									 " os.version="+System.getProperty("os.version")+
									 " os.arch="+System.getProperty("os.arch")+
									 " java.home="+System.getProperty("java.home") );

		logEvent(this,"dbg","AdminWizardCondition 1.isAdmin="+isAdmin);

		if( isAdmin ) {
			return true;
		} else {
        	try {
            	// The file service is looked up again because the earlier variable belongs to the
            	// first try block.
            	FileService fileService =(FileService) getWizardBean().getServices().getService("fileService");
				// Both checks must pass; a missing or read-only /bin keeps the result false.
				if( fileService.fileExists("/bin") ) {
					if( fileService.isDirectoryWritable("/bin") ) {
						logEvent(this,"dbg","/bin exists, it is admin user");
						isAdmin = true;
					}
				}
			} catch (ServiceException ex1) {
            	logEvent( this, "err", ex1);
        	}
		}
		logEvent(this,"dbg","AdminWizardCondition 2.isAdmin="+isAdmin);
		return isAdmin;
    }
}
