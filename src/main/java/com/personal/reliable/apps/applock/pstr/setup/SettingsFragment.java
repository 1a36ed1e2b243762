/*
 * Builds the settings screen and routes each tap, through one onClick switch on the view id, to a
 * dialog, a toast, a store page or a fragment swap in R.id.container. onCreateView inflates the
 * layout, binds the views and then attaches listeners, so every field is set before any handler
 * reads it. The three choice dialogs start their checked row from a stored preference and keep it
 * in a static index field. Pressing Choose either writes that row back to Preferences or, for the
 * lock type, opens CheckPasswordFragment. The sound switch and the sound, question and answer
 * entries all read and write shared Preferences keys, and the question is always stored as its
 * display text.
 */
package com.personal.reliable.apps.applock.pstr.setup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.personal.reliable.apps.applock.pstr.AppLockApp;
import com.personal.reliable.apps.applock.pstr.constants.PrefKeys;
import com.personal.reliable.apps.applock.pstr.utils.DeviceVersion;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

/**
 * Implements View.OnClickListener so that one onClick method handles every clickable view, told
 * apart by its resource id.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener{

    TextView changePasswordView;
    TextView changeQuestionView;
    TextView changeAnswerView;
    TextView soundView;
    TextView rateUsView;
    TextView moreAppsView;
    SwitchCompat soundSwitch;


    /**
     * These indexes are static, so all instances of this fragment share them and they keep their
     * value between dialogs; -1 means no row is checked.
     */
    private static int lockTypeIndex = -1;
    private static int soundIndex = -1;
    private static int questionIndex = -1;

    private ImageView backButton;
    private ImageView helpButton;
    private TextView titleView;

    /**
     * Must run after bindViews, because it dereferences every view field that bindViews assigns.
     */
    private void setupListeners() {
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        changePasswordView.setOnClickListener(this);
        changeQuestionView.setOnClickListener(this);
        changeAnswerView.setOnClickListener(this);
        soundView.setOnClickListener(this);
        rateUsView.setOnClickListener(this);
        moreAppsView.setOnClickListener(this);
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it straight back to Preferences. A missing value counts as on, as it does
        // for every other reader of SOUND_ENABLED.
        soundSwitch.setChecked(Preferences.getBoolean(PrefKeys.SOUND_ENABLED,
                true));
        // Each toggle after setup writes the new state at once; there is no separate save step.
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // CompoundButton.setChecked with the state the switch already has does not
                    // fire the listener again, so this call does not loop.
                    soundSwitch.setChecked(true);
                    Preferences.putBoolean(PrefKeys.SOUND_ENABLED,
                            true);
                } else {
                    soundSwitch.setChecked(false);
                    Preferences.putBoolean(PrefKeys.SOUND_ENABLED,
                            false);
                }
            }
        });
    }

    /**
     * Offers three lock types and, on Choose, opens CheckPasswordFragment with the chosen 1-based
     * type; the Preferences key is read as an int and used only to preselect a row.
     */
    private void showLockTypeDialog() {
        CharSequence[] charSequences = {"Password", "Pattern", "Knock Lock"};
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Choose lock type..");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        // The stored type is 1-based and the list is 0-based, so 1 is subtracted: a stored 2
        // preselects "Pattern". If nothing is stored, the default -1 gives -2, and no row is
        // preselected. The index starts at the preselected row, so Choose without a tap uses it.
        lockTypeIndex = Preferences.getInt("is_password_type_password", -1) - 1;
        alertDialog.setSingleChoiceItems(charSequences, lockTypeIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap on a row changes this.
                lockTypeIndex = which;
            }
        });
        alertDialog.setPositiveButton("Choose", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // stored lock types are 1-based, list positions are 0-based
                lockTypeIndex = lockTypeIndex + 1;
                // Only values 1 to 3 open a fragment. If no row is checked, Choose just closes the
                // dialog. The three branches differ only in the argument value.
                if (lockTypeIndex == 1) {
                    Fragment fragment = new CheckPasswordFragment();
                    Bundle bundle = new Bundle();
                    // CheckPasswordFragment receives the chosen type, 1 to 3, under the
                    // change_password_or_pattern key.
                    bundle.putInt("change_password_or_pattern", 1);
                    fragment.setArguments(bundle);
                    // The commit is asynchronous in the support FragmentManager, so the swap
                    // happens after this click handler returns.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                            .commit();
                } else if (lockTypeIndex == 2) {
                    Fragment fragment = new CheckPasswordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("change_password_or_pattern", 2);
                    fragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                            .commit();
                } else if (lockTypeIndex == 3) {
                    Fragment fragment = new CheckPasswordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("change_password_or_pattern", 3);
                    fragment.setArguments(bundle);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                            .commit();
                }
            }
        });
        alertDialog.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resetting to -1 means no row counts as checked until the next showLockTypeDialog
                // call reloads the stored type.
                lockTypeIndex = -1;
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Lets the user pick one of six sounds and stores its 0-based row index, 0 to 5, under
     * SELECTED_SOUND.
     */
    private void showSoundDialog() {

        // The row order here is the meaning of each stored index, so reordering these strings
        // changes which sound an existing stored value selects.
        CharSequence[] charSequences = {getResources().getString(R.string.sound_1),
                getResources().getString(R.string.sound_2),
                getResources().getString(R.string.sound_3),
                getResources().getString(R.string.sound_4),
                getResources().getString(R.string.sound_5),
                getResources().getString(R.string.sound_6)
        };

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.change_sound);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        // A missing SELECTED_SOUND preselects the first sound (index 0). The index starts at the
        // preselected row, so Choose without a tap stores it.
        soundIndex = Preferences.getInt(PrefKeys.SELECTED_SOUND, 0);
        alertDialog.setSingleChoiceItems(charSequences, soundIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                soundIndex = which;
            }
        });
        alertDialog.setPositiveButton("Choose", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This stores the row checked when Choose is pressed.
                Preferences.putInt(PrefKeys.SELECTED_SOUND, soundIndex);
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismiss stores nothing; the index is reset and reloaded from Preferences the
                // next time the dialog opens.
                soundIndex = -1;
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Lets the user pick one of six security questions and stores the chosen question text, not
     * its index, under SECURITY_QUESTION.
     */
    private void showQuestionDialog() {

        final CharSequence[] charSequences = {getResources().getString(R.string.question_01),
                getResources().getString(R.string.question_02),
                getResources().getString(R.string.question_03),
                getResources().getString(R.string.question_04),
                getResources().getString(R.string.question_05),
                getResources().getString(R.string.question_06)
        };

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.change_security_question);
        alertDialog.setIcon(R.mipmap.ic_launcher);
        // An empty default matches none of the rows, so a missing key leaves the preselection to
        // questionIndex's current value.
        String storedQuestion = Preferences.getString(PrefKeys.SECURITY_QUESTION, "");
        // The scan compares the stored text with each row. If two rows had the same text, the last
        // one would win. If no row matches, for example after a language change alters the
        // strings, questionIndex keeps whatever value it held before, -1 at first.
        for (int i = 0; i < charSequences.length; i++) {
            if (charSequences[i].equals(storedQuestion)) {
                questionIndex = i;
            }
        }
        alertDialog.setSingleChoiceItems(charSequences, questionIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                questionIndex = which;
            }
        });
        alertDialog.setPositiveButton("Choose", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The stored value is the question string, so a later showAnswerDialog call gets
                // the same text back from Preferences. If no row is checked, Choose just closes the
                // dialog.
                if (questionIndex != -1) {
                    Preferences.putString(PrefKeys.SECURITY_QUESTION, (String) charSequences[questionIndex]);
                }

            }
        });
        alertDialog.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                questionIndex = -1;
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Looks up every view this fragment uses in the inflated layout; the casts assume the layout
     * gives each id the matching widget type.
     */
    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(R.id.title);
        backButton = (ImageView) v.findViewById(R.id.img_back);
        helpButton = (ImageView) v.findViewById(R.id.img_help);
        changePasswordView = (TextView) v.findViewById(R.id.tv_changePassword);
        changeQuestionView = (TextView) v.findViewById(R.id.tv_changeSecurityQue);
        changeAnswerView = (TextView) v.findViewById(R.id.tv_changeSAns);
        soundView = (TextView) v.findViewById(R.id.tv_change_sound);
        rateUsView = (TextView) v.findViewById(R.id.tv_rate_us);
        moreAppsView = (TextView) v.findViewById(R.id.tv_more_app);
        soundSwitch = (SwitchCompat) v.findViewById(R.id.switch_compat_sound);
    }


    /**
     * Swaps the fragment shown in R.id.container for the given one, without adding the transaction
     * to the back stack.
     */
    private void replaceFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commit();
    }

    /**
     * Shows the given question with a text field and, on Enter, stores a non-blank answer together
     * with that question.
     */
    private void showAnswerDialog(final String question) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root because the dialog, not a parent view, becomes the container
        // of this layout.
        View popupView = inflater.inflate(R.layout.get_answer_dialog_layout, null);
        final EditText answerInput = (EditText) popupView.findViewById(R.id.answer);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),
                R.style.DialogTheme);
        alertDialog.setTitle(getResources().getString(R.string.enter_answer));
        alertDialog.setView(popupView, 60, 30, 60, 20);
        // The question appears as the dialog message, above the answer field.
        alertDialog.setMessage(question);
        alertDialog.setPositiveButton(getResources().getString(R.string.enter), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes first, so Enter never leaves it open. A blank entry such as
                // three spaces trims to "" and only shows a toast, leaving both stored values
                // unchanged.
                dialog.dismiss();
                if (answerInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AppLockApp.getContext(), getResources().getText(R.string.enter_answer), Toast.LENGTH_SHORT).show();
                } else {
                    // The question is written again with the answer, so the stored pair always
                    // matches the question the user saw.
                    Preferences.putString(PrefKeys.SECURITY_QUESTION, question);
                    // The answer is stored trimmed, so " blue " is saved as "blue".
                    Preferences.putString(PrefKeys.SECURITY_ANSWER, answerInput.getText().toString().trim());
                }
            }
        });
        alertDialog.create().show();
    }

    /**
     * Binding comes before setupListeners and before the title and help button are set, because
     * each of those steps reads the bound fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment, container, false);
        bindViews(view);
        setupListeners();
        titleView.setText(getResources().getString(R.string.setting_fragment_title));
        // The help button is made visible for one manufacturer string only: on Lollipop, or on
        // KitKat with one of two model strings. Elsewhere it keeps the visibility that the layout
        // gives it.
        if (android.os.Build.MANUFACTURER.equals("Xiaomi")) {
            if (DeviceVersion.isLollipop()) {
                helpButton.setVisibility(View.VISIBLE);
            } else if (DeviceVersion.isKitKat()) {
                if (android.os.Build.MODEL.equals("2014818")) {
                    helpButton.setVisibility(View.VISIBLE);
                } else if (android.os.Build.MODEL.equals("MI PAD")) {
                    helpButton.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    /**
     * Each case reads Preferences at tap time, so changes made in other screens apply at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_changePassword:
                // A missing APP_LOCK_ENABLED counts as on, so the lock type dialog opens before
                // that key is ever written.
                if (Preferences.getBoolean(PrefKeys.APP_LOCK_ENABLED, true)) {
                    showLockTypeDialog();
                } else {
                    Toast.makeText(getActivity(), "Please Enable Applock Switch", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_changeSecurityQue:
                // With no question stored yet, this tap does nothing; there is no dialog and no
                // toast.
                if (Preferences.contains(PrefKeys.SECURITY_QUESTION)) {
                    showQuestionDialog();
                }
                break;
            case R.id.tv_changeSAns:
                if (Preferences.contains(PrefKeys.SECURITY_QUESTION)) {
                    // The stored question is passed in so the answer dialog shows the text the
                    // user picked earlier.
                    showAnswerDialog(Preferences.getString(PrefKeys.SECURITY_QUESTION, ""));
                }
                break;
            case R.id.tv_change_sound:
                // A missing SOUND_ENABLED counts as on here and in the switch.
                if (Preferences.getBoolean(PrefKeys.SOUND_ENABLED, true)) {
                    showSoundDialog();
                } else {
                    Toast.makeText(getActivity(), "Please Enable Sound Switch", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_rate_us:
                // Opens this app's own store page, built from its package name. If no activity can
                // handle the link, the tap is silently ignored.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + AppLockApp.getContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.tv_more_app:
                try {
                    // Opens the same store page as the rate entry, but a failure here shows a
                    // toast instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + AppLockApp.getContext().getPackageName())));

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity().getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_back:
                // Back replaces this screen with HomeFragment in the same container.
                replaceFragment(new HomeFragment());
                break;
            case R.id.img_help:
                // Help text depends on the version and model: on KitKat, only the two model
                // strings that onCreateView checks get a dialog. The version checks follow the
                // order written here, so KitKat is tested before Lollipop.
                if (DeviceVersion.isKitKat()) {
                    if (android.os.Build.MODEL.equals("2014818")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),
                                R.style.DialogTheme);
                        alertDialog.setTitle(getResources().getText(R.string.kitkat_2014818_help_title));
                        alertDialog.setMessage(getResources().getText(R.string.kitkat_2014818_help_description));
                        alertDialog.setPositiveButton(getResources().getString(R.string.enable), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The package URI, built from this app's own package name, opens
                                // the system details page for this app.
                                getActivity().startActivity(
                                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package",
                                                        AppLockApp.getContext().getPackageName(), null)));
                            }
                        });
                        alertDialog.setNegativeButton(getResources().getString(R.string.no_thanks), null);
                        alertDialog.create().show();
                    } else if (android.os.Build.MODEL.equals("MI PAD")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),
                                R.style.DialogTheme);
                        alertDialog.setTitle(getResources().getString(R.string.kitkat_mi_pad_help_title));
                        alertDialog.setMessage(getResources().getText(R.string.kitkat_mi_pad_help_description));
                        alertDialog.setPositiveButton(getResources().getString(R.string.enable), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().startActivity(
                                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package",
                                                        AppLockApp.getContext().getPackageName(), null)));
                                // For this model a second dialog follows, built after the details
                                // page starts. Its button opens the general system settings
                                // screen.
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),
                                        R.style.DialogTheme);
                                alertDialog.setTitle(getResources().getString(R.string.kitkat_mi_pad_help_title));
                                alertDialog.setMessage(getResources().getText(R.string.kitkat_mi_pad_help_description1));
                                alertDialog.setPositiveButton(getResources().getString(R.string.setting), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));
                                    }
                                });
                                alertDialog.create().show();
                            }
                        });
                        alertDialog.create().show();
                    }
                } else if (DeviceVersion.isLollipop()) {
                    // On Lollipop the dialog offers only the general system settings screen, plus
                    // a cancel button that just closes it.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),
                            R.style.DialogTheme);
                    alertDialog.setTitle(getResources().getString(R.string.lollipop_help_title));
                    alertDialog.setMessage(getResources().getText(R.string.lollipop_help_description));
                    alertDialog.setPositiveButton(getResources().getText(R.string.setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    });
                    alertDialog.setNegativeButton(getResources().getString(R.string.cancel), null);
                    alertDialog.create().show();
                }
            default:
                break;
        }
    }
}
