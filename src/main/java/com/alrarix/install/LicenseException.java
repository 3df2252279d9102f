package com.alrarix.install;

/**
 * This is the checked error thrown by License wrappers when the native library reports a failure.
 */
public class LicenseException extends Exception {
	/**
	 * Constructs a licence exception with a detail message.
	 * 
	 * @param msg
	 *          The detail message.
	 */
	public LicenseException(String msg) {
		super(msg);
	}

}
