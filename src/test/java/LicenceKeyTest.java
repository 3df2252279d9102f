/*
 * Tests of CheckLKAction and of LKProperties.checkProperties. checkProperties takes a product
 * number and a LicenseInfo's flag bits and publishes one boolean system property per feature.
 * check builds a LicenseInfo with only productFlags set and returns checkProperties's verdict.
 * assertProperty compares a published value by name, so each assertion reads what the latest check
 * left behind.
 */
import com.alrarix.install.LicenseInfo;
import com.installshield.wizard.WizardBean;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

/** CheckLKAction, refused by the licence stand-in, and the feature rules behind the licence check. */
class LicenceKeyTest {
    static boolean check(int productNumber, int flags) {
        LicenseInfo info = new LicenseInfo();
        info.productFlags = flags;
        return new LKProperties(new WizardBean()).checkProperties(productNumber, info);
    }

    static void assertProperty(String expected, String name) {
        assertEquals(expected, System.getProperty(name), name);
    }

    @Test
    void checkLKActionPublishesNothingForARefusedLicence() throws Exception {
        // The property is cleared first, so the null check below passes only if this run published
        // nothing.
        System.clearProperty("qnx.lk.content");
        String out = Beans.output(() -> Beans.execute("CheckLKAction", "productNumber=1"));
        assertTrue(out.contains("[err] CheckLKAction: com.alrarix.install.LicenseException"), out);
        assertNull(System.getProperty("qnx.lk.content"));

        // A non-numeric product number fails while being parsed, before LicenseInfo.getInfo is
        // reached, so the logged error is a NumberFormatException.
        out = Beans.output(() -> Beans.execute("CheckLKAction", "productNumber=one"));
        assertTrue(out.contains("[err] CheckLKAction: java.lang.NumberFormatException"), out);
        assertFalse(out.contains("before LicenseInfo.getInfo"), out);
    }

    @Test
    void hostFeatures() {
        assertTrue(check(1, 0x800 | 0x200));
        assertProperty("true", LKProperties.propNameSDK);
        assertProperty("false", LKProperties.propNameGPL);
        assertProperty("true", LKProperties.propNameIDE);
        assertProperty("false", LKProperties.propNameNoFeatureLicensed);
    }

    @Test
    void windowsOnlyFeaturesAreSwitchedOffElsewhere() {
        // This test runs only where os.name does not contain "windows".
        assumeFalse(System.getProperty("os.name").toLowerCase().contains("windows"));
        assertFalse(check(1, 0x100 | 0x80));
        assertProperty("false", LKProperties.propNamePhindows);
        assertProperty("false", LKProperties.propNameRRAL);
        assertProperty("true", LKProperties.propNameNoFeatureLicensed);
    }

    @Test
    void bspTdkAndSourceRanges() {
        // The product number picks the family of properties: 2000 sets BSP binary, 10999 TDK
        // source and 1999 source. 9999 with bit 0x100 licenses nothing.
        assertTrue(check(2000, 0x400));
        assertProperty("true", LKProperties.propNameBSPBIN);
        assertProperty("false", LKProperties.propNameBSPSRC);
        assertFalse(check(9999, 0x100));
        assertTrue(check(10999, 0x800));
        assertProperty("true", LKProperties.propNameTDKSRC);
        assertProperty("false", LKProperties.propNameTDKBIN);
        assertTrue(check(1999, 0x800));
        assertProperty("true", LKProperties.propNameSRCSRC);
        // In this range, 1999 with 0x800 passes while 1000 with 0x400 fails.
        assertFalse(check(1000, 0x400), "a source product knows only the source bit");
    }

    @Test
    void unknownProductNumberLicensesNothing() {
        // 11000 lies outside every range used above, so even with all twelve low bits set nothing
        // is licensed.
        assertFalse(check(11000, 0xfff));
        assertProperty("true", LKProperties.propNameNoFeatureLicensed);
    }
}
