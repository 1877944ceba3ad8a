package dev.calnotia.chelaile.lib.login;

/** A sign-in followed by a query of the user's data (D). */
public interface DataCallback<D> extends ResultCallback<D> {
}
