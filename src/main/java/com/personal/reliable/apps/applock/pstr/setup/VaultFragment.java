/*
 * Manages the hidden-file vault: four tabs for images, videos, audio and other files, a help
 * dialog, and a floating button that asks the system for a file of the current tab's kind. The
 * button's handler turns the pager's current index into a picker intent, sent with a request code
 * one higher than that index. onActivityResult uses that code to choose the vault folder. It
 * resolves the returned content URI to a file path, builds a target with the same file name in
 * that folder, and moves the file there. A back button swaps the home screen into the activity's
 * container.
 */
package com.personal.reliable.apps.applock.pstr.setup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.personal.reliable.apps.applock.pstr.AppLockApp;
import com.personal.reliable.apps.applock.pstr.adapters.VaultPagerAdapter;
import com.personal.reliable.apps.applock.pstr.utils.DeviceVersion;
import com.universalappsinc.applockpro.alp.R;

import java.io.File;

/**
 * A fragment to manage the Secured Files Vault.
 */
public class VaultFragment extends Fragment implements View.OnClickListener {

    private TextView title;
    private ImageView backButton, helpButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private VaultPagerAdapter pagerAdapter;

    /**
     * Package-private, unlike the other views. It is bound with the rest and must be bound before
     * setListeners runs.
     */
    FloatingActionButton fab;

    // Set the required interactions
    private void setListeners() {

        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        // All three clicks go to onClick, which tells them apart by view id.
        fab.setOnClickListener(this);
    }

    // bind views to their objects
    private void bindViews(View v) {

        title = (TextView) v.findViewById(R.id.title);
        backButton = (ImageView) v.findViewById(R.id.img_back);
        helpButton = (ImageView) v.findViewById(R.id.img_help);
        tabLayout = (TabLayout) v.findViewById(R.id.vault_tab_layout);
        viewPager = (ViewPager) v.findViewById(R.id.vault_view_pager);
        fab = (FloatingActionButton) v.findViewById(R.id.fab);
    }

    // show the fragment
    private void showFragment(Fragment fragment) {

        // Replaces the container's content with the given fragment, and no back-stack entry is
        // recorded.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.vault_fragment, container, false);
        bindViews(v);
        setListeners();

        // Made visible here so the hint dialog opened in onClick can be reached.
        helpButton.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.vault_fragment_title));

        /* Add the vault tabs for the ViewPager */
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_title_image)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_title_video)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_title_audio)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tab_title_other)));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The adapter gets the tab count, 4, after all tabs exist. Page indexes 0 to 3 follow the
        // order the tabs were added, and the floating button's switch relies on that order.
        pagerAdapter = new VaultPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Keeps the pager on the tab the user picks. The page-change listener added above
                // does the reverse.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 1 to 4 are the ones the floating button sends for the image, video, audio
        // and other tabs. A cancelled pick returns a result other than RESULT_OK, and then nothing
        // is moved.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = data.getData();

                    // Turns the content URI into a file-system path so the file can be moved by
                    // name.
                    File imageFile = new File(DeviceVersion.getPath(getActivity(), selectedImage));
                    // Only the picked file's name is kept. For example, a picked beach.jpg goes to
                    // imagesPath plus /beach.jpg.
                    File hiddenImage = new File(AppLockApp.imagesPath + "/" + imageFile.getName());

                    DeviceVersion.moveFile(imageFile, hiddenImage);
                }
                break;

            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedVideo = data.getData();

                    File videoFile = new File(DeviceVersion.getPath(getActivity(), selectedVideo));
                    File hiddenVideo = new File(AppLockApp.videosPath + "/" + videoFile.getName());

                    DeviceVersion.moveFile(videoFile, hiddenVideo);
                }
                break;

            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedAudio = data.getData();

                    File audioFile = new File(DeviceVersion.getPath(getActivity(), selectedAudio));
                    File hiddenAudio = new File(AppLockApp.audiosPath + "/" + audioFile.getName());

                    DeviceVersion.moveFile(audioFile, hiddenAudio);
                }
                break;

            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedFile = data.getData();

                    // In this case, any exception from resolving the path or moving the file is
                    // caught and reported with a short toast, so the method still returns
                    // normally.
                    try {
                        File otherFile = new File(DeviceVersion.getPath(getActivity(), selectedFile));
                        File hiddenFile = new File(AppLockApp.othersPath + "/" + otherFile.getName());

                        DeviceVersion.moveFile(otherFile, hiddenFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "The file could not be hidden", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_back:
                showFragment(new HomeFragment());
                break;

            case R.id.img_help:
                // A null listener on the positive button means tapping it just dismisses the
                // dialog.
                new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                        .setPositiveButton(getResources().getString(R.string.got_it), null)
                        .setTitle(getResources().getString(R.string.hint_title))
                        .setMessage(getResources().getString(R.string.hint_description))
                        .create().show();
                break;

            case R.id.fab:
                // The current page index selects the picker: 0 image, 1 video, 2 audio, 3 other.
                // Each is sent with a request code one higher than its index.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        Intent addImageIntent = new Intent(Intent.ACTION_PICK);
                        //Target ACTION_PICK intent to pick the images to Add to the Vault
                        addImageIntent.setType("image/*");
                        startActivityForResult(addImageIntent, 1);
                        break;

                    case 1:
                        Intent addVideoIntent = new Intent(Intent.ACTION_PICK);
                        //Target ACTION_PICK intent to pick the videos to Add to the Vault
                        addVideoIntent.setType("video/*");
                        startActivityForResult(addVideoIntent, 2);
                        break;

                    case 2:
                        Intent addAudioIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        //Target GET_CONTENT Intent to choose which source to use to pick the audios to Add to the Vault
                        addAudioIntent.setType("audio/*");
                        // Code 3 routes the result to the audio folder, so a picked song.mp3 ends
                        // up as audiosPath plus /song.mp3.
                        startActivityForResult(addAudioIntent, 3);
                        break;

                    case 3:
                        Intent addOtherIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        //Target GET_CONTENT Intent to choose which source to use to pick other files to Add to the Vault
                        // One type can name only one kind, so both kinds, text and application
                        // files, are offered as the picker's types.
                        addOtherIntent.setType("*/*");
                        // Pickers that honour this extra narrow the wildcard type to the listed
                        // kinds. The wildcard type itself stays set on the intent.
                        addOtherIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/*", "application/*"});
                        startActivityForResult(addOtherIntent, 4);
                        break;
                }

                break;
        }
    }
}
