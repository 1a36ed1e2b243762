package com.personal.reliable.apps.applock.pstr.utils;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

/**
 * Unhides files: in the background it moves each given file out of the vault into the public
 * external storage folder, then tells its callback on the main thread.
 */
public class DeleteFilesTask extends AsyncTask<String, Void, String> {

    private final HideFilesCallback callback;

    public DeleteFilesTask(HideFilesCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... paths) {
        // The target folder is read once for the whole batch.
        File publicFolder = Environment.getExternalStorageDirectory();
        int moved = 0;
        for (String path : paths) {
            File file = new File(path);
            // The file keeps its name in the public folder. A failed move leaves the original in
            // the vault and is not counted.
            if (DeviceVersion.moveFile(file, new File(publicFolder, file.getName()))) {
                moved++;
            }
        }
        // For example, three paths with one failure give "2 of 3 files moved to " and the folder.
        return moved + " of " + paths.length + " files moved to " + publicFolder;
    }

    @Override
    protected void onPostExecute(String message) {
        callback.onComplete(message);
    }

    public interface HideFilesCallback {
        void onComplete(String message);
    }
}
