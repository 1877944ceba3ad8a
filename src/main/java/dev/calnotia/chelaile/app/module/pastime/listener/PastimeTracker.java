package dev.calnotia.chelaile.app.module.pastime.listener;

/** Tracks what the pastime overlay shows. */
public class PastimeTracker {
}
