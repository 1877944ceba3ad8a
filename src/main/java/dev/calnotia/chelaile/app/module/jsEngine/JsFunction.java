package dev.calnotia.chelaile.app.module.jsEngine;

import org.mozilla.javascript.BaseFunction;

/**
 * A Java function handed to ad scripts, for example as the callback that receives the ad.
 */
public abstract class JsFunction extends BaseFunction {
}
