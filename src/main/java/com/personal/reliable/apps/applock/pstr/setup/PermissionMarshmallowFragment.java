/*
 * The last setup step on devices that need three grants: usage access, drawing over other apps,
 * and a further permission reached through the app's own details page in system settings. Each
 * grant has a card whose tap opens an explanatory dialog only while that grant is missing, and the
 * dialog's button sends the user to the matching settings screen. The done button walks the three
 * checks in a fixed order and shows the dialog for the first one that is missing. Only when all
 * three pass does it store the flag, start the service and move to the home screen. onResume
 * rechecks all three grants, because the user returns there from settings.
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
import com.personal.reliable.apps.applock.pstr.services.AppLockService;
import com.personal.reliable.apps.applock.pstr.utils.DeviceVersion;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

public class PermissionMarshmallowFragment extends Fragment implements View.OnClickListener{

    private TextView setupTitle;
    /**
     * The three right-hand icons mirror the three cards one for one, and onResume switches each to
     * the on drawable once its grant is present.
     */
    private ImageView nextButton,appUsageIcon,drawOverOtherIcon,otherPermissionIcon;
    private RelativeLayout headerBar;
    private CardView appUsageCard,drawOverOtherCard,otherPermissionCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.permission_marshmallow_fragment, container, false);
        // findViews must run before setClickListeners, which uses the card and button fields it
        // fills.
        findViews(view);
        setClickListeners();

        setupTitle.setText(getResources().getString(R.string.step_permission_fragment_title));
        headerBar.setBackgroundResource(R.color.colorPrimary);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setImageResource(R.drawable.ic_done_white_24dp);

        return view;
    }

    private void findViews(View view){
        setupTitle = (TextView)view.findViewById(R.id.setup_title);
        headerBar = (RelativeLayout)view.findViewById(R.id.bar);
        nextButton = (ImageView)view.findViewById(R.id.img_next_done);

        appUsageCard = (CardView)view.findViewById(R.id.permission_app_usage_card);
        drawOverOtherCard = (CardView)view.findViewById(R.id.permission_draw_over_other_card);
        otherPermissionCard = (CardView)view.findViewById(R.id.permission_other_card);

        appUsageIcon = (ImageView)view.findViewById(R.id.permission_app_usage_right_icon);
        drawOverOtherIcon = (ImageView)view.findViewById(R.id.permission_draw_over_other_right_icon);
        otherPermissionIcon = (ImageView)view.findViewById(R.id.permission_other_right_icon);
    }

    private void setClickListeners(){
        nextButton.setOnClickListener(this);
        appUsageCard.setOnClickListener(this);
        drawOverOtherCard.setOnClickListener(this);
        otherPermissionCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.img_next_done:

                // The checks run usage access, then overlay, then the other permission, and each
                // tap shows at most one dialog. For example, with usage access granted but overlay
                // missing, a tap shows the overlay dialog, and the third check is not reached
                // until overlay passes.
                if(!DeviceVersion.isUsageAccessGranted()){
                    showUsageAccessDialog();
                }else if(!DeviceVersion.isDrawOverlayGranted()){
                    showDrawOverOtherDialog();
                }else if(!DeviceVersion.isOtherPermissionGranted()){
                    showOtherPermissionDialog();

                }else{
                    // This branch is reached only when all three checks pass. Here the flag is
                    // written before the service starts and before the app is told setup has
                    // ended.
                    Preferences.putBoolean("is_password_stored", true);

                    AppLockService.start(AppLockApp.getContext(), AppLockService.class);

                    AppLockApp.onSetupFinished();

                    // The home screen replaces this fragment in the container with no back-stack
                    // entry.
                    replaceFragment(new HomeFragment());
                }

                break;

            // Each card case re-checks only its own grant, so tapping a card whose grant is
            // already present does nothing.
            case R.id.permission_app_usage_card:
                if(!DeviceVersion.isUsageAccessGranted()) showUsageAccessDialog();
                break;

            case R.id.permission_draw_over_other_card:
                if(!DeviceVersion.isDrawOverlayGranted()) showDrawOverOtherDialog();
                break;

            case R.id.permission_other_card:
                if(!DeviceVersion.isOtherPermissionGranted()) showOtherPermissionDialog();
                break;
        }
    }

    private void showUsageAccessDialog(){
        new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                .setTitle(getResources().getString(R.string.permission_app_usage_text))
                .setMessage(getResources().getText(R.string.permission_app_usage_desc))
                .setIcon(R.drawable.ic_app_usage_access)
                .setPositiveButton(getResources().getString(R.string.grant), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                    }
                }).create().show();
    }

    private void showDrawOverOtherDialog(){
        new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                .setTitle(getResources().getString(R.string.permission_draw_over_other_app_text))
                .setMessage(getResources().getText(R.string.permission_draw_over_other_app_desc))
                .setIcon(R.drawable.ic_draw_over_other_apps)
                .setPositiveButton(getResources().getString(R.string.grant), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This intent carries no package Uri, unlike the one for the third dialog.
                        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
                    }
                }).create().show();
    }

    private void showOtherPermissionDialog(){
        new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                .setTitle(getResources().getString(R.string.permission_other_text))
                .setMessage(getResources().getText(R.string.permission_other_desc))
                .setIcon(R.drawable.ic_other_permission)
                .setPositiveButton(getResources().getString(R.string.grant), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The package Uri built from the app context's package name points the
                        // details screen at this app itself.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", AppLockApp.getContext().getPackageName(), null)));
                    }
                }).create().show();
    }

    /**
     * Has the same replace-without-back-stack behaviour as the done path relies on.
     */
    private void replaceFragment(Fragment fragment){
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Each icon is checked independently, so a partial grant leaves some icons on and the
        // others at their layout default.
        if (DeviceVersion.isUsageAccessGranted()) appUsageIcon.setImageResource(R.drawable.on);
        if (DeviceVersion.isDrawOverlayGranted()) drawOverOtherIcon.setImageResource(R.drawable.on);
        if (DeviceVersion.isOtherPermissionGranted()) otherPermissionIcon.setImageResource(R.drawable.on);

    }
}
