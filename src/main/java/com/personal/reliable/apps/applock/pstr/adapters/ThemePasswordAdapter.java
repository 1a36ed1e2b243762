package com.personal.reliable.apps.applock.pstr.adapters;

import java.util.ArrayList;

/**
 * The grid of password screen themes, which is ThemeBackgroundAdapter.
 */
public class ThemePasswordAdapter extends ThemeBackgroundAdapter {

    /**
     * This adds nothing and behaves exactly as ThemeBackgroundAdapter.
     */
    public ThemePasswordAdapter(ArrayList<Integer> drawables) {
        super(drawables);
    }
}
