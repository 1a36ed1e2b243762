/*
 * Robolectric tests of locking. AppLockService gets foreground events through the shadow
 * UsageStatsManager and is judged by the activity it starts: a chosen app must get LockActivity
 * naming its package, and any other app must get nothing. Later tests drive LockActivity and the
 * settings screens directly to check wrong and right codes, a pattern on a chosen theme, and a
 * switch of code type.
 */
package com.personal.reliable.apps.applock.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.personal.reliable.apps.applock.pstr.services.AppLockService;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LockTest extends AppTest {

    @Before
    public void runService() {
        // The field is static, so a package unlocked by an earlier test in the same run could
        // still be set here; null makes each test start with nothing unlocked.
        AppLockService.unlockedPackage = null;
        install("com.whatsapp", "WhatsApp");
        install("com.google.android.gm", "Gmail");
    }

    /** Brings the apps to the front in turn, then lets the service check; returns the lock screen it opened, if any. */
    private Intent bringToFront(String... apps) throws InterruptedException {
        UsageStatsManager usageStats = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        for (String app : apps) {
            // Events added in one call can share a millisecond, so only their order of addition
            // puts the last listed app in front, which is what the tests expect.
            shadowOf(usageStats).addEvent(app, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        }
        // Usage events carry the wall clock's time: the next check must come a moment later.
        Thread.sleep(2);
        // Moves the main looper's clock on by 600 ms, which runs whatever the service has posted
        // there with a delay up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Robolectric hands back and removes the oldest started activity, or gives null if none
        // was started since the last clear, so a null here means no lock opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private View lockScreen() {
        return ((ViewGroup) view(R.id.container)).getChildAt(0);
    }

    @Test
    public void serviceLocksChosenAppUntilAnotherComesToFront() throws InterruptedException {
        setUp(1, () -> type("1234"), "com.whatsapp");
        Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        assertNull("an app not chosen stays open", bringToFront("com.google.android.gm"));
        Intent lock = bringToFront("com.whatsapp");
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("com.whatsapp", lock.getStringExtra(AppLockService.EXTRA_PACKAGE));

        start(Robolectric.buildActivity(LockActivity.class, lock));
        // A wrong code shows a toast, empties the indicator and keeps the lock open; only after
        // that does the right code finish it.
        type("9999");
        assertEquals("Wrong code, try again", toast());
        assertEquals("", text(R.id.password_indicator_text));
        assertFalse(activity.isFinishing());
        type("1234");
        assertTrue(activity.isFinishing());

        // The lock screen's own package comes to the front before WhatsApp, as when the user
        // returns from it, and no new lock opens.
        assertNull("the unlocked app stays open", bringToFront(activity.getPackageName(), "com.whatsapp"));
        assertEquals(LockActivity.class.getName(), bringToFront("com.google.android.gm", "com.whatsapp").getComponent().getClassName());
    }

    @Test
    public void noLockWhileAppLockIsSwitchedOff() throws InterruptedException {
        setUp(1, () -> type("1234"), "com.whatsapp");
        click(R.id.switch_app_lock);
        // The switch is read with a default of true, so false here proves the click stored it as
        // off rather than leaving the key unset.
        assertFalse(Preferences.getBoolean(com.personal.reliable.apps.applock.pstr.constants.PrefKeys.APP_LOCK_ENABLED, true));
        Robolectric.buildService(AppLockService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertNull(bringToFront("com.whatsapp"));
    }

    @Test
    public void lockScreenShowsPatternOnChosenTheme() {
        setUp(2, () -> draw(L_PATTERN), "com.whatsapp");
        // The theme is stored before the activity starts; with theme 1 and a pattern code, the
        // screen's background comes from pat_screen2.
        Preferences.putInt("theme_number", 1);
        start(Robolectric.buildActivity(LockActivity.class,
                new Intent(context, LockActivity.class).putExtra(AppLockService.EXTRA_PACKAGE, "com.whatsapp")));
        assertEquals(View.VISIBLE, view(R.id.pattern_view).getVisibility());
        assertEquals(View.GONE, view(R.id.password_with_indicator).getVisibility());
        assertEquals(View.GONE, view(R.id.pass_pattern_text).getVisibility());
        assertEquals(R.drawable.pat_screen2, shadowOf(lockScreen().getBackground()).getCreatedFromResId());
        draw(L_PATTERN);
        assertTrue(activity.isFinishing());
        assertEquals("com.whatsapp", AppLockService.unlockedPackage);
    }

    @Test
    public void codeChangesFromPasswordToKnockThroughSettings() {
        setUp(1, () -> type("1234"), "com.whatsapp");
        click(R.id.tv_settings);
        click(R.id.tv_changePassword);
        AlertDialog dialog = dialog();
        // Position 2 is the dialog's third choice; the asserts below show that it ends as a knock
        // code stored with type 3.
        dialog.getListView().performItemClick(null, 2, 2);
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        assertEquals(View.VISIBLE, view(R.id.password_with_indicator).getVisibility());
        type("1234");
        assertEquals(View.VISIBLE, view(R.id.knowck_with_indicator).getVisibility());
        assertEquals("Password", text(R.id.pass_pattern_text));
        // The same sequence is knocked twice, and then it is stored as the password and setup
        // moves on to the security question.
        knock("bbcc");
        knock("bbcc");
        assertEquals("bbcc", Preferences.getString("password", null));
        assertEquals(3, Preferences.getInt("is_password_type_password", 0));
        assertEquals("Security question", text(R.id.setup_title));
    }
}
