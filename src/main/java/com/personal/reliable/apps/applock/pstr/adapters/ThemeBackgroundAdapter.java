/*
 * Feeds a grid: each cell is an ImageView showing the drawable id at its position, created only
 * when the grid has no recycled cell to pass back.
 */
package com.personal.reliable.apps.applock.pstr.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A grid of theme images: a cell a drawable id, in the list's order. The password and pattern
 * theme grids are this adapter too.
 */
public class ThemeBackgroundAdapter extends BaseAdapter {

    private final ArrayList<Integer> drawables;

    public ThemeBackgroundAdapter(ArrayList<Integer> drawables) {
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return drawables.size();
    }

    @Override
    public Integer getItem(int position) {
        return drawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same image only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View cell, ViewGroup parent) {
        ImageView image = (ImageView) cell;
        if (image == null) {
            image = new ImageView(parent.getContext());
            // AbsListView.LayoutParams is the type a grid's children take; 160 dp becomes 480 px
            // at density 3.0, and the padding is 8 raw pixels.
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (160 * parent.getResources().getDisplayMetrics().density)));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(8, 8, 8, 8);
        }
        image.setImageResource(drawables.get(position));
        return image;
    }
}
