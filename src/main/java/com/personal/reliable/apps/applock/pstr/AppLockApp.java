package com.personal.reliable.apps.applock.pstr;

import android.app.Application;
import android.content.Context;

import java.io.File;

/**
 * The application: it gives every class the app's context and holds the paths of the vault's four
 * folders, inside the app's own storage where no other app sees them.
 */
public class AppLockApp extends Application {

    /**
     * Set in onCreate, so it is null before the application has been created.
     */
    private static Context context;

    /**
     * All four stay null until onCreate runs, and onSetupFinished depends on them.
     */
    public static String imagesPath, videosPath, audiosPath, othersPath;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        File vault = new File(getFilesDir(), "vault");
        imagesPath = new File(vault, "images").getAbsolutePath();
        videosPath = new File(vault, "videos").getAbsolutePath();
        audiosPath = new File(vault, "audios").getAbsolutePath();
        othersPath = new File(vault, "others").getAbsolutePath();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Called once setup is done: creates the vault's folders, so the vault's lists never read a
     * missing folder.
     */
    public static void onSetupFinished() {
        for (String path : new String[]{imagesPath, videosPath, audiosPath, othersPath}) {
            // mkdirs also creates the missing parent "vault". Its result is ignored, and a folder
            // that already exists is left as it is.
            new File(path).mkdirs();
        }
    }
}
