/*
 * Stand-in for the Android support library's FragmentTransaction (android.support.v4.app):
 * commit() carries out the replacement at once.
 */
package android.support.v4.app;

public class FragmentTransaction {
    private final FragmentManager manager;
    private int containerId;
    private Fragment fragment;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        this.containerId = containerId;
        this.fragment = fragment;
        return this;
    }

    public int commit() {
        manager.replace(containerId, fragment);
        // Always 0; the library returns negative without addToBackStack.
        return 0;
    }
}
