/*
 * Shows the setup screen for the floating window permission step. Tapping the card opens a dialog
 * whose button sends the user to this app's details page in the system Settings. Tapping the done
 * image ends setup: it starts AppLockService, stores the password-stored flag, tells AppLockApp
 * that setup is finished, and replaces this screen with HomeFragment.
 */
package com.personal.reliable.apps.applock.pstr.setup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.personal.reliable.apps.applock.pstr.AppLockApp;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.personal.reliable.apps.applock.pstr.services.AppLockService;
import com.universalappsinc.applockpro.alp.R;

/**
 * This Class is Handling showing FloatingWindow Permission Screen
 */
public class FloatingWindowFragment extends Fragment implements View.OnClickListener {
    private TextView titleText;
    private CardView usageCard;
    private ImageView nextButton;
    private RelativeLayout headerBar;

    public FloatingWindowFragment() {
    }

    /**
     * This Method is showing the Permission Grant Dialog
     * Its button opens this app's details page in Settings
     */
    private void showEnableDialog() {
        // The dialog is built again on each card tap. Its only button is the positive one, which
        // dismisses the dialog before leaving for Settings.
        new AlertDialog.Builder(getActivity(), R.style.DialogTheme).setTitle(getResources().getString(R.string.floating_dialog_title)).setMessage(getResources().getText(R.string.floating_dialog_desc)).setIcon(R.mipmap.ic_launcher).setPositiveButton(getResources().getString(R.string.enable), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The "package" URI names this app, so Settings opens this app's own details page
                // rather than a list of apps.
                getActivity().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", AppLockApp.getContext().getPackageName(), null)));
            }
        }).create().show();
    }


    private void setListeners() {
        nextButton.setOnClickListener(this);
        usageCard.setOnClickListener(this);

    }

    private void bindViews(View view) {
        titleText = view.findViewById(R.id.setup_title);
        headerBar = view.findViewById(R.id.bar);
        nextButton = view.findViewById(R.id.img_next_done);
        usageCard = view.findViewById(R.id.permission_app_usage_card);
    }

    /**
     * This Method is showing any target fragment based on Fragment transition argument through current Activity for all Fragment Class
     *
     * @param fragment is target Fragment object
     */
    private void showFragment(Fragment fragment) {
        // The transaction is not added to the back stack, so the replaced fragment is gone for
        // good once it commits.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.floatingwindow_fragment, container, false);
        // The views must be bound before setListeners runs, because that method sets listeners on
        // these fields.
        bindViews(view);
        setListeners();
        titleText.setText(getResources().getString(R.string.step_floating_window_fragment_title));
        // The layout's next image is made visible and given a done icon, so on this last step it
        // finishes setup instead of moving on.
        headerBar.setBackgroundResource(R.color.colorPrimary);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setImageResource(R.drawable.ic_done_white_24dp);
        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.permission_app_usage_card:
                showEnableDialog();
                break;
            case R.id.img_next_done:
                // The service is started first, then the flag is stored and setup is marked
                // finished, and only then is the home screen shown.
                AppLockService.start(AppLockApp.getContext(), AppLockService.class);
                Preferences.putBoolean("is_password_stored", true);
                AppLockApp.onSetupFinished();
                showFragment(new HomeFragment());


        }
    }
}
