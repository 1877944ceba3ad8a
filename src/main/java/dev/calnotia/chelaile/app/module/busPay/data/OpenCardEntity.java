package dev.calnotia.chelaile.app.module.busPay.data;

/** The result of opening a card. */
public class OpenCardEntity {
    private boolean opened;
    private String message;

    public boolean isOpened() {
        return opened;
    }

    public String getMessage() {
        return message;
    }
}
