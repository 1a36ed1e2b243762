package com.personal.reliable.apps.applock.pstr.adapters;

import java.util.ArrayList;

/**
 * The grid of pattern screen themes, which is ThemeBackgroundAdapter.
 */
public class ThemePatternAdapter extends ThemeBackgroundAdapter {

    /**
     * This adds nothing and behaves exactly as ThemeBackgroundAdapter.
     */
    public ThemePatternAdapter(ArrayList<Integer> drawables) {
        super(drawables);
    }
}
