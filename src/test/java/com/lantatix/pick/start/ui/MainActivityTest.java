/*
 * Drives MainActivity from start-up under Robolectric. Each test begins with a fully set-up
 * activity showing the splash fragment, with the web fragment hidden, the consent dialog open and
 * the local server answering real HTTP requests. Tests click dialog buttons, press back or finish
 * the activity. They then check the fragments, AppState, the WebView's shadow, the started intents
 * and whether the process was killed. The activity is destroyed after every test, which also stops
 * the server.
 */
package com.lantatix.pick.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lantatix.base.R;
import com.lantatix.base.manager.AppState;
import com.lantatix.base.manager.UrlConfig;
import com.lantatix.pick.LsApplication;
import com.lantatix.pick.webview.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The app as it starts: MainActivity, its local server, the splash, the consent dialog and the page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Fragment splash;
    private Fragment web;
    private PrivacyDialog dialog;

    @Before
    public void start() {
        // setup runs the activity through resume, so the splash fragment has already shown its
        // dialog before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        splash = activity.getSupportFragmentManager().findFragmentById(R.id.fm_splash);
        web = activity.getSupportFragmentManager().findFragmentById(R.id.fm_main);
        // The newest dialog is the one the splash showed.
        dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void stop() {
        // This is null when a test has already destroyed the activity itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static HttpURLConnection get(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    private WebView page() {
        return (WebView) web.getView();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        // Fragment changes posted by the click only run once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsSplashOverHiddenPage() throws IOException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LsApplication);
        assertTrue(splash instanceof SplashFragment);
        assertTrue(splash.isVisible());
        assertTrue(web.isHidden());
        assertTrue(dialog.isShowing());
        // A 200 right after setup shows the server starts while the activity is being created.
        assertEquals(200, get(UrlConfig.getInstance().getWebUrl()).getResponseCode());
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Only the two layout flags are compared, so the light-status-bar flag is masked out.
        assertEquals(layout, activity.getWindow().getDecorView().getSystemUiVisibility() & layout);
    }

    @Test
    public void serverServesThePageFromAssets() throws IOException {
        HttpURLConnection connection = get(UrlConfig.getInstance().getWebUrl());
        assertEquals(200, connection.getResponseCode());
        assertEquals("text/html", connection.getContentType());
        try (InputStream served = connection.getInputStream();
             InputStream asset = activity.getAssets().open("web-mobile/index.html")) {
            // The served bytes must equal the asset, so the web URL's path names
            // web-mobile/index.html in assets.
            assertEquals(new String(asset.readAllBytes(), StandardCharsets.UTF_8),
                    new String(served.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void serverAnswers404AndStopsWithTheActivity() throws IOException {
        assertEquals(404, get("http://127.0.0.1:60184/web-mobile/missing.html").getResponseCode());
        controller.pause().stop().destroy();
        // Cleared so stop() does not destroy the activity a second time.
        controller = null;
        try {
            get(UrlConfig.getInstance().getWebUrl()).getResponseCode();
            // A refused connection after destroy is the expected outcome; reaching this line fails
            // the test.
            throw new AssertionError("the port still answers");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void confirmDismissesSplashAndLoadsPage() {
        // AppState is a process-wide singleton, so the flag is cleared before checking that
        // confirming sets it.
        AppState.getInstance().setSplashDismissed(false);
        // The splash's dialog is neither cancelable nor closed by back.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Confirming hides the splash, shows the page, sets the flag and loads the web URL.
        click(R.id.btn_submit);
        assertFalse(dialog.isShowing());
        assertTrue(splash.isHidden());
        assertTrue(web.isVisible());
        assertTrue(AppState.getInstance().isSplashDismissed());
        assertEquals(UrlConfig.getInstance().getWebUrl(), shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void cancelClosesDialogAndLeaves() {
        click(R.id.btn_cancel);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // The kill follows from finishing the activity, and ShadowProcess records it instead of
        // ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void finishExitsTheApp() {
        activity.finish();
        // Finishing alone kills the process; no dialog button is involved.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void agreementLinksOpenTitledPages() {
        TextView text = (TextView) dialog.findViewById(R.id.dialog_provacy_text);
        Spanned content = (Spanned) text.getText();
        String[][] expected = {{"《服务协议》", "用户协议"}, {"《隐私政策》", "隐私政策"}};
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(expected.length, links.length);
        for (int i = 0; i < links.length; i++) {
            assertEquals(expected[i][0], content.subSequence(content.getSpanStart(links[i]), content.getSpanEnd(links[i])).toString());
            // A click starts an activity from the dialog's activity, and the next started intent
            // is caught below.
            links[i].onClick(text);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // The caught intent is launched for real, so its extras pass through
            // WebViewActivity.onCreate.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(expected[i][1], page.getSupportActionBar().getTitle());
            // WebViewActivity sets its WebView as the content view, so the WebView is the first
            // child of the content frame.
            WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            // Both links load the same URL and differ only in title.
            assertEquals("http://www.site.example/wycnl.html", shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void alertStyleLeavesOneButtonThatCloses() {
        // The splash's dialog is closed first, so the new dialog is the only one showing.
        dialog.dismiss();
        dialog = PrivacyDialog.create(activity).showAlertStyle();
        dialog.show();
        // Alert style hides the cancel button, its divider and the tips line, leaving one button
        // with its own text.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_line).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_provacy_tips).getVisibility());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.btn_submit)).getText().toString());
        click(R.id.btn_submit);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backOnSplashIsTheActivityDefault() {
        // Two history entries mean goBack would be possible if back reached the page.
        shadowOf(page()).pushEntryToHistory(UrlConfig.getInstance().getWebUrl());
        shadowOf(page()).pushEntryToHistory(UrlConfig.getInstance().getWebUrl() + "#next");
        activity.onBackPressed();
        // While the splash is up, back never reaches the WebView, and the activity finishes at
        // once.
        assertEquals(0, shadowOf(page()).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnPageGoesBackThenLeaves() {
        // Confirming first brings the page forward, so back goes to the web fragment.
        click(R.id.btn_submit);
        shadowOf(page()).pushEntryToHistory(UrlConfig.getInstance().getWebUrl());
        shadowOf(page()).pushEntryToHistory(UrlConfig.getInstance().getWebUrl() + "#next");
        activity.onBackPressed();
        // The first back finds earlier history and calls goBack once, keeping the activity open.
        assertEquals(1, shadowOf(page()).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The second back finds no earlier entry, so the fragment finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
