/*
 * Turns license flag bits into JVM system properties that mark which features may be installed.
 * checkProperties picks a property group by the product type number and sets each property in the
 * group to true or false from one bit of LicenseInfo.productFlags. It records in
 * qnx.lk.noFeatureLicensed whether any bit counted. The wrapped wizard bean is used only for
 * logging. System properties live for the whole JVM, so properties of groups not chosen keep
 * whatever earlier calls wrote.
 */
import com.installshield.wizard.WizardBean;
import com.alrarix.install.LicenseInfo;

public class LKProperties {

    private WizardBean wizardBean = null;

    /**
     * Property names under which checkProperties writes the string true or false.
     */
    public static String propNameSDK = "qnx.lk.beanFeatureSDK";
    public static String propNameGPL = "qnx.lk.beanFeatureGPL";
    public static String propNameIDE = "qnx.lk.beanFeatureIDE";
    public static String propNamePhindows = "qnx.lk.beanFeaturePhindows";
    public static String propNameRRAL = "qnx.lk.beanFeatureRoseAdaptationLayer";
    public static String propNameNoFeatureLicensed = "qnx.lk.noFeatureLicensed";
    public static String propNameBSPBIN = "qnx.lk.beanFeatureBSPBIN";
    public static String propNameBSPSRC= "qnx.lk.beanFeatureBSPSRC";
    public static String propNameBSPIMAGE= "qnx.lk.beanFeatureBSPIMAGE";
    public static String propNameTDKBIN= "qnx.lk.beanFeatureTDKBIN";
    public static String propNameTDKSRC= "qnx.lk.beanFeatureTDKSRC";
    public static String propNameSRCSRC= "qnx.lk.beanFeatureSRCSRC";


    /**
     * Keeps the bean whose logEvent receives every debug and error message of checkProperties.
     */
    public LKProperties(WizardBean bean) {
        wizardBean = bean;
    }

	/**
     * Given the product type number and license info, saves LK Properties and
     * returns whether any feature for the target product can be installed
     * based on the current LK. Returns false on error.
     */
    public boolean checkProperties(int typeNo, LicenseInfo licenseInfo) {
        // Stays true unless no feature counts or an exception is caught.
        boolean tobeReturned = true; // be positive, assume a feature can be installed....
        boolean unlicensedUserAccordingToLk = true;
        try {
            // Preset to true so that if an exception stops the method midway, the property still
            // reports no feature licensed.
            System.setProperty(propNameNoFeatureLicensed, "true");

            // Lowercased so the windows test below matches any capitalization.
            String OS_NAME = System.getProperty("os.name").toLowerCase();

            // Type 1 checks five bits, 0x800 down to 0x80. The bsp, TDK and SRC ranges reuse 0x800
            // and the bits below it for their own properties, so one bit means a different feature
            // for each type.
            if (1 == typeNo) {  // host
                if ((licenseInfo.productFlags & 0x800)!=0) {
                   System.setProperty(propNameSDK, "true");
                   wizardBean.logEvent(this, "dbg", propNameSDK + " = true" );
                   unlicensedUserAccordingToLk = false;
                } else {
                   System.setProperty(propNameSDK, "false");
                   wizardBean.logEvent(this, "dbg", propNameSDK + " = false" );
                }

                // Each bit is tested with its own mask, so flags with several bits set, such as
                // 0xC00, turn on the SDK and GPL properties together.
                if ((licenseInfo.productFlags & 0x400)!=0) {
                   System.setProperty(propNameGPL, "true");
                   wizardBean.logEvent(this, "dbg", propNameGPL + " = true" );
                   unlicensedUserAccordingToLk = false;
                } else {
                   System.setProperty(propNameGPL, "false");
                   wizardBean.logEvent(this, "dbg", propNameGPL + " = false" );
                }


                if ((licenseInfo.productFlags & 0x200)!=0) {
                   System.setProperty(propNameIDE, "true");
                   wizardBean.logEvent(this, "dbg", propNameIDE + " = true" );
                   unlicensedUserAccordingToLk = false;
                } else {
                   System.setProperty(propNameIDE, "false");
                   wizardBean.logEvent(this, "dbg", propNameIDE + " = false" );
                }


                if ((licenseInfo.productFlags & 0x100)!=0) {
                   System.setProperty(propNamePhindows, "true");
                   wizardBean.logEvent(this, "dbg", propNamePhindows + " = true" );
                   // On systems whose name lacks windows, this bit does not count toward a license
                   // and the property is set back to false.
                   if (OS_NAME.indexOf("windows")>=0) {
                       unlicensedUserAccordingToLk = false;
                   } else {
                       System.setProperty(propNamePhindows, "false");
                       wizardBean.logEvent(this, "dbg", "adjusting to non-Windows: " + propNamePhindows + " = false" );
                   }
                } else {
                   System.setProperty(propNamePhindows, "false");
                   wizardBean.logEvent(this, "dbg", propNamePhindows + " = false" );
                }



                if ((licenseInfo.productFlags & 0x80)!=0) {
                   System.setProperty(propNameRRAL, "true");
                   wizardBean.logEvent(this, "dbg", propNameRRAL + " = true" );
                   if (OS_NAME.indexOf("windows")>=0) {
                       unlicensedUserAccordingToLk = false;
                   } else {
                        System.setProperty(propNameRRAL, "false");
                        wizardBean.logEvent(this, "dbg", "adjusting to non-Windows: " + propNameRRAL + " = false" );
                   }
                } else {
                   System.setProperty(propNameRRAL, "false");
                   wizardBean.logEvent(this, "dbg", propNameRRAL + " = false" );
                }

            } else if (typeNo >= 2000 && typeNo <= 9999) { // bsp
                // For type numbers 2000 to 9999, bit 0x800 sets the source property, 0x400 the
                // binary one and 0x200 the image one.
                if ((licenseInfo.productFlags & 0x800)!=0) {
                   System.setProperty(propNameBSPSRC, "true");
                   wizardBean.logEvent(this, "dbg", propNameBSPSRC + " = true" );
                   unlicensedUserAccordingToLk = false;
                } else {
                   System.setProperty(propNameBSPSRC, "false");
                   wizardBean.logEvent(this, "dbg", propNameBSPSRC + " = false" );
                }

                if ((licenseInfo.productFlags & 0x400)!=0) {
                   System.setProperty(propNameBSPBIN, "true");
                   wizardBean.logEvent(this, "dbg", propNameBSPBIN + " = true" );
                   unlicensedUserAccordingToLk = false;
                } else {
                   System.setProperty(propNameBSPBIN, "false");
                   wizardBean.logEvent(this, "dbg", propNameBSPBIN + " = false" );
                }

                if ((licenseInfo.productFlags & 0x200)!=0) {
                   System.setProperty(propNameBSPIMAGE, "true");
                   wizardBean.logEvent(this, "dbg", propNameBSPIMAGE + " = true" );
                   unlicensedUserAccordingToLk = false;
                } else {
                   System.setProperty(propNameBSPIMAGE, "false");
                   wizardBean.logEvent(this, "dbg", propNameBSPIMAGE + " = false" );
                }

            } else if (typeNo >= 10000 && typeNo <= 10999) { // TDK

                // Only two bits count here, 0x800 for source and 0x400 for binary; 0x200 is
                // ignored for these types.
                if ((licenseInfo.productFlags & 0x800)!=0) {
                   System.setProperty(propNameTDKSRC, "true");
                   wizardBean.logEvent(this, "dbg", propNameTDKSRC + " = true" );
                   unlicensedUserAccordingToLk = false;
                } else {
                   System.setProperty(propNameTDKSRC, "false");
                   wizardBean.logEvent(this, "dbg", propNameTDKSRC + " = false" );
                }

                if ((licenseInfo.productFlags & 0x400)!=0) {
                   System.setProperty(propNameTDKBIN, "true");
                   wizardBean.logEvent(this, "dbg", propNameTDKBIN + " = true" );
                   unlicensedUserAccordingToLk = false;
                } else {
                   System.setProperty(propNameTDKBIN, "false");
                   wizardBean.logEvent(this, "dbg", propNameTDKBIN + " = false" );
                }

            } else if (typeNo >= 1000 && typeNo <= 1999) { // SRC

                if ((licenseInfo.productFlags & 0x800)!=0) {
                   System.setProperty(propNameSRCSRC, "true");
                   wizardBean.logEvent(this, "dbg", propNameSRCSRC + " = true" );
                   unlicensedUserAccordingToLk = false;
                } else {
                   System.setProperty(propNameSRCSRC, "false");
                   wizardBean.logEvent(this, "dbg", propNameSRCSRC + " = false" );
                }

           }

            // Example: type 1 with flags 0x900 on Linux sets the SDK property true and the
            // propNamePhindows property true then false, so this is false and the method returns
            // true. Flags 0x100 alone on Linux leave this true and return false.
            if (unlicensedUserAccordingToLk) {
                wizardBean.logEvent(this, "dbg", "Well-formatted lk but no feature is licensed");
                System.setProperty(propNameNoFeatureLicensed, "true");
                tobeReturned = false;
            } else {
                System.setProperty(propNameNoFeatureLicensed, "false");
            }
        } catch (Exception e) {
            // An exception from the flag checks returns false with the no-feature property still
            // true from the preset.
            wizardBean.logEvent(this, "err", e);
            tobeReturned = false;
        }

        return tobeReturned;
    }


}
