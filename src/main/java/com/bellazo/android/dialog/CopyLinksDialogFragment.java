/*
 * Shows a dialog listing up to four links (email, direct, html, img), taken from an Album, a Media
 * or plain strings, and copies a link to the clipboard when its field gains focus. A caller first
 * calls setActivity, which stores a weak activity reference and the "copied" format string, and
 * then one setLinkCodes overload. onCreateDialog reads linkCodes, shows only the rows with a
 * non-empty link, and registers itself as focus listener on those rows. onFocusChange copies the
 * text, swaps the subheader for a "copied" message and fades out the overlay for that row.
 */
package com.bellazo.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.view.TextViewCustomFont;
import com.bellazo.api.client.model.user.album.Album;
import com.bellazo.api.client.model.user.media.Media;

import java.lang.ref.WeakReference;

public class CopyLinksDialogFragment extends DialogFragment implements View.OnFocusChangeListener {

    /**
     * Held weakly because the retained fragment outlives each activity it attaches to. Every use
     * calls get() and skips the work when it returns null.
     */
    private WeakReference<Activity> activityWeakReference;
    private ProgressDialog loadingDialog;

    /**
     * Set only by setActivity, never by onAttach, so setActivity must run before any copy can
     * format its message.
     */
    private String linkCopiedUnformattedString;
    /**
     * The four overlays are looked up only for rows that have a link. Rows that are hidden leave
     * theirs null, but they also get no focus listener, so showCopiedOverlay is never reached with
     * those nulls.
     */
    private View linkOverlayEmail;
    private View linkOverlayDirect;
    private View linkOverlayHtml;
    private View linkOverlayImg;
    private TextViewCustomFont clickToCopyTextView;
    private TextViewCustomFont linkCopiedTextView;
    private Animation fadeOutAnimation;

    /**
     * Null until a setLinkCodes overload runs; onCreateDialog treats null the same as all links
     * empty and hides every row.
     */
    private LinkCodes linkCodes;

    /**
     * Any field a constructor does not set stays null, which onCreateDialog reads as "hide this
     * row".
     */
    private class LinkCodes {
        private String email;
        private String direct;
        private String html;
        private String img;

        /**
         * Email-only form, so the direct, html and img rows are all hidden.
         */
        private LinkCodes(String email) {
            this.email = email;
        }

        private LinkCodes(String email, String direct, String html, String img) {
            this.email = email;
            this.direct = direct;
            this.html = html;
            this.img = img;
        }

        /**
         * An Album yields only email and html, leaving direct and img null. If the album has no
         * linkcodes, all four stay null.
         */
        private LinkCodes(Album album) {
            if (album.getLinkcodes() != null) {
                this.email = album.getLinkcodes().getDetailUrl();
                this.html = album.getLinkcodes().getHtmlInclude();
            }
        }

        /**
         * A Media fills all four fields from its linkcodes, or none of them when getLinkcodes() is
         * null.
         */
        private LinkCodes(Media media) {
            if (media.getLinkcodes() != null) {
                this.email = media.getLinkcodes().getDetailUrl();
                this.direct = media.getLinkcodes().getImageUrl();
                this.html = media.getLinkcodes().getHtmlInclude();
                this.img = media.getLinkcodes().getBbcodeInclude();
            }
        }
    }

    /*------------------------------ Setters ------------------------------*/

    public void setActivity(Activity activity) {
        activityWeakReference = new WeakReference<Activity>(activity);
        // Resolved once here; because the instance is retained, the string survives configuration
        // changes along with linkCodes.
        linkCopiedUnformattedString = activity.getString(R.string.copy_link_copied_message);
    }

    public void setLinkCodes(Album album) {
        this.linkCodes = new LinkCodes(album);
    }

    public void setLinkCodes(Media media) {
        this.linkCodes = new LinkCodes(media);
    }

    public void setLinkCodes(String email) {
        this.linkCodes = new LinkCodes(email);
    }

    public void setLinkCodes(String email, String direct, String html, String img) {
        this.linkCodes = new LinkCodes(email, direct, html, img);
    }

    /*------------------------------ Lifecycle Methods ------------------------------*/

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The retained fragment is re-attached to each new Activity, so refresh the reference here.
        activityWeakReference = new WeakReference<Activity>(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps linkCodes and the format string across a configuration
        // change, since neither is written to a Bundle.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View linkDialogView = getActivity().getLayoutInflater().inflate(R.layout.copy_link_dialog, null);

        TextViewCustomFont emailLinkEditText = (TextViewCustomFont) linkDialogView.findViewById(R.id.copy_link_email_link);
        // Null and "" are treated alike. For example, after setLinkCodes(album) direct and img are
        // null, so those two rows and their titles are set to GONE and only email and html appear.
        if (linkCodes != null && linkCodes.email != null && !linkCodes.email.equals("")) {
            emailLinkEditText.setText(linkCodes.email);
            emailLinkEditText.setOnFocusChangeListener(this);
            // Only a row that has a link gets its overlay and listener, which keeps the switch in
            // onFocusChange from ever reaching a null overlay.
            linkOverlayEmail = linkDialogView.findViewById(R.id.copy_link_email_overlay);
        } else {
            emailLinkEditText.setVisibility(View.GONE);
            linkDialogView.findViewById(R.id.copy_link_title_email_textview).setVisibility(View.GONE);
        }

        TextViewCustomFont directLinkEditText = (TextViewCustomFont) linkDialogView.findViewById(R.id.copy_link_direct_link);
        if (linkCodes != null && linkCodes.direct != null && !linkCodes.direct.equals("")) {
            directLinkEditText.setText(linkCodes.direct);
            directLinkEditText.setOnFocusChangeListener(this);
            linkOverlayDirect = linkDialogView.findViewById(R.id.copy_link_direct_overlay);
        } else {
            directLinkEditText.setVisibility(View.GONE);
            linkDialogView.findViewById(R.id.copy_link_title_direct_textview).setVisibility(View.GONE);
        }

        TextViewCustomFont htmlLinkEditText = (TextViewCustomFont) linkDialogView.findViewById(R.id.copy_link_html_link);
        if (linkCodes != null && linkCodes.html != null && !linkCodes.html.equals("")) {
            htmlLinkEditText.setText(linkCodes.html);
            htmlLinkEditText.setOnFocusChangeListener(this);
            linkOverlayHtml = linkDialogView.findViewById(R.id.copy_link_html_overlay);
        } else {
            htmlLinkEditText.setVisibility(View.GONE);
            linkDialogView.findViewById(R.id.copy_link_title_html_textview).setVisibility(View.GONE);
        }

        TextViewCustomFont imgLinkEditText = (TextViewCustomFont) linkDialogView.findViewById(R.id.copy_link_img_link);
        if (linkCodes != null && linkCodes.img != null && !linkCodes.img.equals("")) {
            imgLinkEditText.setText(linkCodes.img);
            imgLinkEditText.setOnFocusChangeListener(this);
            linkOverlayImg = linkDialogView.findViewById(R.id.copy_link_img_overlay);
        } else {
            imgLinkEditText.setVisibility(View.GONE);
            linkDialogView.findViewById(R.id.copy_link_title_img_textview).setVisibility(View.GONE);
        }

        // initialize the clickToCopy/Copied text views
        clickToCopyTextView = (TextViewCustomFont) linkDialogView.findViewById(R.id.copy_link_subheader);
        // Starts hidden behind clickToCopyTextView in the layout and replaces it after the first
        // copy; nothing here switches them back.
        linkCopiedTextView = (TextViewCustomFont) linkDialogView.findViewById(R.id.copy_link_copied_text);

        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        builder.setView(linkDialogView);

        // Calls the fragment's dismiss rather than closing the dialog directly, so the fragment is
        // removed along with its dialog.
        builder.setPositiveButton(R.string.dialog_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Just close the dialog
                dismiss();
            }
        });

        return builder.create();
    }

    /*------------------------------ Listeners ------------------------------*/

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus copies; losing focus does nothing, so tapping the same field twice in
        // a row copies once until focus moves elsewhere.
        if (hasFocus) {
            if (activityWeakReference.get() != null) {
                // Whitespace around the shown text is trimmed before it goes on the clipboard.
                String link = ((TextView) view).getText().toString().trim();
                ClipboardManager clipBoardManager = (ClipboardManager) activityWeakReference.get().getSystemService(Context.CLIPBOARD_SERVICE);
                clipBoardManager.setText(link);

                // The row's title comes from the view tag, so each link view in the layout needs a
                // tag, or getTag() returns null here.
                String linkTitle = view.getTag().toString();
                // The tag text becomes the argument of the format string loaded in setActivity, so
                // the message names the row that was copied.
                linkCopiedTextView.setText(String.format(linkCopiedUnformattedString, linkTitle));
                clickToCopyTextView.setVisibility(View.GONE);
                linkCopiedTextView.setVisibility(View.VISIBLE);

                // Maps the focused view's id back to its overlay. The four cases cover exactly the
                // four views that may carry this listener.
                switch (view.getId()) {
                    case R.id.copy_link_email_link:
                        showCopiedOverlay(linkOverlayEmail);
                        break;
                    case R.id.copy_link_direct_link:
                        showCopiedOverlay(linkOverlayDirect);
                        break;
                    case R.id.copy_link_html_link:
                        showCopiedOverlay(linkOverlayHtml);
                        break;
                    case R.id.copy_link_img_link:
                        showCopiedOverlay(linkOverlayImg);
                        break;
                }
            }
        }
    }

    private void showLoadingDialog() {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage(activity.getString(R.string.copy_link_fetching_message));
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    private void showCopiedOverlay(final View overlayView) {
        // Made visible before the animation starts so there is something to fade. A repeat copy on
        // the same row restarts from full opacity.
        overlayView.setVisibility(View.VISIBLE);

        // Fades from opaque to transparent over 1000 ms; the accelerate interpolator keeps it
        // mostly visible early and drops it quickly near the end.
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation a) {
            }

            public void onAnimationRepeat(Animation a) {
            }

            public void onAnimationEnd(Animation a) {
                // Needed because an animation without fillAfter leaves the view at its original
                // alpha when it ends. Without this the overlay would pop back fully visible.
                overlayView.setVisibility(View.GONE);
            }
        });

        overlayView.startAnimation(fadeOutAnimation);
    }

}
