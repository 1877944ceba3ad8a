package dev.calnotia.chelaile.app.module.line.gray;

/** What an impression report of a card says: its label, code and value. */
public class ImpressionInfo {
    private String label;
    private String code;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
