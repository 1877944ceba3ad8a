package dev.calnotia.chelaile.sdk.core;

/**
 * Supplies parameters that go with every request. (Named getRequestParams: an Application can't
 * declare getParams(), which Context already has.)
 */
public interface ParamsProvider {

    OptionalParam getRequestParams();
}
