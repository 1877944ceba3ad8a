package dev.calnotia.chelaile.app.module.home.view.homerecyclerview;

/** The pull-to-refresh header of an LRecyclerView. */
public interface RefreshHeader {
    void setHeaderHeight(int height);
}
