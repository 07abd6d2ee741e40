/*
 * Card that shows a subscription plan's title, price and limits, with an optional expandable
 * details section. init inflates the layout, reads isExpandable (default true) and isExpanded
 * (default false) from styled attributes, and wires the chevron button to toggle expansion.
 * setPlanInfo fills in the title, cost and description, and computing the cost also recolors the
 * title badge for paid plans. setExpanded is ignored while the view is not expandable, so
 * setExpandable has to be called first.
 */
package com.bellazo.android.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bellazo.android.R;
import com.bellazo.android.databinding.LayoutPlanBinding;
import com.bellazo.android.model.SubscriptionPlanInfo;
import com.bellazo.android.util.StringFormatUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class PlanView extends ConstraintLayout {

    private Resources res;
    private LayoutPlanBinding binding;

    private boolean isExpandable;
    private boolean isExpanded;

    public PlanView(Context context) {
        super(context);
        init(context, null);
    }

    public PlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Formats the price in the default locale's currency. A price of exactly 0 returns that text
     * alone; any other price gets a period string appended, which is empty when the plan is billed
     * neither monthly nor annually.
     */
    private String getCostInfo(SubscriptionPlanInfo planInfo) {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
        double totalPrice = planInfo.getTotalPrice();
        String cost = numberFormat.format(totalPrice);

        if (totalPrice == 0.0) {
            return cost;
        }

        String period = "";
        if (planInfo.isBilledMonthly()) {
            period = res.getString(R.string.plan_cost_monthly);
        } else if (planInfo.isBilledAnnually()) {
            period = res.getString(R.string.plan_cost_annually);
        }

        // Side effect: a paid plan gets light text on a sky-blue title badge.
        if (totalPrice > 0.0) {
            binding.planType.setTextColor(ContextCompat.getColor(getContext(), R.color.lightText));
            binding.planType.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.darkSkyBlue));
        }

        return res.getString(R.string.plan_cost_format, cost, period);
    }

    /**
     * A null image limit shows the unlimited string, and a null space limit leaves out the storage
     * part; e.g. 25000 images formats as "25,000" before it is placed into the max-images string.
     */
    private String getDescription(SubscriptionPlanInfo planInfo) {
        Integer maxImages = planInfo.getMaxImagesCount();
        Double maxSpace = planInfo.getMaxSpace();

        String imagesPart;
        if (maxImages != null) {
            DecimalFormat formatter = new DecimalFormat("#,###");
            imagesPart = formatter.format(maxImages);
        } else {
            imagesPart = res.getString(R.string.plan_unlimited);
        }
        imagesPart = res.getString(R.string.plan_max_images_format, imagesPart);

        if (maxSpace != null) {
            return res.getString(R.string.plan_plan_format, imagesPart, StringFormatUtil.getFileSize(maxSpace.doubleValue()));
        }

        return imagesPart;
    }

    private void init(Context context, AttributeSet attrs) {
        res = getContext().getResources();
        binding = LayoutPlanBinding.inflate(LayoutInflater.from(context), this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlanView);
        try {
            // Reads the first two PlanView styleable entries by index, so their order in the
            // styleable decides which value goes into which field.
            isExpandable = a.getBoolean(0, true);
            isExpanded = a.getBoolean(1, false);
        } finally {
            a.recycle();
        }

        binding.expandButton.setOnClickListener(v -> setExpanded(!isExpanded));

        // setExpandable runs first because setExpanded returns early when the view is not
        // expandable; in that case the details keep the visibility the layout gives them.
        setExpandable(isExpandable);
        setExpanded(isExpanded);
    }

    public void setButtonOnClickListener(OnClickListener listener) {
        binding.planType.setOnClickListener(listener);
    }

    public void setDetails(String details) {
        binding.expandedContent.setText(details);
    }

    public void setExpandable(boolean expandable) {
        this.isExpandable = expandable;
        if (expandable) {
            binding.expandButton.setVisibility(View.VISIBLE);
        } else {
            binding.expandButton.setVisibility(View.GONE);
        }
    }

    public void setExpanded(boolean expanded) {
        if (!this.isExpandable) {
            return;
        }
        this.isExpanded = expanded;
        if (expanded) {
            binding.expandButton.setImageResource(R.drawable.ic_chevron_up);
            binding.expandedContent.setVisibility(View.VISIBLE);
        } else {
            binding.expandButton.setImageResource(R.drawable.ic_chevron_down);
            binding.expandedContent.setVisibility(View.GONE);
        }
    }

    public void setPlanInfo(SubscriptionPlanInfo planInfo) {
        // toUpperCase() without arguments uses the default locale.
        binding.planType.setText(planInfo.getTitle().toUpperCase());
        binding.planCost.setText(getCostInfo(planInfo));
        binding.planDescription.setText(getDescription(planInfo));
    }

}
