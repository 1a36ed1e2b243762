/*
 * Stand-in for the Android support library's ViewPager (android.support.v4.view): it shows its
 * adapter's current page and tells its listeners when another page is selected. Pages change
 * through setCurrentItem (the tabs), not by swiping.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private Object page;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (page != null) {
            this.adapter.destroyItem(this, currentItem, page);
            page = null;
        }
        this.adapter = adapter;
        currentItem = 0;
        if (adapter.getCount() > 0) {
            page = adapter.instantiateItem(this, 0);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // Ignores out-of-range items; the library clamps them.
        if (item == currentItem || item < 0 || item >= adapter.getCount()) {
            return;
        }
        adapter.destroyItem(this, currentItem, page);
        currentItem = item;
        // Only one page exists; the library keeps neighbours too.
        page = adapter.instantiateItem(this, item);
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
