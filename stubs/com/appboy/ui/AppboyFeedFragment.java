package com.appboy.ui;

import androidx.fragment.app.Fragment;

/** Plain stand-in for the Appboy UI library's AppboyFeedFragment (the library is not served): an empty fragment. */
public class AppboyFeedFragment extends Fragment {
}
