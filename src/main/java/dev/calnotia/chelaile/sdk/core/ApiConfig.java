package dev.calnotia.chelaile.sdk.core;

/**
 * Where the API requests go: scheme and host (host may carry ":port"). The system property
 * {@value #PROPERTY}, read each time a URL is built, overrides every config, so all requests can
 * be pointed at a server on this machine at any time; without it DEFAULT goes to DEFAULT_BASE.
 */
public class ApiConfig {

    public static final String PROPERTY = "chelaile.api";
    public static final String DEFAULT_BASE = "http://127.0.0.1:8765";

    public static final ApiConfig DEFAULT = new ApiConfig(null, null);

    private final String scheme;
    private final String host;

    public ApiConfig(String scheme, String host) {
        this.scheme = scheme;
        this.host = host;
    }

    public String baseUrl() {
        String set = System.getProperty(PROPERTY);
        if (set != null) {
            return set;
        }
        return host == null ? DEFAULT_BASE : scheme + "://" + host;
    }

    public String buildUrl(String path, OptionalParam params) {
        String query = params == null ? "" : params.toQueryString();
        return baseUrl() + path + (query.isEmpty() ? "" : "?" + query);
    }
}
