/*
 * Declares an empty interface with no methods; it serves only as a type tag.
 */
package dev.calnotia.chelaile.app.module.line;

public interface LineMarker {
}
