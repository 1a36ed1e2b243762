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
import com.personal.reliable.apps.applock.pstr.adapters.ThemePasswordAdapter;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

import java.util.ArrayList;

/**
 * A fragment to show the password screen themes to choose from.
 */
public class ThemePasswordFragment extends Fragment {

    private GridView gridView;
    private ThemePasswordAdapter adapter;
    private ArrayList<Integer> screens = null;

    // Load images of the background Password Screens
    private void loadPasswordScreens() {

        // The grid position saved as the theme number indexes into this order, so reordering
        // entries changes which screen a saved number selects.
        screens = new ArrayList<>();
        screens.add(R.drawable.pass_screen1);
        screens.add(R.drawable.pass_screen2);
        screens.add(R.drawable.pass_screen3);
        screens.add(R.drawable.pass_screen4);
        screens.add(R.drawable.pass_screen5);
        screens.add(R.drawable.pass_screen6);
    }

    // bind views to their objects
    private void bindViews(View v) {

        gridView = (GridView) v.findViewById(R.id.theme_password_grid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.theme_password_fragment, container, false);
        bindViews(v);

        /* Initialize GridView */
        loadPasswordScreens();
        adapter = new ThemePasswordAdapter(screens);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A lock type of 1 is the password type. The default of 1 means a device with no
                // saved type accepts a password theme.
                if (Preferences.getInt("is_password_type_password", 1) == 1) {
                    // A password theme can only be set while the password lock type is selected
                    Preferences.putInt("theme_number", position);
                    Toast.makeText(AppLockApp.getContext(), AppLockApp.getContext().getResources().getString(R.string.theme_changed), Toast.LENGTH_SHORT).show();

                } else {
                    // Warn that the password lock type has to be selected first
                    Toast.makeText(AppLockApp.getContext(), AppLockApp.getContext().getResources().getString(R.string.select_password_warning), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }
}
