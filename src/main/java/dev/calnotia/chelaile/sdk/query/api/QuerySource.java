package dev.calnotia.chelaile.sdk.query.api;

import dev.calnotia.chelaile.sdk.core.OptionalParam;

/**
 * The parameters of a query that tell the server which screen asks (key "src").
 */
public class QuerySource extends OptionalParam {

    public static QuerySource of(String source) {
        QuerySource params = new QuerySource();
        params.put("src", source);
        return params;
    }

    public QuerySource withParams(OptionalParam params) {
        putAll(params);
        return this;
    }
}
