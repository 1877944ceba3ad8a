package dev.calnotia.chelaile.app.module.line.view;

/**
 * The line widget a web page can carry; its screens only listen to its actions.
 */
public final class LineWidgetA {

    private LineWidgetA() {
    }

    public interface OnWidgetActionListener {
        void onRefresh();

        void onQueryChanged(int iQueryId);

        void onClose();

        void onBack();

        void onRefreshButtonVisibilityChanged(boolean dynamicRefreshButtonVisible);
    }
}
