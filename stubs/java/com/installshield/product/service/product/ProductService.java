/*
 * Stand-in for the installer framework's product service (the framework itself is not available
 * here): fetched by InstallActivationApp, with nothing called on it.
 */
package com.installshield.product.service.product;

public class ProductService {
}
