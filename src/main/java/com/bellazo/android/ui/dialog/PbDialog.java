/*
 * Builds a simple dialog with an optional icon, title, message and one action button, all taken
 * from fields set before the dialog is shown. The factory methods fill those fields from string
 * and drawable resources; onCreateDialog restores them from saved state when present, inflates the
 * layout, hides each part whose value is missing and wraps the view in an AlertDialog.
 * onSaveInstanceState writes the same four values back so a recreated dialog shows the same
 * content.
 */
package com.bellazo.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bellazo.android.R;
import com.bellazo.android.databinding.DialogBinding;

public class PbDialog extends DialogFragment {
    private String title;
    private String message;
    private String buttonText;
    private View.OnClickListener listener;
    /**
     * Zero means no icon; onCreateDialog hides the image in that case.
     */
    private int iconResource;

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_BUTTON_TEXT = "buttonText";
    private static final String KEY_ICON_RESOURCE = "iconResource";

    /**
     * All content is held in fields, and all but the listener is kept in the saved instance
     * state. The setters must run before the dialog is created,
     * because onCreateDialog reads the fields just once.
     */
    public static PbDialog newInstance() {
        return new PbDialog();
    }

    public static PbDialog createResentEmailDialog(Context context) {
        final PbDialog dialog = newInstance();
        dialog.setIconResource(R.drawable.ic_mail);
        dialog.setTitle(context, R.string.resent_verification_dialog_title);
        dialog.setMessage(context, R.string.resent_verification_dialog_message);
        // A null listener leaves a button that only dismisses the dialog.
        dialog.setButton(context, R.string.resent_verification_dialog_button, null);
        return dialog;
    }

    public static PbDialog createWelcomeDialog(Context context) {
        final PbDialog dialog = newInstance();

        dialog.setIconResource(R.drawable.ic_mail);
        dialog.setTitle(context, R.string.welcome_dialog_title);
        dialog.setMessage(context, R.string.welcome_dialog_message);
        dialog.setButton(context, R.string.welcome_dialog_button, null);

        return dialog;
    }

    public static PbDialog createUnableToUploadDialog(Context context) {

        final PbDialog dialog = newInstance();

        // No icon is set here, so iconResource stays 0 and the image is hidden.
        dialog.setTitle(context, R.string.upload_dialog_title);
        dialog.setMessage(context, R.string.upload_dialog_message);
        dialog.setButton(context, R.string.upload_dialog_ok, null);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Saved values override the fields only after recreation; getInt yields 0 when the key is
        // absent, which also hides the icon.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            message = savedInstanceState.getString(KEY_MESSAGE);
            buttonText = savedInstanceState.getString(KEY_BUTTON_TEXT);
            iconResource = savedInstanceState.getInt(KEY_ICON_RESOURCE);
        }

        DialogBinding binding = DialogBinding.inflate(requireActivity().getLayoutInflater(), null, false);
        // The close control always dismisses, whatever the main button does.
        binding.close.setOnClickListener(v -> dismiss());

        // Null and empty strings are treated alike: the view is removed from layout with GONE
        // rather than shown blank.
        if (title != null && !title.isEmpty()) {
            binding.title.setText(title);
        } else {
            binding.title.setVisibility(View.GONE);
        }

        if (message != null && !message.isEmpty()) {
            binding.message.setText(message);
        } else {
            binding.message.setVisibility(View.GONE);
        }

        if (iconResource != 0) {
            binding.image.setImageResource(iconResource);
        } else {
            binding.image.setVisibility(View.GONE);
        }

        if (buttonText != null && !buttonText.isEmpty()) {
            binding.button.setText(buttonText);
            binding.button.setOnClickListener(v -> {
                // The listener is not part of the saved state, so after recreation this check
                // skips it and the button just dismisses.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissal comes after the listener call, so the listener runs while the dialog
                // is still open.
                dismiss();
            });
        } else {
            binding.button.setVisibility(View.GONE);
        }

        final Dialog dialog = new AlertDialog.Builder(requireContext())
                .setView(binding.getRoot())
                .create();

        final Window window = dialog.getWindow();
        if (window != null) {
            // Replaces the window's default background with a transparent one, so only the
            // inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_MESSAGE, message);
        outState.putString(KEY_BUTTON_TEXT, buttonText);
        outState.putInt(KEY_ICON_RESOURCE, iconResource);
    }

    /**
     * Text is resolved when the setter runs, so the stored string uses the resources of the
     * context passed in at that moment.
     */
    private String getStringFromRes(Context context, @StringRes int resId) {
        return context.getResources().getString(resId);
    }

    public void setButton(Context context, @StringRes int resId, View.OnClickListener listener) {
        this.setButton(getStringFromRes(context, resId), listener);
    }

    public void setIconResource(@DrawableRes int iconResource) {
        this.iconResource = iconResource;
    }

    public void setMessage(Context context, @StringRes int resId) {
        this.setMessage(getStringFromRes(context, resId));
    }

    public void setTitle(Context context, @StringRes int resId) {
        this.setTitle(getStringFromRes(context, resId));
    }

    public void setButton(String text, View.OnClickListener listener) {
        buttonText = text;
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
