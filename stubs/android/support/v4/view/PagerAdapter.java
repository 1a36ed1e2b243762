/*
 * Stand-in for the Android support library's PagerAdapter (android.support.v4.view): it makes and
 * drops the pages that a ViewPager shows.
 */
package android.support.v4.view;

import android.view.ViewGroup;

/**
 * Library also requires isViewFromObject.
 */
public abstract class PagerAdapter {
    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
