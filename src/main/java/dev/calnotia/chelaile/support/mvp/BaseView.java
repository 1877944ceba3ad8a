package dev.calnotia.chelaile.support.mvp;

/** The view side of a presenter pair. */
public interface BaseView {
}
