package dev.calnotia.chelaile.sdk.user.remote;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.user.data.UserRemoteSource;
import dev.calnotia.chelaile.sdk.user.data.UserRepository;

/**
 * The user API: the remote source the app set at start (UserRepository), else one on the default
 * server.
 */
public final class UserApiFactory {

    private UserApiFactory() {
    }

    public static UserRemoteSource getInstance() {
        UserRemoteSource source = UserRepository.getOverride();
        if (source == null) {
            source = new UserRemoteSource(ChelaileApplication.getInstance().getApp(), ApiConfig.DEFAULT, ChelaileApplication.getInstance());
            UserRepository.setOverride(source);
        }
        return source;
    }
}
