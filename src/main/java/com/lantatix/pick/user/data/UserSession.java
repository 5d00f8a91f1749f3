package com.lantatix.pick.user.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantatix.pick.LsApplication;

import java.util.UUID;

/**
 * The app's session store, kept in its SharedPreferences.
 */
public class UserSession {

    /**
     * These names are read back by the tests; renaming either loses ids already saved.
     */
    private static final String PREFS = "user_session";
    private static final String KEY_DEVICE_ID = "device_id";

    private static UserSession instance;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * Made once at random and kept, so later calls and later starts of the app get the same id.
     */
    public synchronized String getDeviceId() {
        // Needs LsApplication to have been created first.
        SharedPreferences prefs = LsApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // apply writes in the background; synchronized keeps two threads from each saving a
            // different new id.
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
