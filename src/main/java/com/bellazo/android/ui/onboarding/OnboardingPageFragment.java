/*
 * Displays one onboarding item: a title, an image, and an optional message and button. newInstance
 * stores the item as a Parcelable in the fragment arguments, and onViewCreated reads it back and
 * fills in the views.
 */
package com.bellazo.android.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bellazo.android.databinding.FragmentOnboardingPageBinding;
import com.bellazo.android.model.OnboardingItem;

public class OnboardingPageFragment extends Fragment {

    private static final String ARG_ITEM_DATA = "arg_itemData";

    private FragmentOnboardingPageBinding binding;

    /**
     * Pages are created here rather than through the constructor alone because the item travels in
     * the arguments, which the framework restores when it recreates the fragment.
     */
    public static OnboardingPageFragment newInstance(@NonNull OnboardingItem item) {
        OnboardingPageFragment fragment = new OnboardingPageFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM_DATA, item);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOnboardingPageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        OnboardingItem item = requireArguments().getParcelable(ARG_ITEM_DATA);
        // A null item leaves the layout exactly as inflated.
        if (item != null) {
            binding.title.setText(item.getTitleRes());
            binding.onboardingImage.setImageResource(item.getImageRes());
            binding.title.setText(item.getTitleRes());

            // A resource id of 0 or less means there is no message, so the view is set to GONE and
            // takes no space.
            if (item.getCopyRes() > 0) {
                binding.message.setText(item.getCopyRes());
                binding.message.setVisibility(View.VISIBLE);
            } else {
                binding.message.setVisibility(View.GONE);
            }

            // The button follows the same rule: a positive id shows it with that text, and
            // anything else hides it.
            if (item.getButtonTextRes() > 0) {
                binding.button.setText(item.getButtonTextRes());
                binding.button.setVisibility(View.VISIBLE);
            } else {
                binding.button.setVisibility(View.GONE);
            }
        }
    }
}
