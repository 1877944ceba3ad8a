package dev.calnotia.chelaile.app.module.line.gray;

/** First-screen visibility of a card, as reported: shown, first hidden and the visible ratio. */
public class ReportEntity {
    private String shown;
    private String firstHidden;
    private String visibleRatio;

    public String getShown() {
        return shown;
    }

    public void setShown(String shown) {
        this.shown = shown;
    }

    public String getFirstHidden() {
        return firstHidden;
    }

    public void setFirstHidden(String firstHidden) {
        this.firstHidden = firstHidden;
    }

    public String getVisibleRatio() {
        return visibleRatio;
    }

    public void setVisibleRatio(String visibleRatio) {
        this.visibleRatio = visibleRatio;
    }
}
