/*
 * Checks SystemUtils under Robolectric: device-id storage, network state read from a shadowed
 * ConnectivityManager, dialog sizing and pixel math for set screen metrics, and the app-install,
 * launch, clipboard, bitmap and byte-size helpers. Failures surface as toasts, which are read back
 * through ShadowToast. Screen values come either from resource qualifiers or from DisplayMetrics
 * edited in place.
 */
package com.lantatix.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.lantatix.pick.start.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** SystemUtils through the app's own Application. */
@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        String id = SystemUtils.getDeviceId(app);
        assertFalse(id.isEmpty());
        assertEquals(id, SystemUtils.getDeviceId(app));
        // The id is read back from the same preference file and key that UserSession writes, so
        // both classes share the one stored id.
        assertEquals(id, app.getSharedPreferences("user_session", Context.MODE_PRIVATE).getString("device_id", null));
    }

    /**
     * A negative type means no active network; CONNECTED maps to the detailed state CONNECTED, and
     * any other state maps to CONNECTING.
     */
    private void network(int type, NetworkInfo.State state, boolean wifiOrMobile, int networkType, boolean available) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.CONNECTING;
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
        assertEquals(wifiOrMobile, SystemUtils.isMobileOrWifiConnected());
        assertEquals(networkType, SystemUtils.getNetworkType());
        assertEquals(available, SystemUtils.isNetworkAvailable());
    }

    @Test
    public void networkState() {
        // Expected type codes: Wi-Fi gives 1 and mobile gives 2, while connected ethernet also
        // gives 2 yet counts as neither Wi-Fi nor mobile.
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED, true, 1, true);
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED, true, 2, true);
        network(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED, false, 2, true);
        // A network still connecting is available but not connected.
        network(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTING, false, 0, true);
        // With no active network, every helper reports false or 0.
        network(-1, null, false, 0, false);
    }

    @Test
    public void screenSizes() {
        // Each pair is a screen width in dp and the dialog width in pixels that adjustDialogSize
        // must return and also set on the window.
        int[][] widths = {{720, 620}, {1080, 880}, {1100, 900}, {1300, 1020}};
        for (int[] width : widths) {
            // At mdpi one dp is one pixel, so the first number of each pair is also the screen
            // width in pixels.
            RuntimeEnvironment.setQualifiers("w" + width[0] + "dp-h2000dp-mdpi");
            Dialog dialog = new Dialog(app);
            assertEquals(width[1], SystemUtils.adjustDialogSize(dialog));
            assertEquals(width[1], dialog.getWindow().getAttributes().width);
        }
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        dm.density = 2.75f;
        dm.widthPixels = 2340;
        dm.heightPixels = 1080;
        // 10 dp times 2.75 is 27.5, and 28 is expected, so this value is rounded rather than cut
        // down.
        assertEquals(28, SystemUtils.dpToPx(10));
        // The shorter side, 1080, divided by 2.75 is about 392.7, and 392 is expected, so here the
        // value is cut down.
        assertEquals(392, SystemUtils.getScreenMinDp());
        assertEquals(1080, SystemUtils.getScreenMinPx());
    }

    @Test
    public void otherUtilities() {
        // The app's own package counts as installed, and that success shows no toast.
        assertTrue(SystemUtils.isAppInstalled(app, app.getPackageName(), true));
        assertNull(ShadowToast.getLatestToast());
        // Each absent package is paired with the toast it must produce: the first two have their
        // own messages, and any other package gets the general one.
        String[][] missing = {{"com.tencent.mm", "未安装微信"}, {"com.tencent.mobileqq", "未安装QQ"}, {"com.example.none", "未安装此应用程序"}};
        for (String[] pkg : missing) {
            assertFalse(SystemUtils.isAppInstalled(app, pkg[0], true));
            assertEquals(pkg[1], ShadowToast.getTextOfLatestToast());
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Launching the app's own package must start MainActivity from the given activity.
        SystemUtils.launchApp(activity, app.getPackageName(), true);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A package with nothing to launch ends in a failure toast instead of an exception.
        SystemUtils.launchApp(activity, "com.example.none", true);
        assertEquals("跳转失败", ShadowToast.getTextOfLatestToast());

        assertTrue(SystemUtils.copyToClipboard(app, "copied"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Empty text is refused and returns false.
        assertFalse(SystemUtils.copyToClipboard(app, ""));

        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // A BitmapDrawable hands back its own Bitmap instance.
        assertSame(bitmap, SystemUtils.drawableToBitmap(new BitmapDrawable(app.getResources(), bitmap)));
        assertNull(SystemUtils.drawableToBitmap(new ColorDrawable(0)));

        assertEquals("500B", SystemUtils.formatByteSize(500));
        // 1536 is 1.5 times 1024, shown with two decimals.
        assertEquals("1.50KB", SystemUtils.formatByteSize(1536));
        assertEquals("1.50MB", SystemUtils.formatByteSize(3 << 19));
        // 3 << 29 is 1610612736, which is 1.5 GiB and still fits in an int.
        assertEquals("1.50GB", SystemUtils.formatByteSize(3 << 29));
    }
}
