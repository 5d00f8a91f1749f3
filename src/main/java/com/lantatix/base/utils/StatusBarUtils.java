/*
 * Lays an activity's content out behind a transparent status bar, optionally with dark status-bar
 * icons.
 */
package com.lantatix.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Lays the content out behind a transparent status bar; dark asks for dark status-bar icons.
     */
    public static void setStatusBar(boolean dark, Activity activity) {
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds itself, or the status-bar colour set
        // next has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (dark) {
            // The light-status-bar flag makes the status-bar icons dark.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
