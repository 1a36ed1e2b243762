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
import com.personal.reliable.apps.applock.pstr.adapters.ThemePatternAdapter;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

import java.util.ArrayList;

/**
 * A Fragment to show the pattern screen themes to choose from.
 */
public class ThemePatternFragment extends Fragment {

    private GridView gridView;
    private ThemePatternAdapter adapter;
    private ArrayList<Integer> screens = null;

    //Load the images of the background Pattern Screens
    private void loadPatternScreens() {

        // The grid position saved as the theme number indexes into this order, so reordering
        // entries changes which screen a saved number selects.
        screens = new ArrayList<>();
        screens.add(R.drawable.pat_screen1);
        screens.add(R.drawable.pat_screen2);
        screens.add(R.drawable.pat_screen3);
        screens.add(R.drawable.pat_screen4);
        screens.add(R.drawable.pat_screen5);
        screens.add(R.drawable.pat_screen6);
    }

    // bind views to their objects
    private void bindViews(View v) {

        gridView = (GridView) v.findViewById(R.id.theme_pattern_grid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.theme_pattern_fragment, container, false);
        bindViews(v);

        /* Initialize the GridView for the Pattern Screens */
        loadPatternScreens();
        adapter = new ThemePatternAdapter(screens);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A lock type of 2 is the pattern type. The default of 2 means a device with no
                // saved type accepts a pattern theme, so each theme fragment treats a missing
                // value as its own type.
                if (Preferences.getInt("is_password_type_password", 2) == 2) {
                    // A pattern theme can only be set while the pattern lock type is selected
                    Preferences.putInt("theme_number", position);
                    Toast.makeText(AppLockApp.getContext(), AppLockApp.getContext().getResources().getString(R.string.theme_changed), Toast.LENGTH_SHORT).show();

                } else {
                    // Warn that the pattern lock type has to be selected first
                    Toast.makeText(AppLockApp.getContext(), AppLockApp.getContext().getResources().getString(R.string.select_pattern_warning), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }
}
