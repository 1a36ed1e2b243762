/*
 * Base for the Robolectric tests. It keeps the activity under test and its controller, so the
 * later helpers can find views, tap them, and pause and resume that activity. Each input helper
 * flushes the main looper afterwards, so the UI work it queued has run before a test asserts. The
 * setup helpers build on one another: install adds a package, grantAllPermissions sets the three
 * checks that setup reads, createCode keys a code twice, and setUp chains these with a question
 * answer and the choice of apps.
 */
package com.personal.reliable.apps.applock.pstr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.personal.reliable.apps.applock.pstr.model.AppInfo;
import com.personal.reliable.apps.applock.pstr.lockerviews.patternview.PatternView;
import com.universalappsinc.applockpro.alp.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the app as a person would: taps, keys, drags and dialogs on the activity that MainActivity
 * shows, with Robolectric's shadows standing in for the system's settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The dots of an L: down the left column, then along the bottom row. */
    protected static final int[] L_PATTERN = {0, 3, 6, 7, 8};

    protected final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects the shadow of every MediaPlayer the app creates, in creation order, so tests can
     * inspect the latest one.
     */
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();
    protected Activity activity;
    private ActivityController<? extends Activity> controller;

    /** The host's part: Robolectric knows the six sounds only once they are registered. */
    @Before
    public void registerSounds() {
        for (int sound : new int[]{R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4, R.raw.sound5, R.raw.sound6}) {
            // Each sound's android.resource URI gets a 50 ms duration and no preparation delay;
            // the shadow player does not know a source that was never registered.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(50, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    protected Activity start(Class<? extends Activity> activityClass) {
        return start(Robolectric.buildActivity(activityClass));
    }

    protected Activity start(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        // setup() takes the activity through create, start and resume and makes it visible, before
        // the looper is flushed.
        activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Leaves the app for another screen, such as a settings screen, and comes back. */
    protected void leaveAndReturn() {
        // Only onPause and onResume run here, not onStop and onRestart.
        controller.pause().resume();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    protected void type(String digits) {
        for (char digit : digits.toCharArray()) {
            // The char is boxed to a Character, and findViewWithTag compares with equals, so each
            // key must carry a Character tag; a String tag "1" would not match.
            view(R.id.password_view).findViewWithTag(digit).performClick();
        }
        idle();
    }

    protected void knock(String letters) {
        int[] areas = {R.id.lla, R.id.llb, R.id.llc, R.id.lld};
        for (char letter : letters.toCharArray()) {
            // Letters map to the four areas by their offset from 'a', so "abcd" taps a, b, c and d
            // in turn; a letter past 'd' runs off the array.
            view(areas[letter - 'a']).performClick();
        }
        idle();
    }

    /** Drags a finger over the given dots (0 to 8, row by row) and lifts it. */
    protected void draw(int... dots) {
        idle();
        PatternView pattern = (PatternView) view(R.id.pattern_view);
        // The 3-by-3 grid is taken as square, with a cell a third of the shorter side, centred in
        // the view. At 900 by 1200 px a cell is 300 and the vertical margin 150, so dot 7 (row 2,
        // column 1) lands at x 450, y 900.
        float cell = Math.min(pattern.getWidth(), pattern.getHeight()) / 3f;
        long time = SystemClock.uptimeMillis();
        // The loop runs once more than there are dots, and that extra pass repeats the last dot as
        // ACTION_UP; the first dot is DOWN and the rest are MOVE.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            float x = (pattern.getWidth() - 3 * cell) / 2 + (dot % 3 + 0.5f) * cell;
            float y = (pattern.getHeight() - 3 * cell) / 2 + (dot / 3 + 0.5f) * cell;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are one millisecond apart on a shared down time.
            pattern.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0));
        }
        idle();
    }

    protected static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    protected void setUsageAccess(int mode) {
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), mode);
    }

    protected void grantAllPermissions() {
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Creates a code from a new install, in the given mode (1 password, 2 pattern, 3 knock). */
    protected void createCode(int mode, Runnable entry) {
        start(MainActivity.class);
        // The mode button is tapped mode minus one times from password mode, so mode 3 taps it
        // twice.
        for (int switches = 1; switches < mode; switches++) {
            click(R.id.pass_pattern_text);
        }
        // The first entry sets the code and the second confirms it.
        entry.run();
        entry.run();
    }

    /**
     * A whole setup from a new install: the code of the mode that the entry keys in twice, the first question,
     * the given apps, all permissions granted, done; it ends on the home screen.
     */
    protected void setUp(int mode, Runnable codeEntry, String... apps) {
        createCode(mode, codeEntry);
        answerQuestion(R.id.question1_card, "Rex");
        ListView list = (ListView) view(R.id.step_apps_list);
        // Each row view is built fresh through getView with no convert view, so the tap reaches
        // the lock toggle only if the adapter wires its listener there. Rows whose package is not
        // among apps are left alone.
        for (int row = 0; row < list.getCount(); row++) {
            if (Arrays.asList(apps).contains(((AppInfo) list.getItemAtPosition(row)).getPackageName())) {
                list.getAdapter().getView(row, null, list).findViewById(R.id.app_lock).performClick();
            }
        }
        click(R.id.img_next_done);
        // The grants happen between the two Next taps, so whatever the second tap checks already
        // sees them.
        grantAllPermissions();
        click(R.id.img_next_done);
    }

    protected void answerQuestion(int card, String answer) {
        click(card);
        AlertDialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.answer)).setText(answer);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }
}
