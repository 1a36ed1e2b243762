/*
 * A setup step that stores a security question and its answer, then moves on to the lock-apps
 * step. Six cards each open the same answer dialog with a different question string. A non-blank
 * answer saves the question and the trimmed answer in Preferences under PrefKeys entries and
 * replaces this fragment with StepLockAppsFragment. A blank answer only shows a toast and leaves
 * the user here to pick again. On view creation a one-time hint may be drawn over the first
 * question's text, gated by a stored boolean.
 */
package com.personal.reliable.apps.applock.pstr.setup;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.a.a.a.a.c;

import com.personal.reliable.apps.applock.pstr.AppLockApp;
import com.personal.reliable.apps.applock.pstr.constants.PrefKeys;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

public class SecurityQuestionFragment extends Fragment implements View.OnClickListener{

    /**
     * questionText is the first question's text view, and it is used only as the anchor for the
     * hint.
     */
    private TextView setupTitle,questionText;
    private CardView question1Card,question2Card,question3Card,question4Card,question5Card,question6Card;
    private RelativeLayout headerBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.security_question_fragment, container, false);
        // findViews has to come first, since setClickListeners and the hint both read the fields
        // it sets.
        findViews(view);
        setClickListeners();

        setupTitle.setText(getResources().getString(R.string.step_security_question_fragment_title));
        headerBar.setBackgroundResource(R.color.colorPrimary);

        // Hint on the first question, shown until the user has touched it once
        if (!Preferences.getBoolean("is_security_hint_displayed", false)) {
            new b.a.a.a.a.b(getActivity()).a(questionText)
                    .c(R.color.colorPrimary)
                    .a(R.string.security_question_hint_title)
                    .b(R.string.security_question_hint_description)
                    .a(new c() {
                        @Override
                        public void a() {

                        }

                        @Override
                        public void a(MotionEvent motionEvent, boolean b) {
                            // The flag is written only in this callback, so the hint is built
                            // again on each view creation until the callback fires.
                            Preferences.putBoolean("is_security_hint_displayed", true);
                        }
                    }).b();
        }

        return view;
    }

    private void findViews(View view){
        setupTitle = (TextView)view.findViewById(R.id.setup_title);
        questionText = (TextView)view.findViewById(R.id.question1);

        headerBar = (RelativeLayout)view.findViewById(R.id.bar);

        question1Card = (CardView)view.findViewById(R.id.question1_card);
        question2Card = (CardView)view.findViewById(R.id.question2_card);
        question3Card = (CardView)view.findViewById(R.id.question3_card);
        question4Card = (CardView)view.findViewById(R.id.question4_card);
        question5Card = (CardView)view.findViewById(R.id.question5_card);
        question6Card = (CardView)view.findViewById(R.id.question6_card);
    }

    private void setClickListeners(){
        question1Card.setOnClickListener(this);
        question2Card.setOnClickListener(this);
        question3Card.setOnClickListener(this);
        question4Card.setOnClickListener(this);
        question5Card.setOnClickListener(this);
        question6Card.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        // The cases differ only in the question string passed on. That string is stored as is, so
        // the saved question is the resolved text in the current locale, not a resource id.
        switch (v.getId()){
            case R.id.question1_card:
            showAnswerDialog(getResources().getString(R.string.question_01));
            break;

            case R.id.question2_card:
                showAnswerDialog(getResources().getString(R.string.question_02));
                break;

            case R.id.question3_card:
                showAnswerDialog(getResources().getString(R.string.question_03));
                break;

            case R.id.question4_card:
                showAnswerDialog(getResources().getString(R.string.question_04));
                break;

            case R.id.question5_card:
                showAnswerDialog(getResources().getString(R.string.question_05));
                break;

            case R.id.question6_card:
                showAnswerDialog(getResources().getString(R.string.question_06));
                break;

        }
    }

    private void showAnswerDialog(final String question){
        // The inflation uses a null root because the dialog supplies the parent. The view and its
        // EditText are final so the button listener can read the field when it runs.
        final View view = ((LayoutInflater)getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.get_answer_dialog_layout, null);
        final EditText answerInput = (EditText)view.findViewById(R.id.answer);
        // The four numbers in setView are the left, top, right and bottom spacing in pixels around
        // the answer field.
        new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                .setTitle(getResources().getString(R.string.enter_answer))
                .setView(view, 60, 30, 60, 20)
                .setMessage(question).setPositiveButton(getResources().getString(R.string.enter), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed first, so it closes whichever branch follows.
                dialog.dismiss();

                // Because of the trim, an answer made only of spaces counts as empty and gets the
                // toast, and nothing is stored.
                if (answerInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AppLockApp.getContext(), getResources().getText(R.string.enter_answer), Toast.LENGTH_SHORT).show();
                }else{
                    Preferences.putString(PrefKeys.SECURITY_QUESTION, question);
                    // The stored answer is the trimmed text, the same string the emptiness check
                    // used; for example, " blue " is saved as "blue".
                    Preferences.putString(PrefKeys.SECURITY_ANSWER, answerInput.getText().toString().trim());
                    // The next step only happens after a successful save, so a blank answer never
                    // advances setup.
                    replaceFragment(new StepLockAppsFragment());
                }
            }
        }).create().show();
    }

    /**
     * Replaces the content of R.id.container without a back-stack entry, so pressing back does not
     * reopen the question list.
     */
    private void replaceFragment(Fragment fragment){
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
