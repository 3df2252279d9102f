package com.alrarix.install;

import java.util.Random;

/** This class wraps libqnxlic functions */
public class License {
	private final static int VERSION = 0x100; 
	private static int mask = -1240560204;
	
	public static final int ADD_ANY = 0;
	public static final int ADD_OK = 0;
	public static final int ADD_INVALID = 1;

	private static native int license_init(int version);

	private static boolean libraryLoaded = false;
	/**
	 * Runs once per JVM; synchronized so concurrent first calls cannot both load and initialise.
	 * Every public entry point calls this before any native method.
	 */
	private static synchronized void checkLibrary(String libName, boolean needLoad) {
		if (!libraryLoaded) {
			if (libName == null)
				libName = "qnxlic";
			// needLoad is false when the caller has already loaded the native library by other
			// means.
			if (needLoad)
				System.loadLibrary(libName);
      int r = new Random().nextInt();
      // scramble the mask with a random value; the native library has to agree with it
      mask ^= 0x1f2e3d4c ^ r;
      // n is 5 bits of r, so 0..31. At n = 0, Java masks the shift count, so r >> 32 equals r >> 0
      // and r stays unchanged.
      int n = ((r >> 9) & 0x1f);
      r = (r << n) | (r >> (32-n));
			// The non-short-circuit | always calls license_init, and it runs before mask is read
			// on the right. A version other than 1 in bits 8 and up, or a mismatched r, aborts the
			// load.
			if ((license_init(VERSION) >> 8) != 1 | r != (mask ^ 0xa3e12ba3))
				throw new UnsatisfiedLinkError(libName + " Version");
      // This second XOR puts mask in the form that the later native calls expect. Reordering these
      // steps breaks every call that XORs with mask.
      mask ^= 0x714aabf1;
			// This is set only after the handshake succeeds, so a failed attempt is retried on the
			// next call.
			libraryLoaded = true;
		}
	}

	public static void setLibrary(String libName) {
		checkLibrary(libName, true);
	}

	public static void setLibraryLoaded() {
		checkLibrary(null, false);
	}

	private static native int license_add(int flags, String data);

	/**
	 * Adds a license key to the license database.
	 * 
	 * @param flags
	 *          one of ADD_ANY or ADD_INVALID
	 * @param data
	 *          license data
	 * @throws LicenseException
	 *           failed to add license key
	 */
	public static void addLicense(int flags, String data) throws LicenseException {
		checkLibrary(null, true);
		int status;
		// Flags are XORed with mask before crossing to native code. Passing raw flags would be
		// read as different values. A status of 1 maps to "Invalid License" and any other non-zero
		// status to the generic message.
		if ((status = license_add(flags ^ mask, data)) != 0) {
			switch (status) {
			case ADD_INVALID:
				throw new LicenseException("Invalid License");
			default:
				throw new LicenseException("License add failed, status=" + status);
			}
		}
	}

	private static native int license_key_product(String data);

	/**
	 * Gets the product as a OR of product type and product flags.
	 * @param data the license key
	 * @return product and productFlags
	 * @throws LicenseException invalid license key
	 */
	public static int getProduct(String data) throws LicenseException {
		checkLibrary(null, true);
		int product;
		// -1 is the only failure value, so any other result, including negative ones, is returned
		// as is.
		if ((product = license_key_product(data)) == -1)
			throw new LicenseException("Invalid License");
		return product;
	}

	private static native int license_key_serial(String data);

	/**
	 * Get the Serial number of the license key
	 * @param data the license key
	 * @return the serial number
	 * @throws LicenseException invalid license key
	 */
	public static int getSerial(String data) throws LicenseException {
		checkLibrary(null, true);
		int serial;
		// As in getProduct, only -1 signals an invalid key.
		if ((serial = license_key_serial(data)) == -1)
			throw new LicenseException("Invalid License");
		return serial;
	}

	private static native int license_disable(int flags, int product, int lastSerial);

	/**
	 * Disable a license in a users account.
	 * 
	 * @throws LicenseException
	 *           unable to disable
	 */
	public static void disableLicense(int flags, int product, int lastSerial) throws LicenseException {
		checkLibrary(null, true);
		// Only flags are masked here; product and lastSerial pass through unchanged.
		if (license_disable(flags ^ mask, product, lastSerial) != 0)
			throw new LicenseException("Unable to disable");
	}

	public final static int CHECK_FLAG_QUIET = 0x01;
	public final static int CHECK_FLAG_TEXT = 0x02;
	public final static int CHECK_FLAG_GRAPHICS = 0x04;

	private static native int license_check(int product, int flags, int major, int minor);

	/**
	 * Check if we have a valid license on the product specified
	 * @param product licence product type
	 * @param flags check flags (CHECK_FLAG_*)
	 * @param major major version number
	 * @param minor minor version number
	 * @return true if the license is valid.
	 */
	public static boolean checkLicense(int product, int flags, int major, int minor) {
		checkLibrary(null, true);
		// Here product is masked, not flags. Any non-zero native result counts as not licensed.
		if (license_check(product ^ mask, flags, major, minor) == 0)
			return true;
		return false;
	}

	public final static int ACTIVATE_FLAG_ALWAYS = 0x1;
	public final static int ACTIVATE_FLAG_NOWAIT = 0x2;
	public final static int ACTIVATE_FLAG_NOREG = 0x4;

	private static native int license_activate(int flags, int product);

	/**
	 * Checks the activation of the product specified
	 * @param flags activation flags (ACTIVATE_FLAG_*)
	 * @param product licence product type
	 * @return the status reported by the license library
	 */
	public static int checkActivate(int flags, int product) throws LicenseException {
		checkLibrary(null, true);
		// The raw native status is returned to the caller, and no failure is turned into an
		// exception.
		return license_activate(flags ^ mask, product);
	}

	private static native int license_info(int product, LicenseInfo info);

	/**
	 * Returns a LicenseInfo object containing information on the
	 * product that was queried.
	 * @param product  license product type
	 * @return LicenseInfo object
	 */
	public static LicenseInfo getInfo(int product) throws LicenseException {
		checkLibrary(null, true);
		LicenseInfo r = new LicenseInfo();
		int rc;
		// The native side fills r in place; r is returned only on a zero return code.
		if ((rc = license_info(product ^ mask, r)) != 0)
			throw new LicenseException("No license found for " + product + " ReturnCode=" + rc);
		return r;
	}
	
	private static native int license_info_serial(int serial, LicenseInfo info);

	/**
	 * Returns a LicenseInfo object containing information on the
	 * product that was queried.
	 * @param serial  license serial number
	 * @return LicenseInfo object
	 */
	public static LicenseInfo getInfoSerial(int serial) throws LicenseException {
		checkLibrary(null, true);
		LicenseInfo r = new LicenseInfo();
		int rc;
		// The serial is masked the same way that product is masked in getInfo.
		if ((rc = license_info_serial(serial ^ mask, r)) != 0)
			throw new LicenseException("No license found for " + serial + " ReturnCode=" + rc);
		return r;
	}
	
	private static native String license_dir();
		
	/**
	 * Returns the directory for the license manager
	 */
	public static String getLicenseDir()	{
		checkLibrary(null, true);
		return license_dir();
	}
	
	private static native int license_dir_set(String dir);
	
	/**
	 * Sets the directory for the license manager
	 * @param dir
	 * 		the directory to set.
	 */
	public static void setLicenseDir(String dir) throws LicenseException {
		checkLibrary(null, true);
		int r;
		if ((r = license_dir_set(dir)) != 0)
			throw new LicenseException("Unable to set directory to "+dir+" ("+r+")");
	}
	
	
	private static native String license_logfile();
		
	/**
	 * Returns the logfile for the license manager
	 */
	public static String getLicenseLogfile()	{
		checkLibrary(null, true);
		return license_logfile();
	}
	
	private static native int license_logfile_set(String logfile);
	
	/**
	 * Sets the logfile for the license manager
	 * @param logfile
	 * 		the logfile to create & write to
	 */
	public static void setLicenseLogfile(String logfile) throws LicenseException {
		checkLibrary(null, true);
		int r;
		
		if ((r = license_logfile_set(logfile)) != 0)
			throw new LicenseException("Unable to set logfile to "+logfile+" ("+r+")");
	}
}
