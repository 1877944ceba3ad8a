/*
 * Holds a mutable name and enabled flag, which stay null and false until set.
 */
package dev.calnotia.chelaile.app.module.line;

public class LineStatus {

    private String name;
    private boolean enabled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
