/*
 * Shows one tab of subscription plans as a scrolling list. A page is created through newInstance,
 * which stores a Page value in the arguments. Once the activity is created, the fragment reads
 * that value back, asks PlanPageViewModel to load the plans for it and passes the resulting list
 * to PlanAdapter through an observer. The adapter builds one PlanView per row and fills it with a
 * feature summary put together from the plan's flags and id. onCreateView must run before
 * onActivityCreated, because it creates the binding and view model that the later step uses.
 */
package com.bellazo.android.ui.plans;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bellazo.android.databinding.FragmentPlanListBinding;
import com.bellazo.android.model.HostingThresholdInfo;
import com.bellazo.android.model.SubscriptionPlanInfo;
import com.bellazo.android.ui.widgets.PlanView;
import com.bellazo.android.util.StringFormatUtil;

import java.util.List;

import lambdas.handlers.app.ui.plans.PlanButtonClickListener;
import lambdas.handlers.app.ui.plans.PlanListObserver;

public class PlanPageFragment extends Fragment {
    /**
     * Bundle key that newInstance writes the Page under and onActivityCreated reads it back from.
     */
    private final static String ARG_TYPE = "dataType";

    private PlanPageViewModel viewModel;
    private FragmentPlanListBinding binding;

    /**
     * Page is an enum, so it fits in the bundle as a Serializable; the framework keeps the
     * arguments bundle when it recreates the fragment, so the tab keeps its page.
     */
    public static PlanPageFragment newInstance(PlanPageFragment.Page page) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE, page);
        PlanPageFragment fragment = new PlanPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PlanAdapter adapter = new PlanPageFragment.PlanAdapter();
        binding.list.setAdapter(adapter);
        // Without arguments no load is requested, and the adapter then reports zero rows for as
        // long as planList is null.
        if (getArguments() != null) {
            Page page = (Page) getArguments().getSerializable(ARG_TYPE);
            viewModel.loadPlans(page);
        }
        // The observer is tied to the view lifecycle, so it stops receiving lists once this
        // fragment's view is destroyed.
        viewModel.getPlans().observe(getViewLifecycleOwner(), new PlanListObserver(adapter));
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentPlanListBinding.inflate(inflater, container, false);
        viewModel = new ViewModelProvider(this).get(PlanPageViewModel.class);
        return binding.getRoot();
    }

    /**
     * Holds the PlanView that a row is built from, together with that view's context.
     */
    public static final class PlanViewHolder extends RecyclerView.ViewHolder {
        public final PlanView planView;
        public final Context context;

        public PlanViewHolder(PlanView planView) {
            super(planView);
            this.planView = planView;
            this.context = planView.getContext();
        }
    }

    public static final class PlanAdapter extends RecyclerView.Adapter {
        public List<SubscriptionPlanInfo> planList;

        @Override
        public int getItemCount() {
            // A null planList counts as an empty list, so the RecyclerView shows no rows until
            // plans arrive.
            return planList != null ? planList.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // This cast holds because onCreateViewHolder returns only PlanViewHolder instances.
            PlanViewHolder planHolder = (PlanViewHolder) holder;
            SubscriptionPlanInfo info = planList.get(position);
            planHolder.planView.setPlanInfo(info);
            planHolder.planView.setExpandable(true);

            // Builds the feature list as newline-separated lines. For example, a plan with hosting
            // enabled and no threshold, ads off, no private sharing and an id containing only
            // intermediate gives: Unlimited Image Hosting, Lifetime Storage Promise, No Ads, Easy
            // Social Sharing, Editable Captions and Titles, Best in Class Photo Editor, Unlimited
            // Photo Albums.
            StringBuilder builder = new StringBuilder();
            HostingThresholdInfo hostingThreshold = info.getHostingThreshold();
            if (info.isHostingEnabled()) {
                // When hosting is enabled, a missing threshold is read as no limit; otherwise the
                // maximum is formatted as a file size per month.
                if (hostingThreshold == null) {
                    builder.append("Unlimited Image Hosting");
                } else {
                    builder.append("Image Hosting Up to ")
                            .append(StringFormatUtil
                                    .getFileSize(hostingThreshold.getMaxHostingThreshold()))
                            .append("/mo");
                }
                builder.append("\n");
            }
            builder.append("Lifetime Storage Promise\n");
            if (!info.isAds()) {
                builder.append("No ");
            }
            builder.append("Ads\n");
            builder.append("Easy Social Sharing\n");
            if (info.isSharePrivate()) {
                builder.append("Secure Private Album Sharing\n");
            }
            builder.append("Editable Captions and Titles\n");
            builder.append("Best in Class Photo Editor\n");
            // Tiers are recognised by a substring of the plan id, so an id containing expert gets
            // the album line here and also the two lines below.
            if (info.getPlanId().contains("intermediate") || info.getPlanId().contains("expert")) {
                builder.append("Unlimited Photo Albums\n");
            }
            if (info.getPlanId().contains("expert")) {
                builder.append("High Speed CDN\n");
                builder.append("*Zero Image Upload Compression\n");
            }
            planHolder.planView.setDetails(builder.toString());

            planHolder.planView.setButtonOnClickListener(new PlanButtonClickListener(planHolder, info));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code rather than inflated from a layout, so layout params are set
            // here to span the list width and wrap the content height.
            PlanView planView = new PlanView(parent.getContext());
            planView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new PlanViewHolder(planView);
        }
    }

    /**
     * Picks which billing period a tab shows; PlanPageViewModel filters the plans by this value.
     */
    public enum Page {
        MONTHLY, ANNUALLY,
    }
}
