/*
 * Each test starts from a finished setup, with the password 1234 and one installed app locked, on
 * the settings screen. The tests cover the home entries and going back, the app lock switch gating
 * a lock type change, and the security question and answer dialogs. They also cover the key sound
 * switch and the sound choice as heard on the create screen, and the store links when no handler
 * is installed.
 */
package com.personal.reliable.apps.applock.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.personal.reliable.apps.applock.pstr.constants.PrefKeys;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class HomeSettingsTest extends AppTest {

    @Before
    public void setUpToSettings() {
        install("com.whatsapp", "WhatsApp");
        setUp(1, () -> type("1234"), "com.whatsapp");
        click(R.id.tv_settings);
    }

    private void choose(AlertDialog dialog, int row) {
        // A row is checked through the list's item click, with the row as both position and id,
        // before the choice is confirmed.
        dialog.getListView().performItemClick(null, row, row);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /** Opens the create screen as changing the code does: lock type dialog, Choose as shown, the code. */
    private void openCreateScreen() {
        start(MainActivity.class);
        click(R.id.tv_settings);
        click(R.id.tv_changePassword);
        // The positive button accepts the lock type the dialog shows, and then the current code
        // 1234 opens the create screen.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        type("1234");
    }

    @Test
    public void homeEntriesOpenTheirScreensAndBackReturns() {
        // Back first leaves settings for home, so each round of the loop starts and ends there.
        click(R.id.img_back);
        int[] entries = {R.id.tv_vault, R.id.tv_theme, R.id.tv_settings};
        String[] titles = {"Vault", "Themes", "Settings"};
        for (int i = 0; i < entries.length; i++) {
            click(entries[i]);
            assertEquals(titles[i], text(R.id.title));
            click(R.id.img_back);
            assertEquals("Security", text(R.id.title));
        }
    }

    @Test
    public void lockTypeNeedsTheAppLockSwitchOn() {
        click(R.id.img_back);
        // The switch starts on, so one tap turns it off.
        click(R.id.switch_app_lock);
        click(R.id.tv_settings);
        click(R.id.tv_changePassword);
        assertEquals("Please Enable Applock Switch", toast());
    }

    @Test
    public void questionAndAnswerChange() {
        click(R.id.tv_changeSecurityQue);
        choose(dialog(), 4);
        assertEquals("What is your mother's maiden name?", Preferences.getString(PrefKeys.SECURITY_QUESTION, null));

        click(R.id.tv_changeSAns);
        assertEquals("What is your mother's maiden name?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        ((TextView) dialog().findViewById(R.id.answer)).setText("   ");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Enter your answer", toast());
        assertEquals("Rex", Preferences.getString(PrefKeys.SECURITY_ANSWER, null));

        click(R.id.tv_changeSAns);
        ((TextView) dialog().findViewById(R.id.answer)).setText(" Dune ");
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Dune", Preferences.getString(PrefKeys.SECURITY_ANSWER, null));

        click(R.id.tv_changeSecurityQue);
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        // A stored question that matches no row leaves the dialog with nothing checked, and
        // confirming must then keep it.
        Preferences.putString(PrefKeys.SECURITY_QUESTION, "A question of no row?");
        click(R.id.tv_changeSecurityQue);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("no row checked", "A question of no row?", Preferences.getString(PrefKeys.SECURITY_QUESTION, null));
    }

    @Test
    public void soundSwitchedOffPlaysNone() {
        assertTrue("on when never stored", ((CompoundButton) view(R.id.switch_compat_sound)).isChecked());
        click(R.id.switch_compat_sound);
        assertFalse(Preferences.getBoolean(PrefKeys.SOUND_ENABLED, true));
        click(R.id.tv_change_sound);
        assertEquals("Please Enable Sound Switch", toast());

        openCreateScreen();
        // Clearing drops the players made before typing, so an empty list shows the keys played
        // nothing.
        players.clear();
        type("12");
        assertEquals("••", text(R.id.password_indicator_text));
        assertTrue(players.isEmpty());
    }

    @Test
    public void chosenSoundPlaysOnCreateScreen() {
        click(R.id.tv_change_sound);
        // Rows count from 0, so row 2 is the third sound.
        choose(dialog(), 2);
        openCreateScreen();
        type("1");
        assertEquals(R.raw.sound3, players.get(players.size() - 1).getSourceResId());
        assertEquals("the key sound plays", ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }

    @Test
    public void soundChooseWithoutTapStoresTheRowShown() {
        click(R.id.tv_change_sound);
        // This tap is cancelled, so reopening and confirming without a tap stores 0; the default
        // -5 tells that apart from an absent key.
        dialog().getListView().performItemClick(null, 4, 4);
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        click(R.id.tv_change_sound);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, Preferences.getInt(PrefKeys.SELECTED_SOUND, -5));
    }

    @Test
    public void lockTypeChooseWithoutTapOpensTheTypeShown() {
        click(R.id.tv_changePassword);
        // Row 0 is password mode, whose button reads Pattern as in the create tests; the later
        // reopening confirms without a tap and must open the same mode.
        choose(dialog(), 0);
        type("1234");
        assertEquals("Pattern", text(R.id.pass_pattern_text));
        openCreateScreen();
        assertEquals("the password mode, not the next", "Pattern", text(R.id.pass_pattern_text));
    }

    @Test
    public void storeLinksNeedAHandler() {
        // With activity checks on, starting an intent that no installed activity handles throws,
        // which the app reports with this toast; both links are tapped before the latest toast is
        // read.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.tv_rate_us);
        click(R.id.tv_more_app);
        assertEquals("You don't have Google Play installed", toast());
    }
}
