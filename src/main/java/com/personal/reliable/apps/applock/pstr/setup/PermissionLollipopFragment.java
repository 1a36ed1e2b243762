/*
 * The last setup step on devices where only usage access has to be granted. It shows one
 * permission card, opens the system usage-access settings through a dialog while that access is
 * missing, and finishes setup once it is present. onCreateView inflates the layout, fills the view
 * fields and registers this fragment as the single click listener, and onClick then dispatches by
 * view id. onResume rechecks the grant, because that is where control returns after the user
 * leaves the settings screen.
 */
package com.personal.reliable.apps.applock.pstr.setup;

import android.content.DialogInterface;
import android.content.Intent;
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

public class PermissionLollipopFragment extends Fragment implements View.OnClickListener{

    private TextView setupTitle;
    /**
     * appUsageIcon is the card's right-hand status image, and onResume switches it to the on
     * drawable.
     */
    private ImageView nextButton,appUsageIcon;
    private RelativeLayout headerBar;
    private CardView appUsageCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.permission_lollipop_fragment, container, false);
        // findViews must run before setClickListeners and the setup calls below, because those
        // dereference the fields it fills; otherwise they throw NullPointerException.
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

        appUsageIcon = (ImageView)view.findViewById(R.id.permission_app_usage_right_icon);

    }

    private void setClickListeners(){
        nextButton.setOnClickListener(this);
        appUsageCard.setOnClickListener(this);

    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.img_next_done:
                // Finishing depends on a live check at tap time, so tapping done while access is
                // missing shows the dialog instead of completing setup.
                if(DeviceVersion.isUsageAccessGranted()){
                    // In this order the service is started, the is_password_stored flag is set,
                    // the app is told setup has ended, and then the home screen replaces this
                    // fragment.
                    AppLockService.start(AppLockApp.getContext(), AppLockService.class);

                    Preferences.putBoolean("is_password_stored", true);

                    AppLockApp.onSetupFinished();

                    replaceFragment(new HomeFragment());
                }else{
                    showUsageAccessDialog();
                }
                break;

            case R.id.permission_app_usage_card:
                // The card opens the dialog only while access is missing, so tapping it after
                // access is granted does nothing.
                if(!DeviceVersion.isUsageAccessGranted()) showUsageAccessDialog();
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
                        // The settings screen returns no result here, so the grant is detected by
                        // the check in onResume when the user comes back.
                        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                    }
                }).create().show();
    }

    private void replaceFragment(Fragment fragment){
        // Replaces whatever occupies R.id.container without a back-stack entry, so pressing back
        // does not return to this step.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onResume(){
        super.onResume();

        // The icon is only ever switched on here, and a freshly created view starts with the
        // layout's default image.
        if (DeviceVersion.isUsageAccessGranted()) appUsageIcon.setImageResource(R.drawable.on);

    }
}
