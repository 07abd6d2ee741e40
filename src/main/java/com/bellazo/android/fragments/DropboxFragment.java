/*
 * Records the folder path most recently passed to moveForword, starting from an empty path; each
 * call replaces the previous path.
 */
package com.bellazo.android.fragments;

import androidx.fragment.app.Fragment;

/**
 * The Dropbox browser; its grid opens a folder through moveForword. The Dropbox listing itself is
 * not in this code base, so it only keeps the folder path it was sent to.
 */
public class DropboxFragment extends Fragment {
    private String currentPath = "";

    public void moveForword(String path) {
        currentPath = path;
    }
}
