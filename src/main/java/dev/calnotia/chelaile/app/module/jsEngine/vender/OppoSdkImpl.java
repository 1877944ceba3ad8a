/*
 * Declares an empty vendor adaptor class with no members or behaviour.
 */
package dev.calnotia.chelaile.app.module.jsEngine.vender;

public class OppoSdkImpl {
}
