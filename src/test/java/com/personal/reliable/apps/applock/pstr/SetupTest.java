/*
 * Robolectric tests of first-run setup, taken step by step: code, security question, apps to lock,
 * permissions, then the home screen titled Security. toQuestionStep and toAppsStep chain together,
 * so each test starts at the step it checks, and install runs first wherever the apps list
 * matters. A refused step shows up as its toast and as the setup title staying the same.
 */
package com.personal.reliable.apps.applock.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.personal.reliable.apps.applock.pstr.constants.PrefKeys;
import com.personal.reliable.apps.applock.pstr.model.AppInfo;
import com.personal.reliable.apps.applock.pstr.services.AppLockService;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

public class SetupTest extends AppTest {

    private void toQuestionStep() {
        createCode(1, () -> type("1234"));
    }

    private void toAppsStep() {
        toQuestionStep();
        answerQuestion(R.id.question2_card, "  Paris ");
    }

    @Test
    public void wholeSetupEndsOnHomeAndStaysThere() {
        install("com.whatsapp", "WhatsApp");
        install("com.google.android.gm", "gmail");
        install("com.example.other", "Other");
        toQuestionStep();

        // The hint over the first question goes at the first touch, which is stored.
        View hint = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5) is enough; the hint is the content root's second child,
        // which sits above the activity's own layout.
        hint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(Preferences.getBoolean("is_security_hint_displayed", false));

        // Picking the second card stores its question text, and the answer is kept trimmed, so "
        // Paris " is saved as "Paris".
        answerQuestion(R.id.question2_card, "  Paris ");
        assertEquals("In which city were you born?", Preferences.getString(PrefKeys.SECURITY_QUESTION, null));
        assertEquals("Paris", Preferences.getString(PrefKeys.SECURITY_ANSWER, null));

        ListView list = (ListView) view(R.id.step_apps_list);
        assertEquals(2, list.getCount());
        // Plain string order would put "WhatsApp" first, because "W" sorts before a lowercase "g";
        // ignoring case puts "gmail" first. Only two of the three installed apps are listed.
        assertEquals("sorted ignoring case", "gmail", ((AppInfo) list.getItemAtPosition(0)).getLabel());
        for (int row = 0; row < 2; row++) {
            // Each row is built afresh by getView, and a click on its lock icon stores true under
            // that app's package name.
            list.getAdapter().getView(row, null, list).findViewById(R.id.app_lock).performClick();
        }
        assertTrue(Preferences.getBoolean("com.whatsapp", false));
        click(R.id.img_next_done);
        assertEquals("Permissions", text(R.id.setup_title));

        grantAllPermissions();
        // Coming back to the activity lets the step see the granted permissions, so the icon then
        // shows the on drawable.
        leaveAndReturn();
        assertEquals(R.drawable.on, shadowOf(((ImageView) view(R.id.permission_other_right_icon)).getDrawable()).getCreatedFromResId());
        click(R.id.img_next_done);

        assertEquals("Security", text(R.id.title));
        // Finishing marks setup as done, starts AppLockService and creates the vault's image and
        // others folders.
        assertTrue(Preferences.getBoolean("is_password_stored", false));
        assertEquals(AppLockService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(new File(AppLockApp.imagesPath).isDirectory() && new File(AppLockApp.othersPath).isDirectory());

        // A new start of the main activity stays on the home screen instead of going back to
        // setup.
        start(MainActivity.class);
        assertEquals("Security", text(R.id.title));
    }

    @Test
    public void blankAnswerIsRefused() {
        toQuestionStep();
        // Three spaces count as no answer: a toast appears, the step stays the same and no answer
        // key is saved.
        answerQuestion(R.id.question1_card, "   ");
        assertEquals("Enter your answer", toast());
        assertEquals("Security question", text(R.id.setup_title));
        assertFalse(Preferences.contains(PrefKeys.SECURITY_ANSWER));
    }

    @Test
    public void noAppChosenIsRefused() {
        install("com.whatsapp", "WhatsApp");
        toAppsStep();
        click(R.id.img_next_done);
        assertEquals("Choose at least one app to lock before going on.", toast());
        assertEquals("Choose apps to lock", text(R.id.setup_title));
    }

    @Test
    public void doneAsksForEachMissingPermissionInTurn() {
        install("com.whatsapp", "WhatsApp");
        // The pref is set before setup runs, so WhatsApp is already chosen and the first done
        // moves on to permissions.
        Preferences.putBoolean("com.whatsapp", true);
        toAppsStep();
        click(R.id.img_next_done);

        // Each done asks only for the first missing permission: usage access first, then drawing
        // over other apps, then the app's details page.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        click(R.id.img_next_done);
        AlertDialog dialog = dialog();
        assertNotNull(dialog);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        click(R.id.img_next_done);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.img_next_done);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // While a permission is still being asked for, the step stays and setup is not marked as
        // done.
        assertEquals("Permissions", text(R.id.setup_title));
        assertFalse(Preferences.getBoolean("is_password_stored", false));
    }
}
