/*
 * Checks the License entry points and LicenseInfo. Each License call here is refused: lookups and
 * key operations throw LicenseException with a fixed message, and checkLicense returns false. The
 * second test covers when a LicenseInfo counts as expired and how it prints itself.
 */
package com.alrarix.install;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LicenseTest {
    @Test
    void everyLicenceIsRefused() {
        assertEquals("Invalid License", assertThrows(LicenseException.class,
                () -> License.addLicense(License.ADD_ANY, "AB12-CD34-EF56-GH78-JK90")).getMessage());
        // Only the message prefix is fixed; the ReturnCode value after it is not checked.
        assertTrue(assertThrows(LicenseException.class, () -> License.getInfo(1)).getMessage()
                .startsWith("No license found for 1 ReturnCode="));
        assertTrue(assertThrows(LicenseException.class, () -> License.getInfoSerial(42)).getMessage()
                .startsWith("No license found for 42 ReturnCode="));
        assertEquals("Invalid License", assertThrows(LicenseException.class,
                () -> License.getProduct("AB12-CD34-EF56-GH78-JK90")).getMessage());
        assertEquals("Invalid License", assertThrows(LicenseException.class,
                () -> License.getSerial("AB12-CD34-EF56-GH78-JK90")).getMessage());
        assertFalse(License.checkLicense(QNXProduct.QNXDEV, License.CHECK_FLAG_QUIET, 6, 3));
        assertEquals("Unable to disable", assertThrows(LicenseException.class,
                () -> License.disableLicense(0, QNXProduct.QNXDEV, 0)).getMessage());
    }

    @Test
    void licenseInfoExpiryAndText() {
        LicenseInfo info = new LicenseInfo();
        info.productType = QNXProduct.QNXDEV;
        info.productFlags = QNXProduct.QNXDEV_FLAG_SDK | QNXProduct.QNXDEV_FLAG_PHINDOWS;
        info.serial = 7;
        info.expireDays = -1;
        assertFalse(info.isExpired(), "without EXPIRY a licence never expires");
        info.flags = LicenseInfo.EXPIRY | LicenseInfo.ACTIVATE;
        // With EXPIRY set, a negative expireDays counts as expired and zero does not.
        assertTrue(info.isExpired());
        info.expireDays = 0;
        assertFalse(info.isExpired());
        // The text lists the numeric fields, then the names of the set flags, then the product
        // type and product flags in braces.
        assertEquals("[productType=1,serial=7,activateDays=0,expireDays=0,EXPIRY,ACTIVATE,{type=1,flags=900}]",
                info.toString());
    }
}
