/*
 * Shows the app as a full-screen web page served from the device itself. It starts a LocalServer
 * on port 60184, points the web fragment at the matching address from UrlConfig and keeps that
 * fragment hidden behind the splash fragment. dismissSplash swaps the two, records the change in
 * AppState and only then starts loading the page. Back presses go to the web fragment while it is
 * visible, and the server is stopped when the activity is destroyed.
 */
package com.lantatix.pick.start.ui;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.lantatix.base.R;
import com.lantatix.base.manager.AppManager;
import com.lantatix.base.manager.AppState;
import com.lantatix.base.manager.UrlConfig;
import com.lantatix.base.utils.StatusBarUtils;
import com.lantatix.pick.server.LocalServer;
import com.lantatix.pick.webview.ui.X5WebFragment;

import java.io.IOException;

public class MainActivity extends AppCompatActivity{
    private X5WebFragment webFragment;
    private SplashFragment splashFragment;
    private FragmentManager mFragmentManager;
    private LocalServer httpServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Hides the status and navigation bars; the sticky immersive flag lets a swipe show them
        // briefly without leaving full screen.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(lp);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_main);
        StatusBarUtils.setStatusBar(false,this);
        // This port must match the one in UrlConfig.getWebUrl, or the page address points at no
        // server.
        httpServer = new LocalServer(this,60184);
        // A failure to start the server is only logged, so the splash and web fragments are still
        // set up.
        try {
            httpServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        initFragments();
    }

    private void initFragments(){
        mFragmentManager = getSupportFragmentManager();
        splashFragment = (SplashFragment) mFragmentManager.findFragmentById(R.id.fm_splash);
        // Both fragments come from the layout, so these casts depend on its fragment ids holding
        // these classes.
        webFragment = (X5WebFragment) mFragmentManager.findFragmentById(R.id.fm_main);
        webFragment.setUrl(UrlConfig.getInstance().getWebUrl());
        showSplash();
    }

    private void showSplash() {
        mFragmentManager.beginTransaction().hide(webFragment).show(splashFragment).commitAllowingStateLoss();
    }

    public void dismissSplash(){
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved.
        mFragmentManager.beginTransaction().hide(splashFragment).show(webFragment).commitAllowingStateLoss();
        AppState.getInstance().setSplashDismissed(true);
        // The page starts loading only once the web fragment is visible and the splash is recorded
        // as dismissed.
        webFragment.startLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(webFragment!=null)
            webFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if(webFragment.isVisible()){
            webFragment.onBackPressed();
        }else
            super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Finishing this activity also calls AppManager's exit.
        AppManager.getInstance().exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpServer != null) {
            httpServer.stop();
        }
    }
}
