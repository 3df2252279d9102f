/*
 * Stand-in for the installer framework's installed software object (the framework itself is not
 * available here).
 */
package com.installshield.product;

public class SoftwareObject {
}
