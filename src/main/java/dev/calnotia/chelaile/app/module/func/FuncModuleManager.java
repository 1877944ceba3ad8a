package dev.calnotia.chelaile.app.module.func;

/**
 * The stages the app's function modules pass at start: set up when the process attaches its
 * context, started before the Application is created, registered once the main process is ready.
 */
public final class FuncModuleManager {
    public static final int NONE = 0, INITIALIZED = 1, STARTED = 2, REGISTERED = 3;
    private static final FuncModuleManager instance = new FuncModuleManager();
    private int stage = NONE;

    public static FuncModuleManager getInstance() {
        return instance;
    }

    public void init() {
        stage = INITIALIZED;
    }

    public void start() {
        stage = STARTED;
    }

    public void register() {
        stage = REGISTERED;
    }
}
