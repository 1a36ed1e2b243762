package com.personal.reliable.apps.applock.pstr.vault;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.personal.reliable.apps.applock.pstr.AppLockApp;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the viewer that the vault opens read a hidden file, which is in the app's own storage: the
 * file's content: URI holds its path, and only a file inside the vault opens, for reading.
 */
public class VaultFileProvider extends ContentProvider {

    public static Uri uriFor(File file) {
        // The authority is the package name plus ".vault", and the provider has to be registered
        // under it. The path is the file's absolute path.
        return new Uri.Builder().scheme("content").authority(AppLockApp.getContext().getPackageName() + ".vault")
                .path(file.getPath()).build();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The vault is the parent folder of videosPath. The trailing separator stops a sibling
        // folder whose name shares the prefix from passing, as "/a/vault2/x" against "/a/vault/".
        String vault = new File(AppLockApp.videosPath).getParent() + File.separator;
        // ".." segments are refused, so a path that passes the prefix test cannot climb back out
        // of the vault.
        if (!uri.getPath().startsWith(vault) || uri.getPathSegments().contains("..")) {
            throw new FileNotFoundException(uri.getPath());
        }
        // Opens read-only whatever mode the caller asks for.
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Only openFile serves anything. The other operations return null or 0.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
