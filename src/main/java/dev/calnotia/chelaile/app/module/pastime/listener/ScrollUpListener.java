package dev.calnotia.chelaile.app.module.pastime.listener;

/** Told when a feed list is scrolled up. */
public interface ScrollUpListener {
}
