/*
 * Hosts a three-tab pager for choosing password, pattern and background themes, plus a back button
 * that swaps the home screen into the activity's container. onCreateView binds the views and
 * listeners and adds the tabs. It then builds the pager adapter from the tab count, so the tabs
 * must exist before the adapter is made. Two listeners keep the tab strip and the pager in step:
 * swiping updates the selected tab, and choosing a tab moves the pager.
 */
package com.personal.reliable.apps.applock.pstr.setup;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.personal.reliable.apps.applock.pstr.adapters.ThemeTabsAdapter;
import com.universalappsinc.applockpro.alp.R;

/**
 * A fragment with tabs to choose the password, pattern or background theme.
 */
public class ThemeFragment extends Fragment implements View.OnClickListener {

    private TextView title;
    private ImageView backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ThemeTabsAdapter pagerAdapter;

    // set interactions
    private void setListeners() {

        backButton.setOnClickListener(this);
    }

    // bind views to their objects
    private void bindViews(View v) {

        title = (TextView) v.findViewById(R.id.title);
        backButton = (ImageView) v.findViewById(R.id.img_back);
        tabLayout = (TabLayout) v.findViewById(R.id.theme_tab_layout);
        viewPager = (ViewPager) v.findViewById(R.id.theme_view_pager);
    }

    // show fragment
    private void showFragment(Fragment fragment) {

        // Replaces whatever the container holds with the given fragment, and no back-stack entry
        // is recorded for this swap.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.theme_fragment, container, false);
        bindViews(v);
        setListeners();

        title.setText(getResources().getString(R.string.theme_fragment_title));

        /* Add tabs for the ViewPager */
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_title_password)));
        // Tabs take positions in the order they are added: 0 password, 1 pattern, 2 background.
        // That index is what the pager is moved to when a tab is chosen.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_title_pattern)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_title_background)));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The child fragment manager ties the page fragments to this fragment's lifecycle. The
        // count passed here is 3, read after all the tabs are added.
        pagerAdapter = new ThemeTabsAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Swiping the pager selects the matching tab. The tab listener below handles the other
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Moves the pager to the same index as the chosen tab, for example tab 2 shows the
                // background page.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return v;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Only the back button is registered with this listener, so this is the one case
            // handled.
            case R.id.img_back:
                showFragment(new HomeFragment());
                break;
        }
    }
}
