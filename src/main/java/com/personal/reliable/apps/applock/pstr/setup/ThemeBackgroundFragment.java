/*
 * Shows six bundled background images in a grid. When one is tapped, it saves that image's grid
 * position as the chosen theme, but only if the stored lock type is the one this page serves.
 * onCreateView inflates the layout, binds the grid, fills the resource-id list and hands it to the
 * adapter before attaching the tap handler. The only state beyond the views is the preference
 * store, which the tap handler both reads and writes.
 */
package com.personal.reliable.apps.applock.pstr.setup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.personal.reliable.apps.applock.pstr.AppLockApp;
import com.personal.reliable.apps.applock.pstr.adapters.ThemeBackgroundAdapter;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

import java.util.ArrayList;

/**
 * A fragment to show background images to choose from.
 */
public class ThemeBackgroundFragment extends Fragment {

    private GridView gridView;
    private ThemeBackgroundAdapter adapter;
    /**
     * Drawable resource ids in display order. A tile's grid position is its index here, so
     * reordering this list changes which number a tap saves.
     */
    private ArrayList<Integer> backgrounds = null;

    // Load the images to show
    private void loadBackgrounds() {

        // A fresh list on each call, so recreating the view does not append a second set of six.
        backgrounds = new ArrayList<>();
        backgrounds.add(R.drawable.bg1);
        backgrounds.add(R.drawable.bg2);
        backgrounds.add(R.drawable.bg3);
        backgrounds.add(R.drawable.bg4);
        backgrounds.add(R.drawable.bg5);
        backgrounds.add(R.drawable.bg6);
    }

    // bind views to their objects
    private void bindViews(View v) {

        gridView = (GridView) v.findViewById(R.id.theme_background_grid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.theme_background_fragment, container, false);
        bindViews(v);

        /* Initialize the GridView */
        loadBackgrounds();
        adapter = new ThemeBackgroundAdapter(backgrounds);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The default of 3 lets an unset preference pass this check, so a tap still saves
                // the theme before any lock type is stored. Tapping the third tile, for example,
                // writes position 2.
                if (Preferences.getInt("is_password_type_password", 3) == 3) {
                    // A background can only be set while the knock lock type is selected
                    Preferences.putInt("theme_number", position);
                    Toast.makeText(AppLockApp.getContext(), AppLockApp.getContext().getResources().getString(R.string.theme_changed), Toast.LENGTH_SHORT).show();

                } else {
                    // Warn that the knock lock type has to be selected first
                    Toast.makeText(AppLockApp.getContext(), AppLockApp.getContext().getResources().getString(R.string.select_knock_warning), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }
}
