/*
 * Lays out a 4-by-3 grid from KEYS and keeps the typed digits in one buffer. A press appends or
 * deletes, then hands the whole buffer to the listener. onInputStarted fires when the buffer goes
 * from empty to one digit. With no listener set, every callback is skipped.
 */
package com.personal.reliable.apps.applock.pstr.lockerviews.passwordview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A keypad of the digits 0-9 and a delete key, built by the view itself. Every press reports the
 * whole input so far to the listener.
 */
public class PasswordView extends LinearLayout implements View.OnClickListener {

    /** The keys row by row; a space leaves a cell empty and '<' is the delete key. */
    private static final String KEYS = "123456789 0<";

    private final StringBuilder input = new StringBuilder();
    private PasswordListener listener;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            // Height 0 with weight 1 splits the view's height evenly among the four rows; the
            // cells below do the same with width across three columns.
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int column = 0; column < 3; column++) {
                // row * 3 + column walks KEYS in reading order; e.g. row 3, column 2 is index 11,
                // the delete key.
                char key = KEYS.charAt(row * 3 + column);
                // The blank slot still gets a plain View, so the 0 stays in the middle column of
                // the last row.
                View cell = key == ' ' ? new View(context) : new Button(context);
                if (key != ' ') {
                    ((Button) cell).setText(key == '<' ? "\u232B" : String.valueOf(key));
                    // The tag holds the key as a Character, which onClick unboxes to tell digits
                    // from delete.
                    cell.setTag(key);
                    cell.setOnClickListener(this);
                }
                line.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    public void clearInput() {
        input.setLength(0);
        if (listener != null) {
            listener.onInputCleared();
        }
    }

    @Override
    public void onClick(View key) {
        char pressed = (Character) key.getTag();
        if (pressed == '<') {
            if (input.length() == 0) {
                // Delete on an empty buffer returns before any callback, so the listener hears
                // nothing.
                return;
            }
            input.deleteCharAt(input.length() - 1);
        } else {
            input.append(pressed);
            if (input.length() == 1 && listener != null) {
                listener.onInputStarted();
            }
        }
        if (listener != null) {
            listener.onPasswordChanged(input.toString());
        }
    }

    public interface PasswordListener {
        void onInputCleared();

        void onInputCancelled();

        void onInputReset();

        void onInputStarted();

        void onPasswordChanged(String currentInput);
    }
}
