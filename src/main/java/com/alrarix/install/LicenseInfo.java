/*
 * Holds one license's details as filled in by the native license code, and renders them as text;
 * flags is a bit set tested against the four masks below.
 */
package com.alrarix.install;

/** License information filled in by libqnxlic */
public class LicenseInfo {
	final static int EXPIRY 			= 0x01;
	final static int ACTIVATE 		= 0x02;	
	final static int EXT_SERVER 	= 0x04;
	final static int EXT_ENFORCE 	= 0x08;

	/** product type */
	int productType;
	/** product flags */
	public int productFlags;
	/** serial number of the license */
	int serial;
	int activateDays;
	int expireDays;
	int flags;
	
	public String toString() {
		String f = "" ;
		if ((flags & EXPIRY) != 0)
			f += ",EXPIRY";
		if ((flags & ACTIVATE) != 0)
			f += ",ACTIVATE";
		if ((flags & EXT_SERVER) != 0)
			f += ",EXT_SERVER";
		if ((flags & EXT_ENFORCE) != 0)
			f += ",EXT_ENFORCE";
		// Product type and flags go to QNXProduct only for their text form, appended last inside
		// the brackets.
		QNXProduct qp = new QNXProduct(productType, productFlags);
		return "[productType=" + productType + ",serial=" + serial + ",activateDays=" + activateDays + ",expireDays=" + expireDays + f + "," + qp + "]";
	}
	
	/**
	 * The license counts as expired only when the EXPIRY bit is set and expireDays is negative;
	 * with EXPIRY clear, any expireDays value, even -5, gives false, and 0 is never expired.
	 */
	public boolean isExpired() {
		if ((flags & EXPIRY) != 0 && expireDays < 0)
			return true;
		return false;
	}
}
