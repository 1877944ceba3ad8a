/*
 * Login service that runs an Authenticator first and passes the authenticated user on to the
 * wrapped LoginService. The login methods translate authenticator events into the caller's
 * callback. Success continues to the inner service's refresh or query, while cancel and error are
 * posted to the main thread. Errors are reported with the fixed code "-20002" instead of the
 * original exception. Refresh calls skip authentication and delegate directly.
 */
package dev.calnotia.chelaile.lib.login;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 先认证，再交给内部的 LoginService 处理
 */
class LoginProxy implements LoginService {
    /**
     * Log tag for the messages from the listeners built below, read through getTag().
     */
    private static final String TAG = "m";

    static String getTag() {
        return TAG;
    }

    private Authenticator authenticator;
    private LoginService service;

    public LoginProxy(Authenticator authenticator, LoginService service) {
        this.authenticator = authenticator;
        this.service = service;
    }


    @Override
    public void loginWithListener(LoginRequest request, AuthListener listener) {
        // The caller's listener receives the authenticator's events unchanged, and the inner
        // service is not called.
        authenticator.authenticate(request, listener);
    }

    @Override
    public <D> void refreshWithAction(LoginUser user, ActionCallback<D> action) {
        service.refreshWithAction(user, action);
    }

    @Override
    public <D> void loginWithAction(final LoginRequest request, final ActionCallback<D> callback) {
        authenticator.authenticate(request, new AuthListener() {
            @Override
            public void onAuthStart() {
                Log.d(getTag(), "onAuthStart");
            }

            @Override
            public void onAuthCanceled() {
                Log.d(getTag(), "onAuthCanceled");
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCancel();
                        }
                    });
                }
            }

            @Override
            public void onAuthSuccess(LoginUser user) {
                Log.d(getTag(), "onAuthSuccess");

                if (callback != null) {
                    // onSuccess is called at once, on the thread the authenticator reports on,
                    // before the inner refresh runs with the same callback.
                    callback.onSuccess();
                }
                // The callback is passed on even when null; the inner service decides how to
                // handle that.
                service.refreshWithAction(user, callback);
            }

            @Override
            public void onAuthError(final Throwable e) {
                Log.d(getTag(), "onAuthError");
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A LoginCallback first gets the raw error message, then every
                            // callback gets the generic LoginError.
                            if (callback instanceof LoginCallback) {
                                ((LoginCallback) callback).onFailure(e.getMessage());
                            }
                            callback.onError(new LoginError(0, "-20002", "认证失败"));
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                // Only a LoginCallback has this second cancel path; other ActionCallbacks learn of
                // cancellation through onAuthCanceled.
                if (callback instanceof LoginCallback) {
                    new Handler(Looper.getMainLooper()).post(() -> ((LoginCallback) callback).onCancel());
                }
            }
        });
    }

    /**
     * Refresh needs no authentication, so it goes straight to the inner service.
     */
    @Override
    public <D> void refreshWithCallback(LoginUser user, ResultCallback<D> callback) {
        service.refreshWithCallback(user, callback);
    }

    @Override
    public <D> void loginWithCallback(final LoginRequest request, final ResultCallback<D> callback) {
        if (callback != null) {
            // onStart runs synchronously before authentication, with the platform the request
            // holds at that moment. An authenticator that sets the platform, as
            // WeixinAuthenticator does, changes it only afterwards.
            callback.onStart(request.getPlatform());
        }
        authenticator.authenticate(request, new AuthListener() {
            @Override
            public void onAuthStart() {
                Log.d(getTag(), "onAuthStart");
            }

            @Override
            public void onAuthCanceled() {
                Log.d(getTag(), "onAuthCanceled");
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so the caller's cancel handler runs on the main thread
                            // wherever the authenticator reports from.
                            callback.onCancel(request.getPlatform());
                        }
                    });
                }
            }

            @Override
            public void onAuthSuccess(LoginUser user) {
                Log.d(getTag(), "onAuthSuccess");
                // On success the inner service's refresh reports the final result, so no onSuccess
                // is sent here.
                service.refreshWithCallback(user, callback);
            }

            @Override
            public void onAuthError(final Throwable e) {
                Log.d(getTag(), "onAuthError");
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The Throwable is dropped; the caller sees only the platform and the
                            // fixed LoginError with code "-20002".
                            callback.onError(request.getPlatform(), new LoginError(0, "-20002", "认证失败"));
                        }
                    });
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public <D> void loginAndQuery(final LoginRequest request, final DataCallback<D> callback) {
        if (callback != null) {
            callback.onStart(request.getPlatform());
        }
        authenticator.authenticate(request, new AuthListener() {
            @Override
            public void onAuthStart() {
                Log.d(getTag(), "onAuthStart");
            }

            @Override
            public void onAuthCanceled() {
                Log.d(getTag(), "onAuthCanceled");
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCancel(request.getPlatform());
                        }
                    });
                }
            }

            @Override
            public void onAuthSuccess(LoginUser user) {
                Log.d(getTag(), "onAuthSuccess");
                // After authentication, the inner service's query delivers data to the caller.
                service.query(user, callback);
            }

            @Override
            public void onAuthError(final Throwable e) {
                Log.d(getTag(), "onAuthError");
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(request.getPlatform(), new LoginError(0, "-20002", "认证失败"));
                        }
                    });
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public <D> void query(LoginUser user, DataCallback<D> callback) {

    }
}
