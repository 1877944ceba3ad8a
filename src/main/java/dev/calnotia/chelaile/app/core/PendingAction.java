package dev.calnotia.chelaile.app.core;

/** An action kept until the page is resumed; BaseActivity runs those of type 1. */
public abstract class PendingAction {
    private final int type;

    public PendingAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public abstract void execute();
}
