/*
 * Robolectric tests of the vault: a file picked through a faked picker answer is moved from
 * external storage into the images, videos or others folder and listed on that tab, where it can
 * then be opened, browsed or moved back. pick drives one add: it opens the tab, taps the add
 * button, answers the request this started, then leaves and returns. openVault sets up a code and
 * an app, opens the vault and makes AsyncTasks run in line.
 */
package com.personal.reliable.apps.applock.pstr.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.personal.reliable.apps.applock.pstr.AppLockApp;
import com.personal.reliable.apps.applock.pstr.AppTest;
import com.universalappsinc.applockpro.alp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Scanner;

public class VaultTest extends AppTest {

    /** The media store's part: the data column of a picked content: URI is the file's path. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{Environment.getExternalStorageDirectory() + "/" + uri.getLastPathSegment()});
            return cursor;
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
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void openVault() {
        install("com.whatsapp", "WhatsApp");
        setUp(1, () -> type("1234"), "com.whatsapp");
        click(R.id.tv_vault);
        // AsyncTasks executed from here on run on the calling thread, so their work is done before
        // the test goes on; tasks started while the vault was opening are not affected.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static File publicFile(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is the file's own name, which the viewer check later reads back.
            out.write(name.getBytes());
        }
        return file;
    }

    /** Opens the tab, taps add, and has the picker answer with the URI (null: cancelled). */
    private Intent pick(int tab, Uri uri) {
        ((ViewGroup) view(R.id.vault_tab_layout)).getChildAt(tab).performClick();
        click(R.id.fab);
        // Takes the request that the add button started; its intent is returned so that callers
        // can check its type.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // A null URI answers RESULT_CANCELED and anything else answers RESULT_OK; the result
        // intent carries the URI as its data either way.
        shadowOf(activity).receiveResult(request.intent, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent().setData(uri));
        leaveAndReturn();
        return request.intent;
    }

    private ViewGroup grid(int id) {
        return (ViewGroup) view(id);
    }

    private void hideTwoImages() throws IOException {
        pick(0, Uri.fromFile(publicFile("a.jpg")));
        pick(0, Uri.fromFile(publicFile("b.jpg")));
    }

    @Test
    public void filesOfEachKindAreHiddenOnTheirPages() throws IOException {
        hideTwoImages();
        assertEquals(2, grid(R.id.images_recycler).getChildCount());
        // Hiding moves the file: it is now in imagesPath and no longer in external storage.
        assertTrue(new File(AppLockApp.imagesPath, "a.jpg").exists());
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "a.jpg").exists());

        assertEquals("video/*", pick(1, Uri.fromFile(publicFile("clip.mp4"))).getType());
        assertEquals(1, grid(R.id.videos_recycler).getChildCount());
        pick(2, Uri.fromFile(publicFile("song.mp3")));
        pick(3, Uri.fromFile(publicFile("notes #1.txt")));
        pick(3, null);
        // The grid found by this id now holds the others files: its one row opens notes #1.txt
        // below, so the cancelled pick added nothing.
        assertEquals(1, grid(R.id.videos_recycler).getChildCount());
        assertTrue(new File(AppLockApp.othersPath, "notes #1.txt").exists());

        grid(R.id.videos_recycler).getChildAt(0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("*/*", view.getType());
        assertEquals(new File(AppLockApp.othersPath, "notes #1.txt").getPath(), view.getData().getPath());
        try (Scanner file = new Scanner(context.getContentResolver().openInputStream(view.getData()))) {
            assertEquals("the viewer reads it", "notes #1.txt", file.nextLine());
        }
    }

    @Test
    public void contentUriIsHiddenThroughTheMediaStorePath() throws IOException {
        // Registers the provider under the authority media.test, so the content URI below reaches
        // it.
        Robolectric.buildContentProvider(MediaProvider.class).create("media.test");
        // The file must exist at the path the provider gives back.
        publicFile("clip.mp4");
        pick(1, Uri.parse("content://media.test/video/clip.mp4"));
        assertTrue(new File(AppLockApp.videosPath, "clip.mp4").exists());
        assertEquals(1, grid(R.id.videos_recycler).getChildCount());
    }

    @Test
    public void imagesAreBrowsedNextAndBackWithinTheList() throws IOException {
        hideTwoImages();
        grid(R.id.images_recycler).getChildAt(0).performClick();
        idle();
        AlertDialog dialog = dialog();
        dialog.findViewById(R.id.btnNext).performClick();
        // currentPosition is static. With two images, next goes from 0 to 1 and then stays at 1,
        // and two prev clicks go from 1 to 0 and then stay at 0.
        assertEquals(1, ImagesFragment.currentPosition);
        dialog.findViewById(R.id.btnNext).performClick();
        assertEquals("next stops at the last image", 1, ImagesFragment.currentPosition);
        dialog.findViewById(R.id.btnPrev).performClick();
        dialog.findViewById(R.id.btnPrev).performClick();
        assertEquals(0, ImagesFragment.currentPosition);

        ImageView image = (ImageView) dialog.findViewById(R.id.full_img);
        // A press at (10, 10) followed by a move to (30, 40) translates the image matrix by (20,
        // 30); the 0.01 tolerance covers float rounding.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 30, 40, 0));
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertEquals("dragged by the finger", 20f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(30f, values[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void selectedImagesAreUnhidden() throws IOException {
        hideTwoImages();
        // A long click starts selection and shows the unhide button; a plain click then adds the
        // second image to it.
        grid(R.id.images_recycler).getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, view(R.id.image_unhide_button).getVisibility());
        grid(R.id.images_recycler).getChildAt(1).performClick();
        click(R.id.image_unhide_button);

        // Unhiding empties the images folder, clears the grid and hides the button, and b.jpg is
        // back in external storage.
        assertEquals(0, grid(R.id.images_recycler).getChildCount());
        assertEquals(View.GONE, view(R.id.image_unhide_button).getVisibility());
        assertArrayEquals(new String[0], new File(AppLockApp.imagesPath).list());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "b.jpg").exists());

        hideTwoImages();
        grid(R.id.images_recycler).getChildAt(0).performLongClick();
        click(R.id.image_unhide_button);
        // Two files are hidden again but only the first is selected, so one stays hidden: the
        // earlier selection ended with the unhide.
        assertEquals("only the new selection", 1, new File(AppLockApp.imagesPath).list().length);
    }

    @Test
    public void aSelectionLeftByReturningIsNotUnhidden() throws IOException {
        pick(1, Uri.fromFile(publicFile("a.mp4")));
        pick(1, Uri.fromFile(publicFile("b.mp4")));
        grid(R.id.videos_recycler).getChildAt(0).performLongClick();
        // Leaving and returning drops the first selection, so only the second video is unhidden
        // and one of the two stays hidden.
        leaveAndReturn();
        grid(R.id.videos_recycler).getChildAt(1).performLongClick();
        click(R.id.video_unhide_button);
        assertEquals(1, new File(AppLockApp.videosPath).list().length);
    }
}
