package com.bellazo.android.fragment;

import androidx.fragment.app.ListFragment;

/**
 * TEMPORARY smallest compiling form of the missing fragment/SettingsNotificationSettingsFragment
 * (part B's notification settings, issue 10), brought in by issue 15 because PbFragmentActivityWithAd
 * names it. Issue 10 writes the real one in src/main/java; delete this file then.
 */
public class SettingsNotificationSettingsFragment extends ListFragment {
}
