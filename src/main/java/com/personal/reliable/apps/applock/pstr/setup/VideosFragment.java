package com.personal.reliable.apps.applock.pstr.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.personal.reliable.apps.applock.pstr.AppLockApp;
import com.personal.reliable.apps.applock.pstr.vault.AudioFile;
import com.personal.reliable.apps.applock.pstr.vault.VaultFileProvider;
import com.personal.reliable.apps.applock.pstr.vault.VideosAdapter;
import com.personal.reliable.apps.applock.pstr.vault.VideosAdapter.ViewHolder.ItemClickListener;
import com.personal.reliable.apps.applock.pstr.utils.DeviceVersion;
import com.personal.reliable.apps.applock.pstr.utils.DeleteFilesTask;
import com.universalappsinc.applockpro.alp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * A fragment to show videos in the Secured Files Vault.
 */
public class VideosFragment extends Fragment implements View.OnClickListener, ItemClickListener {

    /** The arguments of a page of another kind: its folder and MIME type. Without them it shows videos. */
    public static final String ARG_FOLDER = "folder", ARG_TYPE = "type";

    RecyclerView videoList;
    VideosAdapter adapter;
    ArrayList<AudioFile> videoItems;
    private CardView unhideButton;
    ArrayList<String> selectedPaths = new ArrayList<>();

    // Set the interactions
    private void setListeners() {

        unhideButton.setOnClickListener(this);
    }

    // Load the files from the folder
    private ArrayList<AudioFile> loadVideoFiles() {

        // The videos folder is read on every reload; if it is missing or unreadable the returned
        // array is null and the loop below throws.
        File[] files = new File(argument(ARG_FOLDER, AppLockApp.videosPath)).listFiles();
        videoItems = new ArrayList<>();
        // Each file becomes an item holding only its absolute path.
        for (int i = 0; i < files.length; i++) {
            AudioFile item = new AudioFile();
            item.setPath(files[i].getAbsolutePath());
            videoItems.add(item);
        }

        return videoItems;
    }

    /* bind views to their objects */
    private void bindViews(View v) {

        videoList = (RecyclerView) v.findViewById(R.id.videos_recycler);
        unhideButton = (CardView) v.findViewById(R.id.video_unhide_button);
    }

    // Toggle the selection of an item and show or hide the unhide button accordingly
    private void toggleSelection(int position) {

        // The adapter keeps the selection state; the path list mirrors it so the unhide task
        // receives paths rather than positions.
        adapter.toggleSelection(position);
        if (adapter.isSelected(position)) {
            selectedPaths.add(adapter.getItems().get(position).getPath());
        } else {
            // Removes the first matching path; paths are added only once per selection, so one
            // removal undoes one add.
            selectedPaths.remove(adapter.getItems().get(position).getPath());
        }

        if (adapter.getSelectedItemCount() == 0) {
            DeviceVersion.hideView(unhideButton);
        } else {
            // Showing is skipped when already visible so the show effect does not replay on each
            // extra selection.
            if (unhideButton.getVisibility() != View.VISIBLE) {
                DeviceVersion.showView(unhideButton);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.videos_fragment, container, false);
        bindViews(v);
        setListeners();
        return v;
    }

    public void reloadVideos() {

        // Builds a new adapter on each call, which drops any selection the adapter held, and the
        // selected paths with it.
        videoList.setHasFixedSize(true);
        videoList.setLayoutManager(new GridLayoutManager(AppLockApp.getContext(), getResources().getInteger(R.integer.grid_column_count)));
        adapter = new VideosAdapter(loadVideoFiles(), this);
        videoList.setAdapter(adapter);
        selectedPaths.clear();
    }

    @Override
    public void onItemClick(int position) {

        // While any item is selected a tap extends or shrinks the selection; otherwise it opens
        // the video in an external viewer.
        if (adapter.getSelectedItemCount() > 0) {
            toggleSelection(position);
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The vault is in the app's own storage, so the viewer reads the file through a
            // content: URI that it is allowed to read.
            i.setDataAndType(VaultFileProvider.uriFor(new File(videoItems.get(position).getPath())), argument(ARG_TYPE, "video/*"));
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(i);
        }
    }

    @Override
    public boolean onItemLongClick(int position) {

        // A long press always toggles selection and consumes the event, which is how selection
        // mode starts.
        toggleSelection(position);
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.video_unhide_button:
                DeleteFilesTask deleteFilesTask = new DeleteFilesTask(
                        new DeleteFilesTask.HideFilesCallback() {
                            @Override
                            public void onComplete(String message) {

                                unhideButton.setVisibility(View.GONE);
                                reloadVideos();
                            }
                        });
                // The selected paths are passed as an array to the task; when it finishes the
                // button is hidden and the list rebuilt from disk.
                deleteFilesTask.execute(selectedPaths.toArray(new String[selectedPaths.size()]));

                break;
        }
    }

    private String argument(String key, String defaultValue) {
        return getArguments() == null ? defaultValue : getArguments().getString(key, defaultValue);
    }

    // Reload the vault contents whenever this lifecycle callback runs
    @Override
    public void onResume() {

        // Reloading here runs the load each time this callback fires, so files added through the
        // vault pickers show when the page is shown again.
        super.onResume();
        reloadVideos();
    }
}
