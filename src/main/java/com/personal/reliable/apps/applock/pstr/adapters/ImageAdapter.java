/*
 * Builds each cell in code as a plain ImageView and loads the entry's file into it through Glide,
 * while the base adapter marks the selection. Each holder forwards clicks and long clicks by
 * position to the one listener that the adapter passes to every holder it creates.
 */
package com.personal.reliable.apps.applock.pstr.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.personal.reliable.apps.applock.pstr.AppLockApp;
import com.personal.reliable.apps.applock.pstr.vault.AudioFile;
import com.personal.reliable.apps.applock.pstr.vault.SelectableFilesAdapter;
import com.universalappsinc.applockpro.alp.R;

import java.util.ArrayList;

/**
 * The grid of hidden images: each cell shows the image's thumbnail.
 */
public class ImageAdapter extends SelectableFilesAdapter<ImageAdapter.ImageViewHolder> {

    private final ImageViewHolder.ImageClickListener listener;

    public ImageAdapter(ArrayList<AudioFile> items, ImageViewHolder.ImageClickListener listener) {
        super(items);
        this.listener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView thumbnail = new ImageView(parent.getContext());
        // The height is 100 dp turned into pixels by the density, e.g. 200 px at density 2.0, and
        // the width fills the column; the padding below is 6 raw pixels, not scaled.
        thumbnail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (100 * parent.getResources().getDisplayMetrics().density)));
        thumbnail.setPadding(6, 6, 6, 6);
        return new ImageViewHolder(thumbnail, listener);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Glide.with(AppLockApp.getContext()).load("file://" + getItems().get(position).getPath()).centerCrop()
                .placeholder(R.drawable.process).crossFade().into((ImageView) holder.itemView);
        markSelection(holder.itemView, position);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageViewHolder(View itemView, final ImageClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows later inserts and
                    // removals; it can be RecyclerView.NO_POSITION (-1) while a layout is pending,
                    // and the listener gets that value unchanged.
                    listener.onImageClick(getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true marks the long click as consumed, so no plain click follows
                    // it.
                    return listener.onImageLongClick(getAdapterPosition());
                }
            });
        }

        public interface ImageClickListener {
            void onImageClick(int position);

            boolean onImageLongClick(int position);
        }
    }
}
