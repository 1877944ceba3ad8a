package dev.calnotia.chelaile.sdk.core;

import java.nio.charset.StandardCharsets;

/** The POST form of JsonRequest: sends body (none when null) and parses the answer the same way. */
public abstract class BodyJsonRequest<T> extends JsonRequest<T> {

    private final String body;

    public BodyJsonRequest(String url, String body, JsonCallback<T> callback) {
        super(1, url, callback, null);
        this.body = body;
    }

    @Override
    public byte[] r() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }
}
