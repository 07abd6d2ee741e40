/*
 * Shows a retained dialog with two checkboxes and a save button. Saving writes both checkbox
 * states to SettingsPrefs, dismisses the dialog, and then notifies the optional OnSaveListener.
 * The listener can only be supplied through a constructor. The no-argument form leaves it null,
 * which the save path checks before calling it.
 */
package com.bellazo.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.bellazo.android.R;
import com.bellazo.android.util.SettingsPrefs;

public class GifMakerSettingsDialogFragment extends DialogFragment {

    Logger logger = LoggerFactory.getLogger(GifMakerSettingsDialogFragment.class);

    private OnSaveListener onSaveListener;

    private CheckBox albumPublicCheckbox;
    private CheckBox shareCheckbox;

    public static interface OnSaveListener {
        public void onSave();
    }

    /**
     * The only way to set onSaveListener; there is no setter.
     */
    public GifMakerSettingsDialogFragment(OnSaveListener onSaveListener) {
    	this.onSaveListener = onSaveListener;
    }

    /**
     * Leaves onSaveListener null, so saving still writes the settings but notifies no one.
     */
    public GifMakerSettingsDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
    	// Clearing the dismiss listener on a retained dialog keeps the dismissal during view
    	// teardown from reaching the fragment's own dismiss handling, so the fragment survives a
    	// configuration change.
    	if (getDialog() != null && getRetainInstance()) {
    		getDialog().setOnDismissListener(null);
        }

		super.onDestroyView();
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflate the XML layout
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View settingsRootView = inflater.inflate(R.layout.gif_maker_settings_dialog, null);

        albumPublicCheckbox = (CheckBox) settingsRootView.findViewById(R.id.gif_maker_settings_album_public_checkbox);
        shareCheckbox = (CheckBox) settingsRootView.findViewById(R.id.gif_maker_settings_share_checkbox);

        settingsRootView.findViewById(R.id.gif_maker_settings_dialog_save_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processSaveSettings();
			}
		});

        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		return builder.setTitle(null)
		               .setView(settingsRootView)
		               .setCancelable(false)
		               .create();
    }

	private void processSaveSettings() {
		// The guard skips building the concatenated message when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug("Save settings, album public = " + albumPublicCheckbox.isChecked() + ", share = " + shareCheckbox.isChecked());
		}

        // Both preferences are written before the dialog closes and before onSave runs, so a
        // listener reading SettingsPrefs already sees the new values.
        SettingsPrefs settingsPrefs = SettingsPrefs.getInstance(getActivity());
        settingsPrefs.setCreatedGifsUploadAlbumPublic(albumPublicCheckbox.isChecked());
        settingsPrefs.setShareCreatedGifs(shareCheckbox.isChecked());

        getDialog().dismiss();

        // Null when the no-argument constructor was used.
        if (onSaveListener != null) {
        	onSaveListener.onSave();
        }
	}
}
