package com.personal.reliable.apps.applock.pstr.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.personal.reliable.apps.applock.pstr.AppLockApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The OS version checks, the permission checks of setup, and the view and file helpers of the
 * vault.
 */
public class DeviceVersion {

    /** API 19 and 20. */
    public static boolean isKitKat() {
        // The three ranges never overlap. Below API 19 none of them match.
        return Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 20;
    }

    /** API 21 and 22. */
    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 22;
    }

    /** API 23 and later. */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /** Whether AppOps allows this app to read which app is in front (from API 21). */
    public static boolean isUsageAccessGranted() {
        Context context = AppLockApp.getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Any mode but MODE_ALLOWED,
        // MODE_DEFAULT included, counts as not granted.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** Whether this app may draw over other apps (from API 23). */
    public static boolean isDrawOverlayGranted() {
        // Settings.canDrawOverlays exists from API 23 only, so callers check isMarshmallow first.
        return Settings.canDrawOverlays(AppLockApp.getContext());
    }

    /** Whether this app holds the external storage permission that the vault needs (from API 23). */
    public static boolean isOtherPermissionGranted() {
        // Context.checkSelfPermission exists from API 23 only, so the same precondition holds
        // here.
        return AppLockApp.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /** Shows the view with a short fade in. */
    public static void showView(View view) {
        // Alpha drops to 0 before the view turns visible, so it never shows for a frame at full
        // opacity.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // Uses the animator's default duration.
        view.animate().alpha(1f);
    }

    /**
     * The file path of a picked file: a file: URI gives it directly, a content: URI through the
     * MediaStore data column.
     */
    public static String getPath(Activity activity, Uri uri) {
        // A file: URI already carries the path and needs no query.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The URI has to resolve to a row that has the MediaStore DATA column. The first row is
        // the one read.
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        } finally {
            // The cursor is closed even when getColumnIndexOrThrow throws.
            cursor.close();
        }
    }

    /**
     * Moves a file, copying it and deleting the original where a rename can't move it (as between
     * two storages). Returns whether the file was moved; when it was not, the original stays.
     */
    public static boolean moveFile(File from, File to) {
        // A rename only works within one filesystem, and then no bytes are copied.
        if (from.renameTo(to)) {
            return true;
        }
        // Both streams close before the delete below. FileOutputStream truncates any file already
        // at the target.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            // The file is copied in 8 KB chunks.
            byte[] buffer = new byte[8192];
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return false;
        }
        // If the delete fails, this returns false although the copy is complete, so the file then
        // exists in both places.
        return from.delete();
    }
}
