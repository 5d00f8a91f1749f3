/*
 * Static helpers for device and app information, network state, screen measurement, dialog sizing,
 * window translucency, the clipboard and app launching. They read system services either from a
 * passed Context or from LsApplication.getInstance(). Most failures are caught and turned into a
 * fallback value such as "0", null, false or -1 instead of being thrown. The two translucency
 * helpers reach hidden Activity methods through reflection and stay silent when those methods
 * cannot be found or called.
 */
package com.lantatix.base.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lantatix.pick.LsApplication;
import com.lantatix.pick.user.data.UserSession;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

/**
 * @name SystemUtils
 * @description 系统版本与设备信息管理工具类
 */
public class SystemUtils {

    /**
     * Returns a fixed package name string instead of reading it from a Context.
     */
    public static String getPackageName() {
        return "com.phobia.employ.testator";
    }

    /**
     * 返回应用的版本号
     */
    public static int getVersionCode() {
        // The version code is a fixed value, not read from the package manager.
        return 1;
    }

    /**
     * Dialog初始化控制
     */
    public static int adjustDialogSize(Dialog dialog) {
        // Sizes the dialog window from the display width and returns the width it chose, in
        // pixels; PrivacyDialog calls it right after setContentView in its constructor.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lay = window.getAttributes();
        WindowManager windowManager = (WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE);
        // The height follows the dialog's content; the transparent background lets the layout
        // draw its own shape.
        lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The side margins grow with the display width: 720 gives 620, 1080 gives 880 and 1440
        // gives 1160. A width of exactly 1100 falls to the last branch, as does any width of 1500
        // or more, and loses 200.
        int size = windowManager.getDefaultDisplay().getWidth();
        if (size <= 720) {
            lay.width = size - 100;
        } else if (size > 720 && size < 1100) {
            lay.width = size - 200;
        } else if (size > 1100 && size < 1500) {
            lay.width = size - 280;
        } else {
            lay.width = size - 200;
        }
        lay.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        return lay.width;
    }

    /**
     * 返回设备串号
     */
    public static String getDeviceId(Context context) {
        // From Android 10 on, the ID stored in UserSession is used instead of the hardware
        // identifier. Below that, "0" is returned for a missing permission, an empty ID or any
        // runtime failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return UserSession.getInstance().getDeviceId();
        }else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without READ_PHONE_STATE the identifier call throws a SecurityException, so the
                // permission is checked first and the fallback is returned.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "0";
                }
                String imei = telephonyManager.getDeviceId();
                if (TextUtils.isEmpty(imei)) {
                    return "0";
                } else {
                    return imei;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                return "0";
            }
        }
    }

    /**
     * 判断是否有移动网络或WIFI连接
     */
    public static boolean isMobileOrWifiConnected() {
        // Decides from the type of the active network alone. A null active network counts as no
        // connection.
        NetworkInfo networkInfo = ((ConnectivityManager) LsApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }

        int type = networkInfo.getType();
        return type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取当前网络状态
     */
    public static int getNetworkType() {
        // Result codes: 1 for a connected Wi-Fi network, 2 for any other connected type, 0 when
        // there is no active network or it is not connected, and -1 when the service is null or a
        // call throws.
        try {
            ConnectivityManager manager = (ConnectivityManager) LsApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkAvailable() {
        // Unlike isMobileOrWifiConnected, this accepts any network type and only asks whether the
        // active network reports itself available.
        ConnectivityManager connectivity = (ConnectivityManager) LsApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * <p>dp转px
     */
    public static int dpToPx(float dp) {
        final float scale = LsApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * <p>获取屏幕最小宽/高
     */
    public static int getScreenMinDp() {
        // Returns the shorter screen side in dp, truncated. A 1080 by 2340 pixel screen at density
        // 2.75 gives 1080 / 2.75 = 392.7, so 392.
        DisplayMetrics dm = LsApplication.getInstance().getResources().getDisplayMetrics();
        float density = dm.density;
        int minWidth = dm.widthPixels;
        if (minWidth > dm.heightPixels) {
            minWidth = dm.heightPixels;
        }
        return (int) (minWidth / density);
    }

    /**
     * <p>获取屏幕最小宽/高
     */
    public static int getScreenMinPx() {
        // Same shorter side as getScreenMinDp, but in pixels, so the result does not change with
        // orientation.
        DisplayMetrics dm = LsApplication.getInstance().getResources().getDisplayMetrics();
        if (dm.widthPixels > dm.heightPixels) {
            return dm.heightPixels;
        } else {
            return dm.widthPixels;
        }
    }

    /**
     * 设置透明主题
     */
    public static void setActivityTranslucent(Activity activity) {
        // Lollipop and later use the overload that also takes the activity's options; older
        // releases use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            makeActivityTranslucentLollipop(activity);
        } else {
            makeActivityTranslucentLegacy(activity);
        }
    }

    /**
     * Calls the hidden convertToTranslucent with a null listener. The nested listener type cannot
     * be named directly, so it is found by matching its simple name.
     */
    public static void makeActivityTranslucentLegacy(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // If several nested classes match, the last one found is used.
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            // A missing listener class or method makes this lookup throw. The Throwable catch
            // swallows that error and any invocation error, so failures are silent.
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            method.setAccessible(true);
            method.invoke(activity, new Object[]{null});
        } catch (Throwable t) {
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void makeActivityTranslucentLollipop(Activity activity) {
        try {
            // 通过反射调用隐藏方法 convertToTranslucent
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            // The activity's current options are fetched first because this overload of
            // convertToTranslucent takes them as its second argument.
            Object options = getActivityOptions.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
        }
    }

    /**
     * Drawable转Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Only a BitmapDrawable yields its backing bitmap. Any other Drawable fails the cast, and
        // the catch turns that into null, as a null argument also gives.
        if (drawable != null) {
            try {
                return ((BitmapDrawable) drawable).getBitmap();
            } catch (RuntimeException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 复制文本到剪切板
     */
    public static boolean copyToClipboard(Context context, String msg) {
        // Null or empty text returns false before the clipboard is touched, and so does a runtime
        // failure of the clipboard service.
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        try {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(msg);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断APP是否安装
     */
    public static boolean isAppInstalled(Context context, String packageName, boolean isToast) {
        // Scans every installed package for an exact name match. When nothing matches and isToast
        // is set, a message is shown; two specific package names get their own wording.
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_META_DATA);
            if (null != packageInfos) {
                for (PackageInfo packageInfo : packageInfos) {
                    String appPackageName = packageInfo.packageName;
                    if (packageName.equals(appPackageName)) {
                        return true;
                    }
                }
            }
            if (isToast) {
                String text = "未安装此应用程序";
                if (TextUtils.equals("com.tencent.mm", packageName)) {
                    text = "未安装微信";
                } else if (TextUtils.equals("com.tencent.mobileqq", packageName)) {
                    text = "未安装QQ";
                }
                ToastUtils.show(text);
            }
            return false;
        } catch (RuntimeException e) {
            // A runtime error while querying counts as installed, so callers go on as if the app
            // were present.
            return true;
        }
    }

    /**
     * 尝试跳转到APP
     */
    public static void launchApp(Activity activity, String packageName, boolean isToast) {
        try {
            // If the package has no launch intent, or starting it fails, the exception is caught,
            // logged and shown as a toast only when isToast is set.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (isToast) {
                ToastUtils.show("跳转失败");
            }
        }
    }

    /**
     * 转换容量大小
     */
    public static String formatByteSize(int size) {
        // Picks the largest unit whose integer quotient is at least 1 and formats it with two
        // decimals: 1536 gives 1.50KB and 3145728 gives 3.00MB, while 512 stays 512B with no
        // decimals.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        String fileSizeString = "";
        // Because size is an int, the largest input is just under 2^31, so the GB branch prints at
        // most 2.00GB. Negative sizes fall through to the byte branch.
        if (size / (1024 * 1024 * 1024) >= 1) {
            fileSizeString = df.format((float) size / (1024 * 1024 * 1024)) + "GB";
        } else if (size / (1024 * 1024) >= 1) {
            fileSizeString = df.format((float) size / (1024 * 1024)) + "MB";
        } else if (size / 1024 >= 1) {
            fileSizeString = df.format((float) size / 1024) + "KB";
        } else {
            fileSizeString = size + "B";
        }
        return fileSizeString;
    }
}
