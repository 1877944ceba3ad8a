package dev.calnotia.chelaile.app.module.line.view;

/**
 * Icon settings the strip hands to each bus icon; the default icons need none.
 */
public class BusIconConfig {
}
