/*
 * Builds each grid cell in code as a centred TextView, fills it with the last part of the item's
 * path, and passes taps and long presses to the one listener given at construction, as adapter
 * positions. The selection state and its mark come from the shared base adapter.
 */
package com.personal.reliable.apps.applock.pstr.vault;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * The grid of a vault page of videos, audio or other files: each cell shows the file's name.
 */
public class VideosAdapter extends SelectableFilesAdapter<VideosAdapter.ViewHolder> {

    private final ViewHolder.ItemClickListener listener;

    public VideosAdapter(ArrayList<AudioFile> items, ViewHolder.ItemClickListener listener) {
        super(items);
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(parent.getContext());
        name.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so the cell's size varies with screen density.
        name.setPadding(16, 48, 16, 48);
        return new ViewHolder(name, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(new File(getItems().get(position).getPath()).getName());
        // Recycled cells keep their old background, so the selection mark is applied again on
        // every bind.
        markSelection(holder.itemView, position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView, final ItemClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while list changes
                    // still wait for layout, so the listener must range-check the positions it
                    // receives.
                    listener.onItemClick(getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener's return value decides whether the long press is consumed.
                    return listener.onItemLongClick(getAdapterPosition());
                }
            });
        }

        public interface ItemClickListener {
            void onItemClick(int position);

            boolean onItemLongClick(int position);
        }
    }
}
