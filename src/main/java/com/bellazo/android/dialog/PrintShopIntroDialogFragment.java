/*
 * Shows an intro dialog built from a custom layout with two buttons. The try button closes the
 * dialog and starts the ad-bearing fragment activity, passing in extras which fragment to show and
 * a tracking event. The cancel button only closes the dialog.
 */
package com.bellazo.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.View;

import com.bellazo.android.R;
import com.bellazo.android.activity.PbFragmentActivityWithAd;

public class PrintShopIntroDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// inflate dialog layout
		View view = getActivity().getLayoutInflater().inflate(R.layout.print_shop_intro_dialog, null);		
		
		//	set listener for "try" button
		view.findViewById(R.id.print_shop_intro_dialog_try_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();

				Intent intent = new Intent(getActivity(), PbFragmentActivityWithAd.class);
				
				PbFragmentActivityWithAd.PbNonRootFragmentsWithAds displayFrg = PbFragmentActivityWithAd.PbNonRootFragmentsWithAds.PrintShopFragment;
				
				Bundle b = new Bundle();
				// The fragment is sent as its enum ordinal, an int tied to the order in which the
				// constants are declared.
				b.putInt("PbFragmentActivityWithAd.fragment_to_display", displayFrg.ordinal());
				b.putString("com.bellazo.android.fragment.INTENT_KEY_TRACKING_EVENT", "ux_prompts");
				intent.putExtras(b);
				
				
				startActivity(intent);
			}
		});

		//	set listener for "Cancel" button
		view.findViewById(R.id.print_shop_intro_dialog_cancel).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				getDialog().dismiss();
			}
		});

		//	show custom dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());	
		// A null title leaves the inflated layout as the dialog's only content.
		return builder.setTitle(null)
				.setView(view)
				.setCancelable(false)
				.create();
	}
}
