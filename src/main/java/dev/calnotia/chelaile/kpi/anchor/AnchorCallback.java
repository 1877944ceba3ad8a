package dev.calnotia.chelaile.kpi.anchor;

/** The app side that error reports are anchored to: it supplies the common request parameters. */
public interface AnchorCallback extends dev.calnotia.chelaile.sdk.core.ParamsProvider {
}
