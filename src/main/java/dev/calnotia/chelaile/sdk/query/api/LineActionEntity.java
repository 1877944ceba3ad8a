package dev.calnotia.chelaile.sdk.query.api;

/** The data behind the line page's action popup (the two choices it offers). */
public class LineActionEntity {
}
