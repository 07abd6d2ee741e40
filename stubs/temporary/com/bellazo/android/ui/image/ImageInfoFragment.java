package com.bellazo.android.ui.image;

import androidx.fragment.app.Fragment;

/**
 * TEMPORARY (part N, issue 5): the smallest compiling form of the image info screen, the
 * destination that the library's images and search results open, so that the navigation to it
 * runs before issue 6 brings the real src/main/java/com/bellazo/android/ui/image/ImageInfoFragment
 * into the build. It lies under stubs/temporary/ so that the excludes of issue 6's screens leave
 * it in the build. Delete it when the real file leaves the excludes.
 */
public class ImageInfoFragment extends Fragment {
}
