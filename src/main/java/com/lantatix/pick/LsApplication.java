/*
 * Keeps the running Application in a static field set in onCreate; getInstance returns null before
 * that.
 */
package com.lantatix.pick;

import android.app.Application;

public class LsApplication extends Application {

    private static LsApplication instance;

    public static LsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
