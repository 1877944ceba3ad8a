package dev.calnotia.chelaile.sdk.core;

import java.util.ArrayList;
import java.util.List;

/** The API hosts the app trusts; null stands for the default server's host. */
public final class ApiHostWhitelist {
    public static final List<String> hosts = new ArrayList<>();

    private ApiHostWhitelist() {
    }
}
