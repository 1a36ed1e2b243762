/*
 * Stand-in for the Android support library's Fragment (android.support.v4.app), which no registry
 * serves. It carries only the members that this app calls. android.app.Fragment can't take its
 * place: its getActivity() is final and returns Activity, not FragmentActivity.
 */
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity activity;
    ViewGroup container;
    View view;
    boolean resumed;
    private FragmentManager childManager;
    private Bundle arguments;

    public final FragmentActivity getActivity() {
        return activity;
    }

    public final Resources getResources() {
        // Before the fragment is added, activity is null and this throws NullPointerException. The
        // library throws IllegalStateException instead.
        return activity.getResources();
    }

    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(activity, this);
        }
        return childManager;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public View getView() {
        return view;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onDestroyView() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult through its activity. */
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityFromFragment(this, intent, requestCode);
    }

    void resume() {
        if (!resumed) {
            resumed = true;
            onResume();
        }
        if (childManager != null) {
            childManager.resume();
        }
    }

    void pause() {
        resumed = false;
        if (childManager != null) {
            childManager.pause();
        }
    }

    void detach() {
        pause();
        if (childManager != null) {
            childManager.removeAll();
        }
    }
}
