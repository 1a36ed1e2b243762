package com.personal.reliable.apps.applock.pstr.setup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.personal.reliable.apps.applock.pstr.AppLockApp;
import com.personal.reliable.apps.applock.pstr.vault.AudioFile;
import com.personal.reliable.apps.applock.pstr.adapters.ImageAdapter;
import com.personal.reliable.apps.applock.pstr.utils.DeleteFilesTask;
import com.personal.reliable.apps.applock.pstr.utils.DeviceVersion;
import com.personal.reliable.apps.applock.pstr.utils.ImageTouchListener;
import com.universalappsinc.applockpro.alp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * This Class is Handling Showing Picture list of the hidden images Folder
 */

public class ImagesFragment extends Fragment implements View.OnClickListener, ImageAdapter.ImageViewHolder.ImageClickListener {
    /**
     * This is static, so the index of the image shown in the full-image dialog is shared by all
     * instances.
     */
    static int currentPosition = 0;
    private RecyclerView imagesRecycler;
    private CardView unhideButton;
    /**
     * This holds the absolute paths of the selected images and is passed to DeleteFilesTask when
     * unhiding.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    ArrayList<AudioFile> imageItems;
    ImageAdapter imageAdapter;

    public ImagesFragment() {
    }

    private void setListeners() {
        unhideButton.setOnClickListener(this);
    }

    /**
     * This Method is fetching Pictures in the images folder Path
     *
     * @return image list with Absolute path
     */
    private ArrayList<AudioFile> loadImages() {
        // Every entry in the images folder becomes a grid item, with no filtering by file type.
        File[] imageFiles = new File(AppLockApp.imagesPath).listFiles();
        imageItems = new ArrayList<>();
        imageItems.clear();

        for (int i = 0; i < imageFiles.length; i++) {
            AudioFile dataObject = new AudioFile();
            dataObject.setPath(imageFiles[i].getAbsolutePath());
            imageItems.add(dataObject);

        }

        return imageItems;
    }


    private void bindViews(View view) {
        imagesRecycler = view.findViewById(R.id.images_recycler);
        unhideButton = view.findViewById(R.id.image_unhide_button);
    }


    /**
     * This Method is Handling adding path to List if it selected and remove from list if it revoked
     *
     * @param position on a Click/LongClick return
     */
    private void toggleSelection(int position) {
        imageAdapter.toggleSelection(position);
        if (imageAdapter.isSelected(position)) {
            // The path is added or removed according to the adapter's selection state after the
            // toggle, so the list follows the adapter.
            selectedPaths.add(imageAdapter.getItems().get(position).getPath());
        } else {
            selectedPaths.remove(imageAdapter.getItems().get(position).getPath());
        }

        // The unhide button is shown only while at least one image is selected, and hidden once
        // the count returns to zero.
        if (imageAdapter.getSelectedItemCount() == 0) {

            DeviceVersion.hideView(unhideButton);

        } else {
            if (!(unhideButton.getVisibility() == View.VISIBLE))

                DeviceVersion.showView(unhideButton);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.images_fragment, container, false);
        bindViews(view);
        setListeners();
        return view;
    }


    /**
     * This Method show images grid on Device
     * here passing ImageList and ImageClickListener as Parameter to ImageAdapter Class of which object 'imageAdapter' is there
     */

    public void setupGrid() {
        // The column count comes from a resource, so it can differ by device configuration.
        imagesRecycler.setHasFixedSize(true);
        imagesRecycler.setLayoutManager(new GridLayoutManager(AppLockApp.getContext(), getResources().getInteger(R.integer.grid_column_count)));
        imageAdapter = new ImageAdapter(loadImages(), this);
        imagesRecycler.setAdapter(imageAdapter);
        // The new adapter has nothing selected, so the paths of the old selection go with it.
        selectedPaths.clear();
    }


    @Override
    public void onResume() {
        // The grid is rebuilt here each time, so it reloads the folder contents rather than
        // keeping the previous list.
        super.onResume();
        setupGrid();
    }


    /**
     * This Method is Handling Image Selection by toggle selection, or shows the image in a dialog
     *
     * @param position of clicked image on grid
     */
    @Override
    public void onImageClick(int position) {
        // Once any item is selected, a tap changes the selection instead of opening the viewer.
        // Only a tap with no selection opens the full-image dialog.
        if (imageAdapter.getSelectedItemCount() > 0) {
            toggleSelection(position);
        } else {
            View dialogView = LayoutInflater.from(AppLockApp.getContext()).inflate(R.layout.full_image_dialog, null);
            final ImageView fullImage = dialogView.findViewById(R.id.full_img);

            ImageButton next = dialogView.findViewById(R.id.btnNext);
            ImageButton prev = dialogView.findViewById(R.id.btnPrev);

            currentPosition = position;

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Next stops at the last image and prev stops at the first, so currentPosition
                    // stays within imageItems.
                    if (currentPosition < imageItems.size() - 1) {

                        currentPosition++;
                        Glide.with(AppLockApp.getContext()).load("file://" + imageItems.get(currentPosition).getPath()).centerCrop().
                                placeholder(R.drawable.process).
                                crossFade().
                                into(fullImage);

                    }
                }
            });
            prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentPosition > 0) {
                        currentPosition--;
                        Glide.with(AppLockApp.getContext()).load("file://" + imageItems.get(currentPosition).getPath()).centerCrop().
                                placeholder(R.drawable.process).
                                crossFade().
                                into(fullImage);
                    }
                }
            });

            // Matrix scaling lets ImageTouchListener transform the image directly.
            fullImage.setScaleType(ImageView.ScaleType.MATRIX);
            fullImage.setOnTouchListener(new ImageTouchListener());
            Glide.with(AppLockApp.getContext()).load("file://" + imageItems.get(currentPosition).getPath()).centerCrop().
                    placeholder(R.drawable.process).
                    crossFade().
                    into(fullImage);
            new AlertDialog.Builder(getActivity(), R.style.DialogTheme).setView(dialogView).create().show();

        }
    }

    /**
     * A long press always toggles selection, which is how selection mode begins. Returning true
     * consumes the event.
     */
    @Override
    public boolean onImageLongClick(int position) {
        toggleSelection(position);
        return true;
    }

    /**
     * This Method is Handling the UnHideButton: it runs DeleteFilesTask in the background for the selected images
     * @see DeleteFilesTask
     * When the task is done its callback hides the button and reloads the grid
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.image_unhide_button:
                // When the task completes, the button is hidden and the grid is reloaded, so
                // unhidden images disappear from the list.
                new DeleteFilesTask(new DeleteFilesTask.HideFilesCallback() {

                    @Override
                    public void onComplete(String message) {
                        unhideButton.setVisibility(View.GONE);
                        setupGrid();
                    }
                }).execute(selectedPaths.toArray(new String[selectedPaths.size()]));
                break;

        }
    }


}
