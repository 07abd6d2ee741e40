/*
 * Contact screen that reuses the help layout, logs a help view event each time its view is built,
 * and supplies a mail intent for reaching support. onCreateView creates the binding before
 * onActivityCreated reads it to wire the back button.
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

import com.bellazo.android.R;
import com.bellazo.android.app.App;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentHelpBinding;

public class ContactUsFragment extends BaseFragment {

    private FragmentHelpBinding binding;

    /**
     * Retrieves the intent for mailing support.
     */
    public static Intent getWebIntent() {
        // Only email apps should handle this.
        final Uri uri = Uri.parse("mailto:support@contact.example");
        final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // The subject is read through the application context, so this static method needs no
        // fragment instance.
        intent.putExtra(Intent.EXTRA_SUBJECT, App.getContext().getResources().getString(R.string.contact_us_subject));

        return (intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // binding is non-null here because onCreateView has already run.
        binding.toolbar.setNavigationOnClickListener(v -> navigateBack());
    }


    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        binding = FragmentHelpBinding.inflate(inflater, container, false);
        App.serviceLocator.getAnalyticsProvider().helpNavView();
        return binding.getRoot();
    }
}
