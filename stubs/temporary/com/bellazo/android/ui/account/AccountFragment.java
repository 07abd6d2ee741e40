package com.bellazo.android.ui.account;

import androidx.fragment.app.Fragment;

/**
 * TEMPORARY (part N, issue 4): the smallest compiling form of the account screen, the start of
 * nav_account that MainFragment opens on a new user's first main screen (the auto-backup prompt),
 * so that the main shell runs before issue 7 brings the real
 * src/main/java/com/bellazo/android/ui/account/AccountFragment into the build. It lies under
 * stubs/temporary/ so that the excludes of issue 7's screens (which match its own path under stubs/)
 * leave it in the build. Delete it when the real file leaves the excludes.
 */
public class AccountFragment extends Fragment {
}
