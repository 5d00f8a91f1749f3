package com.lantatix.base.manager;

/**
 * Ends the app; every caller shares the one lazily created instance.
 */
public class AppManager {

    private static AppManager instance;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void exit() {
        // Kills this process at once, so no lifecycle callbacks of any open activity run after
        // this call.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
