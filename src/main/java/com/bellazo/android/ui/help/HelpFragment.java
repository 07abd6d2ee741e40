/*
 * Help screen that logs a view event each time its view is built, wires its toolbar back button,
 * and supplies an intent that opens the help center page.
 */
package com.bellazo.android.ui.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentHelpBinding;

public class HelpFragment extends BaseFragment {

    private FragmentHelpBinding binding;

    /**
     * Retrieves the intent for the help center url.
     */
    public static Intent getWebIntent() {
        // ACTION_VIEW with an https URI lets the system choose an app that handles web links.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://helpcenter.example"));
        return (intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having set binding earlier in the lifecycle.
        binding.toolbar.setNavigationOnClickListener(v -> navigateBack());
    }

    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        this.binding = FragmentHelpBinding.inflate(inflater, container, false);
        App.serviceLocator.getAnalyticsProvider().helpNavView();
        return binding.getRoot();
    }


}
