/*
 * Builds and handles the upload settings list, where each item is a string resource id. getView
 * builds one view per id, caches it in viewMap and hands back that cached view on later calls
 * instead of convertView. The checkboxes are not clickable, so every toggle goes through
 * onItemClick, which flips the checkbox and saves the value to SettingsPrefs. onItemClick reaches
 * into viewMap for the cellular-data row, so that row must already have been built by getView. The
 * activity is held weakly, and both methods stop early when it has been collected.
 */
package com.bellazo.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bellazo.android.R;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.api.client.model.user.album.Album;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsUploadMenuAdapter extends ArrayAdapter<Integer> {
	/**
	 * Held weakly so the adapter does not keep the Activity reachable.
	 */
	WeakReference<Activity> activityWeakReference      = null;
	private SettingsPrefs settings        = null;
	/**
	 * Searched to show, and sometimes to choose, the upload folder.
	 */
	private List<Album> albumArrayList    = null;
	
	/**
	 * One view per string id, shared across calls. Because the key is the id and not the position,
	 * a duplicate id in values would make two rows share a single view.
	 */
	Map<Integer,View> viewMap  = new HashMap<Integer, View>();
	
	public SettingsUploadMenuAdapter(Activity act, Integer[] values, SettingsPrefs settings, List<Album> albumList) {
		super(act, 0, values);
		activityWeakReference = new WeakReference<Activity>(act);
		this.settings = settings;
		albumArrayList = albumList;
	}
	

	/**
	 * Only an item whose id is settings_mobile_upload_album is disabled. The mobile-uploads row is
	 * titled with that string, but it is keyed by a different id and so stays enabled.
	 */
	@Override
	public boolean isEnabled(int position) {
		Integer stringResource = getItem(position);
		boolean result = true;
		switch (stringResource) {
			case R.string.settings_mobile_upload_album:
			{
				result = false;
				break;
			}
		}
		return result;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		Integer stringResource = getItem(position);
		View tempView = null;
		
		TextView textView   = null;
		TextView detailView = null;
		CheckBox checkbox   = null;
		
		Activity act = activityWeakReference.get();
		
		// Returns no view when the activity has been collected.
		if(act == null) {
			return null;
		}
		
		// A view cached for this id is refilled in place instead of inflating a new one.
		tempView = viewMap.get(stringResource);
		
		switch (stringResource) {
		case R.string.settings_auto_backup_photos:
		{
			if (tempView == null) {
				tempView = act.getLayoutInflater().inflate(R.layout.settings_list_simple_item, null);
			}
			textView   = (TextView)tempView.findViewById(R.id.textView);
			detailView = (TextView)tempView.findViewById(R.id.detailView);
			checkbox   = (CheckBox)tempView.findViewById(R.id.checkbox);

			textView.setVisibility(View.VISIBLE);
			detailView.setVisibility(View.VISIBLE);
			checkbox.setVisibility(View.VISIBLE);
			
			textView.setText(stringResource);
			detailView.setText(R.string.settings_auto_backup_photos_detail);
			checkbox.setChecked(settings.getAutoBackup());					
			// Not clickable, so a tap reaches the list row and onItemClick, which does the
			// toggling and saving.
			checkbox.setClickable(false);
			break;
		}	
		case R.string.settings_use_cellular_data:
		{
			if (tempView == null) {
				tempView = act.getLayoutInflater().inflate(R.layout.settings_list_simple_item, null);
			}
			textView   = (TextView)tempView.findViewById(R.id.textView);
			detailView = (TextView)tempView.findViewById(R.id.detailView);
			checkbox   = (CheckBox)tempView.findViewById(R.id.checkbox);
			textView.setVisibility(View.VISIBLE);
			detailView.setVisibility(View.VISIBLE);
			// The cellular checkbox is shown only while auto backup is on. INVISIBLE rather than
			// GONE keeps the row's layout steady, and onItemClick reads this visibility to decide
			// whether a tap may toggle the box.
			if(settings.getAutoBackup()) {
				checkbox.setVisibility(View.VISIBLE);
			} else {
				checkbox.setVisibility(View.INVISIBLE);
			}
			
			textView.setText(stringResource);
			detailView.setText(R.string.settings_use_cellular_data_detail);
			// The checked state mirrors getWifiOnly.
			checkbox.setChecked(settings.getWifiOnly());					
			checkbox.setClickable(false);
			break;
		}
		case R.string.settings_location_data:
		{
			if (tempView == null) {
				tempView = act.getLayoutInflater().inflate(R.layout.settings_list_simple_item, null);
			}
			textView   = (TextView)tempView.findViewById(R.id.textView);
			detailView = (TextView)tempView.findViewById(R.id.detailView);
			checkbox   = (CheckBox)tempView.findViewById(R.id.checkbox);
			textView.setVisibility(View.VISIBLE);
			detailView.setVisibility(View.VISIBLE);
			checkbox.setVisibility(View.VISIBLE);
			
			textView.setText(stringResource);
			detailView.setText(R.string.settings_location_data_detail);
			checkbox.setChecked(settings.getUploadLocationData());					
			checkbox.setClickable(false);
			break;
		}
		case R.string.settings_share_gifs:
		{
			if (tempView == null) {
				tempView = act.getLayoutInflater().inflate(R.layout.settings_list_simple_item, null);
			}
			textView   = (TextView)tempView.findViewById(R.id.textView);
			detailView = (TextView)tempView.findViewById(R.id.detailView);
			checkbox   = (CheckBox)tempView.findViewById(R.id.checkbox);
			textView.setVisibility(View.VISIBLE);
			detailView.setVisibility(View.VISIBLE);
			checkbox.setVisibility(View.VISIBLE);
			
			textView.setText(stringResource);
			detailView.setText(R.string.settings_share_gifs_detail);
			checkbox.setChecked(settings.getShareCreatedGifs());
			checkbox.setClickable(false);
			break;
		}
		case R.string.settings_keep_photos_organized:
		{
			if (tempView == null) {
				tempView = act.getLayoutInflater().inflate(R.layout.settings_list_simple_item, null);
			}
			textView   = (TextView)tempView.findViewById(R.id.textView);
			detailView = (TextView)tempView.findViewById(R.id.detailView);
			checkbox   = (CheckBox)tempView.findViewById(R.id.checkbox);
			textView.setVisibility(View.VISIBLE);
			detailView.setVisibility(View.VISIBLE);
			checkbox.setVisibility(View.VISIBLE);
			
			textView.setText(stringResource);
			detailView.setText(R.string.settings_keep_photos_organized_detail);
			checkbox.setChecked(settings.getKeepPhotosOrganized());					
			checkbox.setClickable(false);
			break;
		}
		case R.string.settings_library_mobile_uploads:
		{
			if (tempView == null) {
				tempView = act.getLayoutInflater().inflate(R.layout.settings_list_simple_item, null);
			}
			textView   = (TextView)tempView.findViewById(R.id.textView);
			detailView = (TextView)tempView.findViewById(R.id.detailView);
			
			checkbox   = (CheckBox)tempView.findViewById(R.id.checkbox);
			checkbox.setVisibility(View.GONE);

			// Stays empty when no album matches the stored folder id.
			String albumLocation ="";
			// While the stored folder id is -1, the first album named "Mobile Uploads" is chosen
			// and saved as the folder. Otherwise the album whose id equals the stored id supplies
			// the text: its title when it has a non-empty name and a parent id, and the root album
			// title otherwise.
			for(int i = 0; i < albumArrayList.size(); i++) {							
				if (settings.getUploadFolderId() == -1 && albumArrayList.get(i).getName() != null &&
						albumArrayList.get(i).getName().equals("Mobile Uploads")) {
					albumLocation = albumArrayList.get(i).getName();
					settings.setUploadFolderId(albumArrayList.get(i).getId(), act);
					break;
				}
				
				if (albumArrayList.get(i).getId().longValue() == settings.getUploadFolderId()) {
					if (albumArrayList.get(i).getName()  != null && !albumArrayList.get(i).getName().equals("") && albumArrayList.get(i).getParentId() != null) {
						albumLocation = albumArrayList.get(i).getTitle(); 
					} else {
						albumLocation = act.getString(R.string.library_root_album_title);
					}
					break;
				}
			}

			// The title comes from settings_mobile_upload_album, not from the item id.
			textView.setText(R.string.settings_mobile_upload_album);
			detailView.setText(albumLocation);
			break;
		}
		
		default:
		{
			if (tempView == null) {
				tempView = act.getLayoutInflater().inflate(R.layout.settings_list_simple_item, null);
			}
			textView   = (TextView)tempView.findViewById(R.id.textView);
			detailView = (TextView)tempView.findViewById(R.id.detailView);
			checkbox   = (CheckBox)tempView.findViewById(R.id.checkbox);
			detailView.setVisibility(View.GONE);
			checkbox.setVisibility(View.GONE);
			textView.setText(stringResource);
			
			break;
		}
		}
		if (tempView != null) {
			// Caching the view lets the next getView call, and onItemClick, find the same
			// instance.
			viewMap.put(stringResource, tempView);
		}
		return tempView;
	}
	
	/**
	 * Toggles the setting of the clicked row by flipping its checkbox first and then saving the
	 * new state, so the saved value matches what is shown. The view passed in must be the row that
	 * getView built for pos.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Integer stringResource = getItem(pos);
		CheckBox checkbox      = null;
		
		Activity act = activityWeakReference.get();
		
		if(act == null) {
			return;
		}
		
		switch (stringResource) {
		case R.string.settings_auto_backup_photos:
		{
			checkbox   = (CheckBox)view.findViewById(R.id.checkbox);
			checkbox.setChecked(!checkbox.isChecked());
			settings.setAutoBackup(checkbox.isChecked(), act.getApplicationContext(), false);
			// Each toggle also clears the dismissed flag, whichever way auto backup goes.
			settings.setAutoBackupDismissed(false);

			// Shows or hides the cellular checkbox to match auto backup. This needs the cellular
			// row to be in viewMap already; otherwise get returns null.
			if (checkbox.isChecked()) {
				CheckBox cellularBoxCheckbox = (CheckBox)viewMap.get(R.string.settings_use_cellular_data).findViewById(R.id.checkbox);
				cellularBoxCheckbox.setVisibility(View.VISIBLE);
			} else {
				CheckBox cellularBoxCheckbox = (CheckBox)viewMap.get(R.string.settings_use_cellular_data).findViewById(R.id.checkbox);
				cellularBoxCheckbox.setVisibility(View.INVISIBLE);
			}
			break;
		}
		case R.string.settings_use_cellular_data:
		{
			checkbox   = (CheckBox)view.findViewById(R.id.checkbox);
			if(checkbox.getVisibility() == View.VISIBLE) { //If Auto-back up is set - toggle value, otherwise don't toggle
				checkbox.setChecked(!checkbox.isChecked());
				settings.setWifiOnly(act, checkbox.isChecked());
			}
			break;
		}
		case R.string.settings_location_data:
		{
			checkbox = (CheckBox)view.findViewById(R.id.checkbox);
			checkbox.setChecked(!checkbox.isChecked());
			settings.setUploadLocationData(checkbox.isChecked());
			break;
		}
		case R.string.settings_share_gifs:
		{
			checkbox = (CheckBox)view.findViewById(R.id.checkbox);
			checkbox.setChecked(!checkbox.isChecked());
			settings.setShareCreatedGifs(checkbox.isChecked());
			break;
		}
		case R.string.settings_keep_photos_organized:
		{
			checkbox   = (CheckBox)view.findViewById(R.id.checkbox);
			checkbox.setChecked(!checkbox.isChecked());
			settings.setKeepPhotosOrganized(this.getContext(),checkbox.isChecked());
			if (checkbox.isChecked()) {
				// The folder id is first set to 0, then replaced by the first album titled "Mobile
				// Uploads" if one exists, so with no such album the id stays 0. Unchecking leaves
				// the folder id as it was.
				settings.setUploadFolderId(0, act);
				for(int i = 0; i < albumArrayList.size(); i++) { 
				    if(albumArrayList.get(i).getTitle() != null && (albumArrayList.get(i).getTitle().compareTo("Mobile Uploads") == 0)) {
					    settings.setUploadFolderId(albumArrayList.get(i).getId(), act);
					    break;
				    }
				}
			} 
			break;
		}
		}
    }
}
