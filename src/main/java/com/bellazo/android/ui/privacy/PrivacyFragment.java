/*
 * Shows the privacy screen from a data-binding layout; both the toolbar's navigation icon and the
 * done button pop the back stack to leave it. The static getWebIntent builds an ACTION_VIEW intent
 * for the privacy web page, so a caller can hand the page to whatever app handles web links
 * instead of showing this screen.
 */
package com.bellazo.android.ui.privacy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.bellazo.android.R;
import com.bellazo.android.app.BaseFragment;
import com.bellazo.android.databinding.FragmentPrivacyBinding;

public class PrivacyFragment extends BaseFragment {

    private FragmentPrivacyBinding binding;

    public static Intent getWebIntent() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://app.gallery-service.example/privacy"));
        return i;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_privacy, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup controls
        this.binding.toolbar.setNavigationOnClickListener(v -> getNavController().popBackStack());
        this.binding.doneButton.setOnClickListener(v -> getNavController().popBackStack());
    }
}
