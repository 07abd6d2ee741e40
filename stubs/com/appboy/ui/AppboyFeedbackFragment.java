package com.appboy.ui;

import androidx.fragment.app.Fragment;

/** Plain stand-in for the Appboy UI library's AppboyFeedbackFragment (the library is not served): an empty fragment. */
public class AppboyFeedbackFragment extends Fragment {
}
