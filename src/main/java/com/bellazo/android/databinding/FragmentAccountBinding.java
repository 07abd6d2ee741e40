/*
 * Declares typed handles for every view with an id in the account layout, a slot for an
 * AccountViewModel, and the static entry points that create the binding. inflate and bind go
 * through the data binding library, which produces the concrete binding for fragment_account. That
 * binding passes the views to the protected constructor, which only stores them. The
 * three-argument and one-argument inflate overloads both funnel into the four-argument one, so
 * every inflation uses the same layout id and the same handling of the binding component. Screens
 * read the fields directly and supply the view model through setViewModel.
 */
package com.bellazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.bellazo.android.R;
import com.bellazo.android.ui.account.AccountViewModel;
import com.bellazo.android.ui.widgets.LoadingOverlay;
import com.bellazo.android.ui.widgets.PbCenteredToolbar;
import com.bellazo.android.ui.widgets.PlanView;
import com.bellazo.android.ui.widgets.StorageUsageView;

/**
 * Binding for fragment_account (missing in the first commit; written from FragmentAccountBindingImpl,
 * which passes the views in this order, and from AccountFragment, which reads them).
 */
public abstract class FragmentAccountBinding extends ViewDataBinding {
    public final MaterialButton aboutButton;

    /**
     * barrier, guidelineEnd, guidelineStart and editGroup are ConstraintLayout helpers that
     * position or group other views; they draw no content themselves.
     */
    public final Barrier barrier;

    public final EditText confirmPasswordField;

    public final TextView confirmPasswordLabel;

    public final MaterialButton contactButton;

    public final View contactDivider;

    public final TextView currentPlan;

    public final PlanView currentPlanContainer;

    public final View divider1;

    public final View divider2;

    public final View divider3;

    public final View divider5;

    public final TextView editButton;

    /**
     * A ConstraintLayout Group: a visibility change made on it applies to every view listed as its
     * member. This lets the edit fields be shown or hidden as one.
     */
    public final Group editGroup;

    public final TextView emailField;

    public final TextView emailLabel;

    public final Guideline guidelineEnd;

    public final Guideline guidelineStart;

    public final MaterialButton helpButton;

    public final View helpDivider;

    public final MaterialButton legalButton;

    public final LoadingOverlay loading;

    public final TextView logoutButton;

    public final TextView myAccount;

    public final EditText newPasswordField;

    public final TextView newPasswordLabel;

    public final TextView other;

    public final EditText passwordField;

    public final TextView passwordLabel;

    public final TextView preferences;

    public final ScrollView scrollView;

    public final View spacer1;

    public final StorageUsageView storageUsage;

    public final PbCenteredToolbar toolbar;

    public final TextView upgradeButton;

    public final MaterialButton uploadSettingsButton;

    /**
     * Read by getViewModel. It stays null until something stores a view model here.
     */
    protected AccountViewModel mViewModel;

    /**
     * Each argument is stored as given, with no null check. The parameter order must match the
     * order in which the concrete binding passes its views, or views of the same type end up in
     * the wrong fields.
     */
    protected FragmentAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialButton aboutButton
        , Barrier barrier
        , EditText confirmPasswordField
        , TextView confirmPasswordLabel
        , MaterialButton contactButton
        , View contactDivider
        , TextView currentPlan
        , PlanView currentPlanContainer
        , View divider1
        , View divider2
        , View divider3
        , View divider5
        , TextView editButton
        , Group editGroup
        , TextView emailField
        , TextView emailLabel
        , Guideline guidelineEnd
        , Guideline guidelineStart
        , MaterialButton helpButton
        , View helpDivider
        , MaterialButton legalButton
        , LoadingOverlay loading
        , TextView logoutButton
        , TextView myAccount
        , EditText newPasswordField
        , TextView newPasswordLabel
        , TextView other
        , EditText passwordField
        , TextView passwordLabel
        , TextView preferences
        , ScrollView scrollView
        , View spacer1
        , StorageUsageView storageUsage
        , PbCenteredToolbar toolbar
        , TextView upgradeButton
        , MaterialButton uploadSettingsButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutButton = aboutButton;
        this.barrier = barrier;
        this.confirmPasswordField = confirmPasswordField;
        this.confirmPasswordLabel = confirmPasswordLabel;
        this.contactButton = contactButton;
        this.contactDivider = contactDivider;
        this.currentPlan = currentPlan;
        this.currentPlanContainer = currentPlanContainer;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider5 = divider5;
        this.editButton = editButton;
        this.editGroup = editGroup;
        this.emailField = emailField;
        this.emailLabel = emailLabel;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.helpButton = helpButton;
        this.helpDivider = helpDivider;
        this.legalButton = legalButton;
        this.loading = loading;
        this.logoutButton = logoutButton;
        this.myAccount = myAccount;
        this.newPasswordField = newPasswordField;
        this.newPasswordLabel = newPasswordLabel;
        this.other = other;
        this.passwordField = passwordField;
        this.passwordLabel = passwordLabel;
        this.preferences = preferences;
        this.scrollView = scrollView;
        this.spacer1 = spacer1;
        this.storageUsage = storageUsage;
        this.toolbar = toolbar;
        this.upgradeButton = upgradeButton;
        this.uploadSettingsButton = uploadSettingsButton;
    }

    /**
     * Implemented by the concrete binding. getViewModel returns only what ends up in mViewModel.
     */
    public abstract void setViewModel(@Nullable AccountViewModel viewModel);

    @Nullable
    public AccountViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_account and returns its binding. The type
        // argument must match that layout, or the cast fails.
        return ViewDataBinding.<FragmentAccountBinding>inflateInternal(inflater, R.layout.fragment_account, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, null);
    }

    @NonNull
    public static FragmentAccountBinding bind(@NonNull View view) {
        return (FragmentAccountBinding) bind(null, view, R.layout.fragment_account);
    }
}
