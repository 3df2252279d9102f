package com.alrarix.install.wizard.condition;

import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

/**
 * Wizard condition that checks the registry service for installed software objects with the
 * configured UID and is true when at least one is found.
 */
public class ObjectAlreadyInstalledCondition extends WizardBeanCondition {
	private String uid = "";

	public ObjectAlreadyInstalledCondition() {
	}
	
	public boolean evaluateTrueCondition() {
		int count = 0;
		try {
			// The service is found by name, and build declares that same name as required.
			RegistryService registry = (RegistryService)getWizardBean().getWizard().getServices().getService("registryService");
			SoftwareObject [] so = registry.getSoftwareObjects(uid);
			logEvent(this, "dbg", "Checking existence of UID: " + uid);
			count = so.length;
		} catch (ServiceException se) {
				logEvent(this, "err", "Can not use RegistryService: " + se.toString());
				// If the registry service can't be used, the condition logs the error and reports
				// not installed.
				return false;
		}
		logEvent(this, "dbg", "instancecount is: " + count);
		if (count > 0)
		  return true;
		return false;
	}

	public String defaultName() {
		return "Object Already Installed Condition";
	}

	public String describe() {
		String s = uid + " must ";
		// When getEvaluate returns 2, the text reads "<uid> must not already be installed."
		if (getEvaluate() == 2)
			s += "not ";
		s += "already be installed.";
		return s;
	}

	public void build(WizardBuilderSupport support) {
		// An empty UID stops the build here, so an unset condition is not carried into the wizard.
		if (uid.equals("")) {
			support.logEvent(this, "err", "UID must be specified");
			support.setBuildCanceled(true); 
		}
		support.putRequiredService("registryService");
  }
	
	public String getUid() { return uid; }
	public void setUid(String s) { uid = s; }
}
