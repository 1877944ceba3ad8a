package dev.calnotia.chelaile.lib.login;

/** One sign-in attempt; the authenticator sets its platform. */
public class LoginRequest {
    private LoginPlatform platform;

    public LoginPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(LoginPlatform platform) {
        this.platform = platform;
    }
}
