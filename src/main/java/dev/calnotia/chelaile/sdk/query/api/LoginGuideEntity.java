package dev.calnotia.chelaile.sdk.query.api;

/** The text of the dialog that asks the user to log in. */
public class LoginGuideEntity {
    private String content;

    public LoginGuideEntity(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
