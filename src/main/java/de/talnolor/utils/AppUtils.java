/*
 * Static helpers read values fixed at build time from BuildConfig, load raw resources as bytes,
 * text or key/value tables, post work to the main thread and start the system's standard screens:
 * app settings, a store page, another app, mail and SMS. The text and property readers build on
 * readRawResource, which returns null for a missing or unreadable resource, and they pass that
 * null on. The only state the methods share is the main-thread Handler, created on first use under
 * the class lock. Each method that starts an activity adds FLAG_ACTIVITY_NEW_TASK, so any Context
 * can be passed, not only an Activity.
 */
package de.talnolor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.talnolor.android.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Static helpers for build information, raw resources, threads and the system's standard actions.
 */
public class AppUtils {

    /**
     * Plain static flags that start false; this class itself never reads or writes them.
     */
    public static boolean isTablet = false;
    public static boolean testEnabled = false;
    public static boolean isTest = false;
    public static boolean simpleNavigation = false;

    /**
     * Created by the first runOnMainThread call and reused after that; it is only touched while
     * the class lock is held.
     */
    private static Handler mainHandler;

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isDebugBuild() {
        return BuildConfig.DEBUG;
    }

    public static boolean hasWear() {
        return BuildConfig.HAS_WEAR;
    }

    public static boolean isWearSupported() {
        return hasWear();
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getVersionString() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getBuildYear() {
        return BuildConfig.BUILD_YEAR;
    }

    public static String getBuildVersionLabel() {
        return BuildConfig.BUILD_VERSION_LABEL;
    }

    public static String getBuildDevelopInfo() {
        return BuildConfig.BUILD_DEVELOP_INFO;
    }

    /**
     * Reads the raw resource of that name (a leading "/" is ignored, e.g. "/stamp" reads
     * res/raw/stamp). Returns null when there is no such resource or it can't be read.
     */
    public static byte[] readRawResource(Context context, String name) {
        // Resource names carry no path, so a leading slash is dropped before the lookup.
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        // getIdentifier returns 0 when this package has no raw resource of that name, and that
        // case becomes null below.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(id);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1, and copies only the n bytes each read
            // delivered, so a short final read of 1000 bytes adds just those 1000.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path out of the try, including both returns; close accepts the null
            // that is left when opening the resource failed.
            StreamUtils.close(in);
        }
    }

    /**
     * The raw resource as UTF-8 text, or null when it is missing.
     */
    public static String readRawPropertiesText(Context context, String name) {
        byte[] data = readRawResource(context, name);
        return data == null ? null : TextCodec.toUtf8String(data);
    }

    /**
     * The raw resource read as "key=value" lines, or null when it is missing.
     */
    public static Hashtable<String, String> loadRawProperties(Context context, String name) {
        return TextCodec.parseProperties(readRawResource(context, name));
    }

    /**
     * Posts the runnable to the main thread; it runs later even when called from there.
     */
    public static synchronized void runOnMainThread(Runnable runnable) {
        // The handler is bound to the main looper whichever thread calls first; the method is
        // synchronized so two threads can't each create one.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // post queues the runnable behind work already waiting on the main thread and never runs
        // it inline.
        mainHandler.post(runnable);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no default network, so having no network and
        // having one that is not yet connected both give false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a view there is no window token to hide the keyboard from, so nothing happens.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view takes focus first, because the input method is shown for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static float pxToDp(Context context, float px) {
        // Divides by the screen density, so 96 px at density 2.0 gives 48 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Opens the system's settings page of this app (permissions).
     */
    public static void openAppSettings(Context context) {
        // The package: URI with this app's package name selects this app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the store page of the package, or its web page when no store app is installed.
     */
    public static void openInMarket(Context context, String packageName) {
        // An installed store app handles the market: scheme; with none, startActivity throws
        // ActivityNotFoundException and the same intent, flags kept, is retried with the web
        // address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    /**
     * Starts the installed app of that package; when it isn't installed, opens its store page if
     * openMarket is set.
     */
    public static void launchApp(Context context, String packageName, boolean openMarket) {
        // The launch intent is null when the package isn't installed or has no launcher activity;
        // only then is the store page considered.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (openMarket) {
            openInMarket(context, packageName);
        }
    }

    public static void sendEmail(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle mail messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The subject doubles as the chooser's title, and the new-task flag goes on the chooser
        // because the chooser is the activity started.
        Intent chooser = Intent.createChooser(intent, subject);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void sendSms(Context context, String text) {
        // smsto: with no number leaves the recipient for the user to choose, and the sms_body
        // extra fills in the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
