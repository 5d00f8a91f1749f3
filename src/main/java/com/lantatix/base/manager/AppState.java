package com.lantatix.base.manager;

/**
 * Process-wide app state; every caller shares the one lazily created instance.
 */
public class AppState {

    private static AppState instance;

    /**
     * Held only in memory, so every new process starts with this false.
     */
    private boolean splashDismissed;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public boolean isSplashDismissed() {
        return splashDismissed;
    }

    public void setSplashDismissed(boolean splashDismissed) {
        this.splashDismissed = splashDismissed;
    }
}
