package dev.calnotia.chelaile.app.core;

/** The app's Application: the one concrete ChelaileApplication, named in the manifest. */
public class MainApplication extends ChelaileApplication {

    public static MainApplication getInstance() {
        return (MainApplication) ChelaileApplication.getInstance();
    }
}
