/*
 * Reads the lock type and theme index from Preferences once, shows only the matching input area,
 * yet wires all three inputs to check. Each input gathers a fixed-length code, resets itself and
 * passes the code on. check compares it with the stored "password" string. A match either swaps in
 * CreatePasswordFragment with these arguments or records the package for AppLockService and
 * finishes the activity.
 */
package com.personal.reliable.apps.applock.pstr.setup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.personal.reliable.apps.applock.pstr.AppLockApp;
import com.personal.reliable.apps.applock.pstr.lockerviews.passwordview.PasswordView;
import com.personal.reliable.apps.applock.pstr.lockerviews.patternview.PatternView;
import com.personal.reliable.apps.applock.pstr.services.AppLockService;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

/**
 * Asks for the stored code, in its stored type (1 password, 2 pattern, 3 knock), on the chosen
 * theme. On the lock screen the right code closes it and leaves the locked app open. Given the
 * argument "change_password_or_pattern", the right code opens CreatePasswordFragment in that mode.
 */
public class CheckPasswordFragment extends Fragment implements View.OnClickListener, PatternView.PatternListener {

    /** The theme images of each lock type, in the order of the theme grids. */
    private static final int[][] THEMES = {
            {R.drawable.pass_screen1, R.drawable.pass_screen2, R.drawable.pass_screen3,
                    R.drawable.pass_screen4, R.drawable.pass_screen5, R.drawable.pass_screen6},
            {R.drawable.pat_screen1, R.drawable.pat_screen2, R.drawable.pat_screen3,
                    R.drawable.pat_screen4, R.drawable.pat_screen5, R.drawable.pat_screen6},
            {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6}};
    /**
     * Indexed by type - 1, like THEMES, so the stored type must be 1, 2 or 3.
     */
    private static final int[] INSTRUCTIONS = {R.string.enter_password, R.string.draw_pattern, R.string.knock_pattern};

    private TextView passwordIndicatorText;
    private PasswordView passwordView;
    private PatternView patternView;
    private String knockInput = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_password_fragment, container, false);
        // With no type stored, the password keypad is used.
        int type = Preferences.getInt("is_password_type_password", 1);
        passwordIndicatorText = (TextView) view.findViewById(R.id.password_indicator_text);
        passwordView = (PasswordView) view.findViewById(R.id.password_view);
        patternView = (PatternView) view.findViewById(R.id.pattern_view);
        ((TextView) view.findViewById(R.id.setup_title)).setText(R.string.app_name);
        ((TextView) view.findViewById(R.id.instruction_text)).setText(INSTRUCTIONS[type - 1]);
        view.findViewById(R.id.pass_pattern_text).setVisibility(View.GONE);
        view.findViewById(R.id.password_with_indicator).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        patternView.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.knowck_with_indicator).setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        // The theme index picks a column in the type's row, e.g. type 2 with theme_number 4 gives
        // pat_screen5; it must be 0 to 5.
        view.setBackgroundResource(THEMES[type - 1][Preferences.getInt("theme_number", 0)]);

        passwordView.setListener(new PasswordInputListener());
        patternView.setOnPatternDetectedListener(this);
        int[] knockAreas = {R.id.lla, R.id.llb, R.id.llc, R.id.lld};
        for (int i = 0; i < knockAreas.length; i++) {
            View knockArea = view.findViewById(knockAreas[i]);
            // Tags the four areas a, b, c and d in array order, so a knock code is a string of
            // those letters.
            knockArea.setTag("abcd".substring(i, i + 1));
            knockArea.setOnClickListener(this);
        }
        return view;
    }

    /**
     * A wrong code shows a toast; the input has already been cleared for the next try.
     */
    private void check(String code) {
        // Every code passed in is non-null, so with no password stored every attempt counts as
        // wrong.
        if (!code.equals(Preferences.getString("password", null))) {
            Toast.makeText(AppLockApp.getContext(), getResources().getString(R.string.wrong_code), Toast.LENGTH_SHORT).show();
        } else if (getArguments() != null) {
            CreatePasswordFragment fragment = new CreatePasswordFragment();
            fragment.setArguments(getArguments());
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } else {
            // getStringExtra gives null when the activity was started without EXTRA_PACKAGE.
            AppLockService.unlockedPackage = getActivity().getIntent().getStringExtra(AppLockService.EXTRA_PACKAGE);
            getActivity().finish();
        }
    }

    @Override
    public void onPatternDetected() {
        String pattern = patternView.getPatternString();
        // Cleared before check, so the dots reset on both outcomes, including when check replaces
        // this fragment.
        patternView.clearPattern();
        check(pattern);
    }

    /** Each knock area adds its letter; the fourth knock is checked. */
    @Override
    public void onClick(View v) {
        // Appending the tag adds one letter; e.g. knocks on areas 1, 1, 3, 0 build "bbda".
        knockInput = knockInput + v.getTag();
        if (knockInput.length() >= 4) {
            String code = knockInput;
            // Reset before check, so the next knock starts a new code after a wrong one.
            knockInput = "";
            check(code);
        }
    }

    private class PasswordInputListener implements PasswordView.PasswordListener {

        @Override
        public void onInputCleared() {
            passwordIndicatorText.setText("");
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

        /** One bullet a digit; the fourth digit is checked. */
        @Override
        public void onPasswordChanged(String currentInput) {
            if (currentInput.length() >= 4) {
                // clearInput also fires onInputCleared, which blanks the bullets; only the first
                // four digits are checked.
                passwordView.clearInput();
                check(currentInput.substring(0, 4));
            } else {
                // Lengths 0 to 3 take that many characters of the three-bullet string, e.g. two
                // digits show two bullets.
                passwordIndicatorText.setText("\u2022\u2022\u2022".substring(0, currentInput.length()));
            }
        }
    }
}
