/*
 * Stand-in for the Android support library's FragmentActivity (android.support.v4.app): it hosts
 * fragments through getSupportFragmentManager(), resumes and destroys them with itself and hands
 * each activity result to the fragment that asked for it.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

public class FragmentActivity extends Activity {
    private FragmentManager fragmentManager;
    private final SparseArray<Fragment> resultFragments = new SparseArray<>();
    boolean resumed;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this, null);
        }
        return fragmentManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        getSupportFragmentManager().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        getSupportFragmentManager().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportFragmentManager().removeAll();
    }

    /**
     * The request code goes out unchanged and without a 16-bit limit, unlike the support library,
     * which packs a fragment index into the upper bits and rejects larger codes.
     */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        resultFragments.put(requestCode, fragment);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = resultFragments.get(requestCode);
        resultFragments.remove(requestCode);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
