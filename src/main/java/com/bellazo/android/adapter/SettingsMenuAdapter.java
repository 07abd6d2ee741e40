/*
 * Builds the rows of a settings list whose items are string resource ids: each id picks a layout
 * and how that layout is filled, and isEnabled marks the section headers as not enabled. Click
 * handlers for the storage, ad-free, help and legal rows come in through setters and are attached
 * only when a row is built, so rows built before a setter runs keep a null listener. The Facebook
 * row writes straight to SettingsPrefs. The account row reads the signed-in user from
 * PbApplication to show the name, storage use and avatar.
 */
package com.bellazo.android.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellazo.android.PbApplication;
import com.bellazo.android.R;
import com.bellazo.android.fragment.UserAvatarStorageFragment;
import com.bellazo.android.util.SettingsPrefs;
import com.bellazo.api.client.model.user.User;

public class SettingsMenuAdapter extends ArrayAdapter<Integer>{
	private LayoutInflater inflater         = null;
	private PbApplication application       = null;
	/**
	 * Kept in a field rather than a local so that the posted Runnable can still read it after
	 * getView has returned.
	 */
	private int userStoragePercent;
	private SettingsPrefs settings           = null;
	

	private OnClickListener storageButtonListener = null;
	private OnClickListener goAdFreeButtonListener = null;
	private OnClickListener helpButtonListener = null;
	private OnClickListener legalButtonListener = null;
	/**
	 * Holds the progress bar of the account row built most recently; the posted Runnable updates
	 * whichever bar this field holds when it runs.
	 */
	private ProgressBar storageProgressBar = null;
	
	/**
	 * Resource 0 is passed because getView inflates its own layouts and never uses ArrayAdapter's
	 * default row.
	 */
	public SettingsMenuAdapter(Context context, PbApplication application, Integer[] values, SettingsPrefs settings) {
		super(context, 0, values);
		this.application = application;
		inflater = LayoutInflater.from(context);
	    this.settings = settings;
	}
	
	public void setStorageButtonListener(OnClickListener storageButtonListener) {
		this.storageButtonListener = storageButtonListener;
	}
	
	public void setGoAdFreeButtonListener(OnClickListener goAdFreeButtonListener) {
		this.goAdFreeButtonListener = goAdFreeButtonListener;
	}
	
	public void setHelpButtonListener(OnClickListener helpButtonListener) {
		this.helpButtonListener = helpButtonListener;
	}
	
	public void setLegalButtonListener(OnClickListener legalButtonListener) {
		this.legalButtonListener = legalButtonListener;
	}
	
	/**
	 * Header ids return false, so the list does not treat those rows as enabled items. This set
	 * must stay in step with the header case in getView. A null item would throw here when the
	 * switch unboxes it.
	 */
	@Override
	public boolean isEnabled(int position) {
		Integer stringResource = getItem(position);
		boolean result = true;
		switch (stringResource) {
		case R.string.settings_accounts_header:
		case R.string.settings_photo_bucket_account_header:
		case R.string.settings_preferences_header:
		case R.string.settings_about_header:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Picks a layout by the item's string id and inflates a fresh view on every call, leaving
	 * convertView unused. Listeners and checkbox states are therefore set anew each time a row is
	 * built.
	 */
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		Context context = parent.getContext();
		Integer stringResource = getItem(position);

		View view;
		
		switch (stringResource) {
		case R.string.settings_photo_bucket_account_header:
		case R.string.settings_accounts_header:
		case R.string.settings_preferences_header:
		case R.string.settings_about_header:
		{
			view = inflater.inflate(R.layout.settings_list_header, parent, false);
			TextView textView = (TextView)view.findViewById(R.id.textView);
		    textView.setText(stringResource);
	     	break;
		}
		case R.string.settings_auto_backup:
		{
			view = inflater.inflate(R.layout.settings_list_simple_item, parent, false);
			TextView textView   = (TextView)view.findViewById(R.id.textView);
			TextView detailView = (TextView)view.findViewById(R.id.detailView);
			CheckBox checkbox   = (CheckBox)view.findViewById(R.id.checkbox);
			// The simple item layout is shared by several rows; hiding the detail text and the
			// checkbox leaves only the title.
			detailView.setVisibility(View.GONE);
			checkbox.setVisibility(View.GONE);
			textView.setText(stringResource);

			break;
		}
		case R.string.settings_facebook:
		{
			view = inflater.inflate(R.layout.settings_list_simple_item, parent, false);
			TextView textView   = (TextView)view.findViewById(R.id.textView);
			TextView detailView = (TextView)view.findViewById(R.id.detailView);
			CheckBox checkbox   = (CheckBox)view.findViewById(R.id.checkbox);
			detailView.setVisibility(View.GONE);
			checkbox.setVisibility(View.VISIBLE);
			textView.setText(stringResource);
			// The checkbox starts from the saved flag, and each click saves the new checked state
			// at once; the row itself gets no listener.
			checkbox.setChecked(settings.getFacebook());
			checkbox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// User clicked checkbox
					settings.setFacebook(((CheckBox)v).isChecked());					
				}
			});
			break;
		}
		case R.string.settings_legal_and_privacy: {
			view = inflater.inflate(R.layout.settings_list_simple_item, parent, false);
			TextView textView   = (TextView)view.findViewById(R.id.textView);
			TextView detailView = (TextView)view.findViewById(R.id.detailView);
			CheckBox checkbox   = (CheckBox)view.findViewById(R.id.checkbox);
			detailView.setVisibility(View.GONE);
			checkbox.setVisibility(View.GONE);
			textView.setText(stringResource);
			
			// Attaches whatever the setter stored before this row was built, which may still be
			// null.
			view.setOnClickListener(legalButtonListener);
			break;
		}
		case R.string.settings_get_more_storage: {
			view = inflater.inflate(R.layout.settings_list_more_storage_ad_free_item, parent, false);
			TextView textView   = (TextView)view.findViewById(R.id.textView);
			view.setOnClickListener(storageButtonListener);
			textView.setText(stringResource);
			break;
		}
		case R.string.settings_go_ad_free: {
			view = inflater.inflate(R.layout.settings_list_more_storage_ad_free_item, parent, false);
			TextView textView   = (TextView)view.findViewById(R.id.textView);
			view.setOnClickListener(goAdFreeButtonListener);
			textView.setText(stringResource);
			break;
		}
		case R.string.settings_help_send_feedback: {
			view = inflater.inflate(R.layout.settings_list_simple_item, parent, false);
			TextView textView   = (TextView)view.findViewById(R.id.textView);
			TextView detailView = (TextView)view.findViewById(R.id.detailView);
			CheckBox checkbox   = (CheckBox)view.findViewById(R.id.checkbox);
			detailView.setVisibility(View.GONE);
			checkbox.setVisibility(View.GONE);
			textView.setText(stringResource);
			
			view.setOnClickListener(helpButtonListener);
			break;
		}
		case R.string.settings_photo_bucket_account_detail:
		{
			view = inflater.inflate(R.layout.user_info_subsection, parent, false);
			// Clears the footer background that the shared user-info layout brings with it.
			view.findViewById(R.id.menu_footer).setBackgroundDrawable(null);
			TextView usernameTextView     = (TextView)view.findViewById(R.id.user_info_username);
			TextView storageUsageTextView =  (TextView)view.findViewById(R.id.user_info_storage_text);
			storageProgressBar	        =  (ProgressBar)view.findViewById(R.id.user_info_storage_progressbar);
			ImageView userAvatarImageView =  (ImageView)view.findViewById(R.id.user_info_avatar_image);
			
			String storageUsageString  = context.getString(R.string.user_info_storage_usage);
			User user = application.getSignedInUser();
			// With no signed-in user the row keeps the layout's default contents.
			if(user != null) {
				StringBuilder userNameBuffer = new StringBuilder();
				// The name is the first and last names joined by a space, for example "Ann Lee".
				// With only a first name the text keeps a trailing space, and with neither name
				// the user id is shown instead.
				if (((user.getFirstName() != null && !user.getFirstName().equals("")) | 
						(user.getLastName() != null && !user.getLastName().equals("")))) {
					if(user.getFirstName() != null && !user.getFirstName().equals("")) {
						userNameBuffer.append(user.getFirstName()).append(" ");
					}
					if(user.getLastName() != null && !user.getLastName().equals("")) {
						userNameBuffer.append(user.getLastName());
					}
				} else {
					userNameBuffer.append(user.getId());	
				}
				usernameTextView.setText(userNameBuffer.toString());
				usernameTextView.setTextColor(context.getResources().getColor(R.color.settings_item_text));
				final long maxStorage = user.getAccount().getMaxStorage();
				// A zero maximum hides both the text and the bar, which also keeps the percentage
				// below from dividing by zero.
				if (maxStorage == 0) {
					storageUsageTextView.setVisibility(View.GONE);
					storageProgressBar.setVisibility(View.GONE);					
				} else {
					// Integer math truncates the result: a current value of 45 and a maximum of 60
					// give 4500 / 60 = 75.
					userStoragePercent = (int)((user.getAccount().getCurStorage() * 100) / maxStorage);
					// The division is done on the long before the result is widened to float, so
					// 2,500,000,000 becomes 2 and the fraction is dropped.
					float userMaxStorage = maxStorage / 1000000000;
					// The format string receives the percent, a literal "%" and the formatted
					// maximum as three separate arguments.
					storageUsageTextView.setText(String.format(storageUsageString, userStoragePercent, "%", UserAvatarStorageFragment.STORAGE_NUM_FORMAT.format(userMaxStorage)));
					storageUsageTextView.setTextColor(context.getResources().getColor(R.color.settings_item_text));
									
					// A Handler created here uses the calling thread's looper, so the progress is
					// applied after this getView call has finished rather than during it.
					Handler progressBarHandler = new Handler();
					progressBarHandler.post(new Runnable() {
						public void run() {
							storageProgressBar.setProgress(userStoragePercent);
						}
					});

					// The percentage picks the drawable: 75 gets the normal one, 90 the warning
					// one and 96 the alert one.
					if (userStoragePercent <= 80) {
						storageProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_custom_normal));
					} else if (userStoragePercent <= 95) {
						storageProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_custom_warning));
					} else {
						storageProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_custom_alert));
					}
				}
				userAvatarImageView.setImageBitmap(application.getCroppedAvatarBitmap());
			}
			break;
		}
		case R.string.settings_version_text:
		{
			// This fallback text is shown if the package lookup throws.
			String versionName = "Exeception";
			try {
				versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	        } catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			view = inflater.inflate(R.layout.settings_list_version_item, parent, false);
			TextView textView   = (TextView)view.findViewById(R.id.textView);
			// Shows the version label, a space, then the version name.
			textView.setText(context.getString(R.string.settings_version_text)+" "+versionName);
			break;
		}
		// Any id without its own case becomes a plain title row.
		default:
		{
			view = inflater.inflate(R.layout.settings_list_simple_item, parent, false);
			TextView textView   = (TextView)view.findViewById(R.id.textView);
			TextView detailView = (TextView)view.findViewById(R.id.detailView);
			CheckBox checkbox   = (CheckBox)view.findViewById(R.id.checkbox);
			detailView.setVisibility(View.GONE);
			checkbox.setVisibility(View.GONE);
			textView.setText(stringResource);
			break;
		}
		}
		return view;
	}

}
