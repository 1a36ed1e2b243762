package com.personal.reliable.apps.applock.pstr.vault;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;

import com.universalappsinc.applockpro.alp.R;

import java.util.ArrayList;

/**
 * The selection that the vault's grids share: a long press selects a file, and a selected cell is
 * marked with the app's colour around it.
 */
public abstract class SelectableFilesAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final ArrayList<AudioFile> items;
    /**
     * Keyed by adapter position, not by file, so changing the order or size of items needs the
     * selection changed to match.
     */
    private final SparseBooleanArray selected = new SparseBooleanArray();

    protected SelectableFilesAdapter(ArrayList<AudioFile> items) {
        // The caller's list itself is kept, so changes to it show here.
        this.items = items;
    }

    public ArrayList<AudioFile> getItems() {
        return items;
    }

    public void toggleSelection(int position) {
        // A position never set reads as false. Deselecting stores false instead of removing the
        // entry.
        selected.put(position, !isSelected(position));
        notifyItemChanged(position);
    }

    public boolean isSelected(int position) {
        return selected.get(position);
    }

    /**
     * Deselected positions stay as false entries, so only true values are counted. size() alone
     * would overcount.
     */
    public int getSelectedItemCount() {
        int count = 0;
        for (int i = 0; i < selected.size(); i++) {
            if (selected.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Marks the cell of a selected file. */
    protected void markSelection(View cell, int position) {
        // 0 clears the background, which a recycled cell may still have from a selected file.
        cell.setBackgroundResource(isSelected(position) ? R.color.colorPrimary : 0);
    }
}
