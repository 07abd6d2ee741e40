package com.bellazo.android.ui.library;

import androidx.fragment.app.Fragment;

/**
 * TEMPORARY (part N, issue 4): the smallest compiling form of the library screen, the start of
 * nav_library that MainFragment opens after sign-in, so that the main shell runs before issue 5
 * brings the real src/main/java/com/bellazo/android/ui/library/LibraryFragment into the build.
 * It lies under stubs/temporary/ so that the excludes of issue 5's screens (which match its
 * own path under stubs/) leave it in the build. Delete it when the real file leaves the excludes.
 */
public class LibraryFragment extends Fragment {
}
