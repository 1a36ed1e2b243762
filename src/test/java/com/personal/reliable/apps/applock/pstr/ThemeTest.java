/*
 * Tests the theme screen. With a password code, a password theme is applied, while the pattern and
 * knock tabs only answer with a toast and leave the stored theme_number alone. tap clicks a grid
 * cell through performItemClick and openTab clicks a tab's view; each then calls idle, so the work
 * they post runs before the asserts.
 */
package com.personal.reliable.apps.applock.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.GridView;

import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

import org.junit.Test;

public class ThemeTest extends AppTest {

    private void tap(int grid, int cell) {
        GridView gridView = (GridView) view(grid);
        gridView.performItemClick(gridView.getChildAt(cell), cell, cell);
        idle();
    }

    private void openTab(int position) {
        ((ViewGroup) view(R.id.theme_tab_layout)).getChildAt(position).performClick();
        idle();
    }

    @Test
    public void themeOfTheLockTypeIsChosenOthersRefused() {
        install("com.whatsapp", "WhatsApp");
        setUp(1, () -> type("1234"), "com.whatsapp");
        click(R.id.tv_theme);
        assertEquals(6, ((GridView) view(R.id.theme_password_grid)).getAdapter().getCount());
        tap(R.id.theme_password_grid, 2);
        assertEquals("Theme changed", toast());
        assertEquals(2, Preferences.getInt("theme_number", -1));

        openTab(1);
        // Once another tab is open, the password grid is no longer in the view tree, so view()
        // gives null.
        assertNull(view(R.id.theme_password_grid));
        tap(R.id.theme_pattern_grid, 4);
        assertEquals("Choose the pattern lock type first.", toast());
        openTab(2);
        tap(R.id.theme_background_grid, 4);
        assertEquals("Choose the knock lock type first.", toast());
        assertEquals(2, Preferences.getInt("theme_number", -1));
    }
}
