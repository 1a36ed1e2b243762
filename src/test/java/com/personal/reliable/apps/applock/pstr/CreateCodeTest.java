/*
 * Checks code creation from a new install. Each mode stores its code and its mode number after two
 * equal entries, and a mismatch shows a toast and lets entry start over. The pattern mode refuses
 * short patterns and fills in the dots that a line passes over.
 */
package com.personal.reliable.apps.applock.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

import org.junit.Test;

public class CreateCodeTest extends AppTest {

    /**
     * The defaults null and 0 make an absent key fail; the title shows the flow has moved on to
     * the question step.
     */
    private void assertStored(String code, int type) {
        assertEquals(code, Preferences.getString("password", null));
        assertEquals(type, Preferences.getInt("is_password_type_password", 0));
        assertEquals("Security question", text(R.id.setup_title));
    }

    @Test
    public void passwordTypedTwiceIsStored() {
        createCode(1, () -> type("1234"));
        assertStored("1234", 1);
    }

    @Test
    public void patternDrawnTwiceIsStored() {
        createCode(2, () -> draw(L_PATTERN));
        // Dot d is row d / 3 and column d % 3, so L_PATTERN 0, 3, 6, 7, 8 reads as this path.
        assertStored("(r0,c0)-(r1,c0)-(r2,c0)-(r2,c1)-(r2,c2)", 2);
    }

    @Test
    public void knockedTwiceIsStored() {
        createCode(3, () -> knock("abcd"));
        assertStored("abcd", 3);
    }

    @Test
    public void mismatchStartsOverInEachMode() {
        start(MainActivity.class);
        type("1234");
        type("4321");
        assertEquals("The passwords did not match. Try again.", toast());
        type("5555");
        type("5555");
        assertStored("5555", 1);

        // A fresh activity starts again in password mode; in each mode the button names the mode
        // the next tap switches to.
        start(MainActivity.class);
        click(R.id.pass_pattern_text);
        assertEquals("Knock", text(R.id.pass_pattern_text));
        draw(L_PATTERN);
        // Four dots pass the minimum, so only the mismatch is tested.
        draw(2, 5, 8, 7);
        assertEquals("The patterns did not match. Try again.", toast());
        assertEquals("Draw a pattern", text(R.id.instruction_text));

        click(R.id.pass_pattern_text);
        assertEquals("Password", text(R.id.pass_pattern_text));
        knock("abcd");
        knock("dcba");
        assertEquals("The knock codes did not match. Try again.", toast());
        knock("dcba");
        knock("dcba");
        assertStored("dcba", 3);
    }

    @Test
    public void patternOfThreeDotsIsRefused() {
        start(MainActivity.class);
        click(R.id.pass_pattern_text);
        draw(0, 1, 2);
        assertEquals("Join at least 4 dots.", toast());
        assertEquals("Draw a pattern", text(R.id.instruction_text));
        assertFalse(Preferences.contains("password"));
    }

    @Test
    public void lineOverTheMiddleDotJoinsIt() {
        start(MainActivity.class);
        click(R.id.pass_pattern_text);
        // The first drag, 0, 2, 8, 6, crosses 1, 5 and 7 on the way, so it is taken as 0, 1, 2, 5,
        // 8, 7, 6, the path the second drag draws dot by dot.
        draw(0, 2, 8, 6);
        draw(0, 1, 2, 5, 8, 7, 6);
        assertStored("(r0,c0)-(r0,c1)-(r0,c2)-(r1,c2)-(r2,c2)-(r2,c1)-(r2,c0)", 2);
    }
}
