/*
 * Stand-in for the Android support library's FragmentManager (android.support.v4.app). It keeps
 * the fragments of an activity, or the child fragments of a fragment, each in its container view.
 */
package android.support.v4.app;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    private final Fragment parent;
    private final List<Fragment> fragments = new ArrayList<>();

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void replace(int containerId, Fragment fragment) {
        ViewGroup container = parent == null ? (ViewGroup) activity.findViewById(containerId)
                : (ViewGroup) parent.getView().findViewById(containerId);
        for (Fragment old : new ArrayList<>(fragments)) {
            if (old.container == container) {
                remove(old);
            }
        }
        add(container, fragment);
    }

    /** Creates the fragment's view in the container, and resumes it if its host is resumed. */
    void add(ViewGroup container, Fragment fragment) {
        fragment.activity = activity;
        fragment.container = container;
        // Only onCreateView runs before the fragment is shown, always with null saved state; the
        // support library also calls onAttach, onCreate, onActivityCreated and onStart.
        fragment.view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        fragments.add(fragment);
        if (fragment.view != null) {
            container.addView(fragment.view);
        }
        if (parent == null ? activity.resumed : parent.resumed) {
            fragment.resume();
        }
    }

    void remove(Fragment fragment) {
        fragments.remove(fragment);
        fragment.detach();
        fragment.onDestroyView();
        if (fragment.view != null) {
            fragment.container.removeView(fragment.view);
        }
    }

    void removeAll() {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            remove(fragment);
        }
    }

    void resume() {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.resume();
        }
    }

    void pause() {
        for (Fragment fragment : fragments) {
            fragment.pause();
        }
    }
}
