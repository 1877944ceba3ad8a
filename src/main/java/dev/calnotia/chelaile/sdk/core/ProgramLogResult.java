package dev.calnotia.chelaile.sdk.core;

/** Plain acknowledgement of a report or toggle: whether the server took it. */
public class ProgramLogResult {
    public boolean ok;
}
