/*
 * Shows an intro dialog that plays an animated GIF from the app's assets and offers to open the
 * GIF camera or to decline. A static first-frame image stands in until the web view reports the
 * GIF loaded, and then the two views swap visibility. The try button dismisses the dialog and
 * launches GifMakerCameraActivity. The cancel button dismisses it and bumps a dismiss counter in
 * SettingsPrefs, so only declining is counted.
 */
package com.bellazo.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.bellazo.android.R;
import com.bellazo.android.activity.GifMakerCameraActivity;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.android.view.GifWebView;

public class GifMakerIntroDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogRootView = getActivity().getLayoutInflater().inflate(R.layout.gif_maker_intro_dialog, null);

        final GifWebView gifWebView = (GifWebView) dialogRootView.findViewById(R.id.gif_maker_intro_dialog_gif);
        final ImageView firstFrameImage = (ImageView) dialogRootView.findViewById(R.id.gif_maker_intro_dialog_image);

        gifWebView.loadGifFromAsset("gif_intro.gif", new GifWebView.GifWebViewListener() {
            @Override
        	public void onFinishedLoading() {
        		// The swap waits for the load callback so the first-frame image stays on screen
        		// instead of an empty web view while the asset loads.
        		gifWebView.setVisibility(View.VISIBLE);
        		firstFrameImage.setVisibility(View.GONE);
            }});

        dialogRootView.findViewById(R.id.gif_maker_intro_dialog_try_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss the dialog
                GifMakerIntroDialogFragment.this.getDialog().dismiss();

                // start the gif maker
				Intent gifCaptureIntent = new Intent(getActivity(), GifMakerCameraActivity.class);
				// Dismissal happens before the launch, so the dialog is already closing when the
				// camera activity opens.
				getActivity().startActivity(gifCaptureIntent);
            }
        });

        dialogRootView.findViewById(R.id.gif_maker_intro_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss the dialog
                GifMakerIntroDialogFragment.this.getDialog().dismiss();
                // Uses the Application as the context for SettingsPrefs. The try button never
                // reaches this counter.
                SettingsPrefs.getInstance(GifMakerIntroDialogFragment.this.getActivity().getApplication())
                            .incrementGIFMakerIntroDialogDismissCount();
            }
        });

        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// The dialog has no title or buttons of its own; the two actions are the buttons inside
		// the inflated layout.
		return builder.setTitle(null)
		               .setView(dialogRootView)
		               .setCancelable(false)
		               .create();
    }
}
