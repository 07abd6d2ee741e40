/*
 * Shows a list of ResolveInfo targets, each row with the app's label and icon loaded through the
 * given PackageManager.
 */
package com.bellazo.android.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.android.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareAdapter extends ArrayAdapter<ResolveInfo> {
	WeakReference<Activity> weakActivity = null;
	private PackageManager packageManager;
	public ShareAdapter(PackageManager pm, List<ResolveInfo> list, Activity activity) {
		super(activity, R.layout.share_dialog_row, list);
		packageManager = pm;
		weakActivity = new WeakReference<Activity>(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row only when there is no convertView to reuse.
		if (convertView == null) {
			convertView = newView(parent);
		}
		bindView(position, convertView);
		return convertView;
	}

	private View newView(ViewGroup parent) {
		Activity act = weakActivity.get();
		// Returns null when the activity has been collected.
		if(act == null) {
			return null;
		}
		return(act.getLayoutInflater().inflate(R.layout.share_dialog_row,
				parent, false));
	}

	private void bindView(int position, View row) {

		TextView text = (TextView) row.findViewById(R.id.menu_row_title);

		ImageView icon = (ImageView) row.findViewById(R.id.menu_row_icon);
		String label = getItem(position).loadLabel(packageManager)
				.toString();
		text.setText(label);

		// With no non-localized label, the icon is loaded through the PackageManager; otherwise
		// the icon resource id is set directly.
		if (getItem(position).nonLocalizedLabel == null) {

			icon.setImageDrawable(getItem(position).loadIcon(packageManager));
		} else {
			icon.setImageResource((getItem(position)).icon);

		}
	}
}
