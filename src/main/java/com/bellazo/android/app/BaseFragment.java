/*
 * Base fragment for the app's screens: it updates the host activity's status bar once the activity
 * is created, finds a drawer listener among ancestor fragments, hides the soft keyboard before
 * navigating, and shows errors as a snackbar or an alert dialog. The status bar is only updated
 * from onActivityCreated, so setDrawBehindStatus must be called before that callback for its
 * layout and icon change to apply.
 */
package com.bellazo.android.app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.snackbar.Snackbar;
import com.bellazo.android.R;
import com.bellazo.android.ui.main.DrawerListener;

import androidx.appcompat.app.AlertDialog;

public class BaseFragment extends Fragment {

    // PRIVATE
    private boolean shouldDrawBehindStatus = false;

    private void setStatusBarTheme(Window window) {
        // leave the status bar alone in night mode
        if ((requireContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int systemUi = window.getDecorView().getSystemUiVisibility();
            int flagLightBackgound = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (shouldDrawBehindStatus) {
                // XOR toggles the light-status-bar flag, so the result depends on its current
                // state: a flag left set by an earlier screen is cleared, and a cleared one is
                // set. The other branch always sets it.
                systemUi = systemUi ^ flagLightBackgound;
            } else {
                systemUi = systemUi | flagLightBackgound;
            }
            window.getDecorView().setSystemUiVisibility(systemUi);
        } else {
            // The light-status-bar flag needs API 23, so older versions get a black status bar
            // instead.
            window.setStatusBarColor(Color.BLACK);
        }
    }

    private void setStatusBarTransparency(Window window) {
        if (shouldDrawBehindStatus) {
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            // The window belongs to the activity and is shared by its fragments, so the flag is
            // cleared explicitly in case an earlier screen set it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void updateStatusBar() {
        final Window window = requireActivity().getWindow();

        setStatusBarTransparency(window);
        setStatusBarTheme(window);
    }

    // API

    public DrawerListener getDrawerListener(Fragment fragment) {
        // The search starts at the given fragment's parent, not the fragment itself. It climbs one
        // level per recursive call and returns the first ancestor that is a DrawerListener, or
        // null when the fragment is null or the top is reached.
        Fragment parent = null;
        if (fragment != null) {
            parent = fragment.getParentFragment();
        }
        if (parent == null) {
            return null;
        }

        if (parent instanceof DrawerListener) {
            return (DrawerListener) parent;
        }

        return getDrawerListener(parent);
    }

    public NavController getNavController() {
        return NavHostFragment.findNavController(this);
    }

    public void hideKeyboard() {
        final View view = getView();
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The keyboard is closed through this fragment's view's window token, so nothing
                // happens if the view is gone.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Leaves this screen: the previous destination of the nav controller holding it shows again.
     */
    public void navigateBack() {
        hideKeyboard();
        getNavController().popBackStack();
    }

    public void navigateUp() {
        // The keyboard is hidden before navigating, while the view is still attached, so it
        // doesn't stay open over the next destination.
        hideKeyboard();
        getNavController().navigateUp();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateStatusBar();
    }

    public void setDrawBehindStatus() {
        this.shouldDrawBehindStatus = true;
    }

    public void showError(final String message) {
        final View view = getView();
        if (view != null) {
        // Nothing is shown when there is no view, as before onCreateView or after onDestroyView.
        final Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);

            final ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.snackbar));
            snackbar.getView().setBackgroundTintList(colorStateList);
            snackbar.show();
        }
    }

    public void showErrorDialog(final String message) {
        showErrorDialog(null, message);
    }

    public void showErrorDialog(final String title, final String message) {
        String messageToShow = message;
        String titleToShow = title;

        // Only null falls back to the default strings; an empty title or message is shown as
        // given.
        if (messageToShow == null) {
            messageToShow = getString(R.string.error_message_default);
        }

        if (titleToShow == null) {
            titleToShow = getString(R.string.error_title_default);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(titleToShow);

        builder.setMessage(messageToShow);
        // The OK button has no listener, so pressing it only dismisses the dialog.
        builder.setPositiveButton(R.string.label_ok, null).create().show();
    }
}
