package com.personal.reliable.apps.applock.pstr.setup;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.personal.reliable.apps.applock.pstr.AppLockApp;
import com.personal.reliable.apps.applock.pstr.constants.PrefKeys;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.personal.reliable.apps.applock.pstr.lockerviews.passwordview.PasswordView;
import com.personal.reliable.apps.applock.pstr.lockerviews.patternview.PatternView;
import com.universalappsinc.applockpro.alp.R;

/**
 * This Class is Handling showing Password, Pattern and Knock input view on Screen
 */

public class CreatePasswordFragment extends Fragment implements View.OnClickListener, PatternView.PatternListener {
    /**
     * The text views are bound in bindViews and must be bound before setListeners runs, since
     * setListeners uses passPatternText.
     */
    private TextView setupTitle, instructionText, passwordIndicatorText, passPatternText;
    private PasswordView passwordView;
    private PatternView patternView;
    LinearLayout keyA, keyB, keyC, keyD;
    /**
     * This is created only when sound was enabled as the view was built. The input handlers check
     * the same preference before touching it.
     */
    MediaPlayer player;
    private LinearLayout passwordContainer, knockContainer;
    /**
     * These are static, so the partial knock sequence is shared by every instance of this fragment
     * and outlives a single view. It is reset to empty after a complete knock entry is handled,
     * and when knock mode is entered.
     */
    private static String knockInput = "", savedText = "";

    //this 'firstEntry' is String object to compare Entered Password with Confirming Password
    //they are hold string values for (1.Password, 2.Pattern, 3.Knock)'s first entered Pattern, Password and Knock
    private String firstEntry = null;
    /**
     * This is kept in a field so the same listener instance is the one registered on passwordView.
     */
    PasswordView.PasswordListener passwordListener;

    public CreatePasswordFragment() {
    }


    /**
     * This must run after bindViews, because every view used here comes from it.
     */
    private void setListeners() {
        passwordListener = new PasswordInputListener();
        passwordView.setListener(passwordListener);
        patternView.setOnPatternDetectedListener(this);
        passPatternText.setOnClickListener(this);
        keyA.setOnClickListener(this);
        keyB.setOnClickListener(this);
        keyC.setOnClickListener(this);
        keyD.setOnClickListener(this);
    }


    /**
     * This Method is Handling switch view mode to Password, Pattern and Knock Input mode
     */

    private void switchInputMode() {
        //Here I check each view visibility and switch to another view, set proper values also to each view
        if (passwordContainer.getVisibility() == View.VISIBLE) {
            // The modes cycle from password to pattern to knock and back to password.
            // passPatternText always names the next mode, not the current one.
            passwordContainer.setVisibility(View.GONE);
            patternView.setVisibility(View.VISIBLE);
            passPatternText.setText(getResources().getString(R.string.lbl_knock));
            // The first entry is dropped on every switch, so a confirmation is never compared
            // against an entry made in another mode.
            firstEntry = null;
            instructionText.setText(getResources().getString(R.string.draw_pattern));
            // Leaving password mode also clears the typed digits and the bullet indicator, so no
            // partial password remains hidden behind the pattern view.
            passwordView.clearInput();
            showDots("");
        } else if (patternView.getVisibility() == View.VISIBLE) {
            patternView.setVisibility(View.GONE);
            knockContainer.setVisibility(View.VISIBLE);
            passPatternText.setText(getResources().getString(R.string.lbl_password));
            firstEntry = null;
            knockInput = "";
            instructionText.setText(getResources().getString(R.string.knock_pattern));
        } else if (knockContainer.getVisibility() == View.VISIBLE) {
            knockContainer.setVisibility(View.GONE);
            passwordContainer.setVisibility(View.VISIBLE);
            passPatternText.setText(getResources().getString(R.string.lbl_pattern));
            firstEntry = null;
            instructionText.setText(getResources().getString(R.string.enter_password));
        }
    }

    private void bindViews(View view) {
        setupTitle = view.findViewById(R.id.setup_title);
        passwordView = view.findViewById(R.id.password_view);
        patternView = view.findViewById(R.id.pattern_view);
        passwordContainer = view.findViewById(R.id.password_with_indicator);
        knockContainer = view.findViewById(R.id.knowck_with_indicator);
        instructionText = view.findViewById(R.id.instruction_text);
        passwordIndicatorText = view.findViewById(R.id.password_indicator_text);
        passPatternText = view.findViewById(R.id.pass_pattern_text);
        keyA = view.findViewById(R.id.lla);
        keyB = view.findViewById(R.id.llb);
        keyC = view.findViewById(R.id.llc);
        keyD = view.findViewById(R.id.lld);

    }

    /**
     * This Method is showing any target fragment based on Fragment transition argument through current Activity for all Fragment Class
     *
     * @param fragment is target Fragment object
     */
    private void showFragment(Fragment fragment) {
        // This replaces whatever is in R.id.container with the given fragment.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }


    /**
     * This Method shows one bullet for each character the User entered while Creating a Password
     *
     * @param currentInput Characters of Password entered so far
     */
    private synchronized void showDots(String currentInput) {
        // This builds one bullet per character, so "123" shows "•••" and an empty string clears
        // the indicator.
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < currentInput.length(); i++) {
            stars.append("•");
        }
        passwordIndicatorText.setText(stars.toString());

    }


    /**
     * This Method checks Knock input and keeps the first 4 Knocks(a, b, c, d) we entered,
     * the next 4 Knocks have to match them to save the Knock code
     *
     * @param currentInput String of Knocks(a, b, c, d)
     */
    private void checkKnock(String currentInput) {

        // The click sound plays only if it is enabled and not already playing, so fast knocks do
        // not restart it.
        if (Preferences.getBoolean(PrefKeys.SOUND_ENABLED, true)) {
            if (!player.isPlaying())
                player.start();
        }

        // Only the first four knocks form the code. Since knockInput is reset after each handled
        // entry, this fires when the fourth knock arrives.
        if (currentInput.length() >= 4) {
            String currentCode = currentInput.substring(0, 4);
            // The first complete entry is stored and the user is asked to repeat it. The second
            // entry must match it exactly.
            if (firstEntry == null) {
                firstEntry = currentCode;
                passwordView.clearInput();
                knockInput = "";
                instructionText.setText(getResources().getString(R.string.confirm_knock));
            } else {
                if (firstEntry.equals(currentCode)) {
                    Preferences.putString("password", currentCode);
                    // A stored type of 3 marks the saved "password" value as a knock code. The
                    // pattern handler uses 2 and the password handler uses 1.
                    Preferences.putInt("is_password_type_password", 3);
                    knockInput = "";
                    showFragment(new SecurityQuestionFragment());
                } else if (!firstEntry.equals(currentCode)) {
                    passwordView.clearInput();
                    // On a mismatch, both entries are discarded and the user starts over from the
                    // first entry.
                    firstEntry = null;
                    knockInput = "";
                    instructionText.setText(getResources().getString(R.string.knock_pattern));
                    Toast.makeText(AppLockApp.getContext(), getResources().getString(R.string.knock_not_match_warning), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_password_fragment, container, false);
        bindViews(view);
        setListeners();

        // The sound type selects one of six clips (0 to 5). Any other value falls back to the
        // first clip, the same as 0.
        if (Preferences.getBoolean(PrefKeys.SOUND_ENABLED, true)) {

            switch (Preferences.getInt(PrefKeys.SELECTED_SOUND, 0)) {

                case 0:
                    player = MediaPlayer.create(AppLockApp.getContext(), R.raw.sound1);
                    break;
                case 1:
                    player = MediaPlayer.create(AppLockApp.getContext(), R.raw.sound2);
                    break;
                case 2:
                    player = MediaPlayer.create(AppLockApp.getContext(), R.raw.sound3);
                    break;
                case 3:
                    player = MediaPlayer.create(AppLockApp.getContext(), R.raw.sound4);
                    break;
                case 4:
                    player = MediaPlayer.create(AppLockApp.getContext(), R.raw.sound5);
                    break;
                case 5:
                    player = MediaPlayer.create(AppLockApp.getContext(), R.raw.sound6);
                    break;
                default:
                    player = MediaPlayer.create(AppLockApp.getContext(), R.raw.sound1);
                    break;
            }
        }
        setupTitle.setText(getResources().getString(R.string.create_fragment_title));
        // Changing the code from Settings opens this screen in the chosen mode (1 password,
        // 2 pattern, 3 knock).
        if (getArguments() != null) {
            for (int mode = 1; mode < getArguments().getInt("change_password_or_pattern", 1); mode++) {
                switchInputMode();
            }
        }


        return view;
    }

    /** The player is made with each view, so it is released with it. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            player.release();
        }
    }

    /**
     * This Method validates the drawn Pattern
     * the pattern needs at least 4 dots, then it has to be drawn a second time to confirm it
     */
    @Override
    public void onPatternDetected() {

        // The threshold is 4 * 8 - 1 = 31 characters of pattern string. Shorter patterns are
        // rejected with the four-dots warning.
        if (patternView.getPatternString().length() >= 4 * 8 - 1) {
            if (firstEntry == null) {
                // The first valid pattern is stored as text and the pattern view is cleared for
                // the confirming draw.
                firstEntry = patternView.getPatternString();
                patternView.clearPattern();
                instructionText.setText(getResources().getString(R.string.confirm_pattern));
            } else {
                if (firstEntry.equals(patternView.getPatternString())) {
                    Preferences.putString("password", patternView.getPatternString());
                    // The saved value is the full pattern string, with a stored type of 2.
                    Preferences.putInt("is_password_type_password", 2);
                    patternView.clearPattern();
                    showFragment(new SecurityQuestionFragment());
                } else if (!firstEntry.equals(patternView.getPatternString())){
                    patternView.clearPattern();
                    firstEntry = null;
                    instructionText.setText(getResources().getString(R.string.draw_pattern));
                    Toast.makeText(AppLockApp.getContext(), getResources().getString(R.string.pattern_not_match_warning), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            patternView.clearPattern();
            Toast.makeText(AppLockApp.getContext(), getResources().getString(R.string.pattern_4_dots_warning), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * This is PasswordListener to handle Password View data
     */

    private class PasswordInputListener implements PasswordView.PasswordListener {

        @Override
        public void onInputCleared() {
            showDots("");
        }

        @Override
        public void onInputCancelled() {

        }

        @Override
        public void onInputReset() {

        }

        @Override
        public void onInputStarted() {

        }

        @Override
        public void onPasswordChanged(String currentInput) {

            // This uses the same sound rule as knock input: play only if enabled and not already
            // playing.
            if (Preferences.getBoolean(PrefKeys.SOUND_ENABLED, true)) {
                if (!player.isPlaying())
                    player.start();
            }
            // Only the first four characters count as the password. Input of fewer than four
            // characters just updates the bullets.
            if (currentInput.length() >= 4) {

                String currentCode = currentInput.substring(0, 4);
                if (firstEntry == null) {
                    firstEntry = currentCode;
                    showDots("");
                    passwordView.clearInput();
                    instructionText.setText(getResources().getString(R.string.confirm_password));
                } else {
                    if (firstEntry.equals(currentCode)) {
                        showDots("");
                        Preferences.putString("password", currentCode);
                        // A stored type of 1 marks the saved value as a four-character password.
                        Preferences.putInt("is_password_type_password", 1);
                        passwordView.clearInput();
                        showFragment(new SecurityQuestionFragment());

                    } else if (!firstEntry.equals(currentCode)) {
                        showDots("");
                        passwordView.clearInput();
                        firstEntry = null;
                        instructionText.setText(getResources().getString(R.string.enter_password));
                        Toast.makeText(AppLockApp.getContext(), getResources().getString(R.string.password_not_match_warning), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                showDots(currentInput);
            }
        }

    }


    /**
     * pass_pattern_text switches the input mode. The four key views each append their letter to
     * the knock sequence and check it.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.pass_pattern_text:
                switchInputMode();
                break;
            case R.id.lla:
                knockInput = knockInput + "a";
                checkKnock(knockInput);
                break;
            case R.id.llb:
                knockInput = knockInput + "b";
                checkKnock(knockInput);
                break;
            case R.id.llc:
                knockInput = knockInput + "c";
                checkKnock(knockInput);
                break;
            case R.id.lld:
                knockInput = knockInput + "d";
                checkKnock(knockInput);
                break;

        }
    }
}
