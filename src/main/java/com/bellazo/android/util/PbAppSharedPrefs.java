package com.bellazo.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

/**
 * Singleton over one private preferences file. Commits are synchronous.
 */
public class PbAppSharedPrefs
{
	Logger logger = LoggerFactory.getLogger(PbAppSharedPrefs.class);
	
	private static final String SHARED_PREFS = "com.bellazo.android.APP_SHARED_PREFS";

	private static final String SHARED_PREFS_USER_ID = "USER_ID"; // string - a photobucket UserId
	private static final String SHARED_PREFS_USER_AVATAR_URL = "USER_AVATAR_URL"; // string - a url to a user's avatar
	private static final String SHARED_PREFS_USER_AVATAR_LOCAL = "USER_AVATAR_LOCAL"; // Uri - a local Uri to the user's avatar
	private static final String SHARED_PREFS_FIRST_RUN_MIGRATE_UPGRADED = "FirstRunMigrateUpgraded"; // boolean
	private static final String SHARED_PREFS_FIRST_RUN_HOME_HELP = "FirstRunHomeHelp"; // boolean

	private static PbAppSharedPrefs instance = null;
	/**
	 * Static and set only by the first constructed instance.
	 */
	private static SharedPreferences sharedPreferences = null;

	private PbAppSharedPrefs()
	{
	}

	private PbAppSharedPrefs(Context context)
	{
		sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call's context is used; later contexts are ignored.
	 */
	public static PbAppSharedPrefs getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new PbAppSharedPrefs(context);
		}
		return instance;
	}

	/**
	 * Get the Photobucket user id string
	 * 
	 * @return String
	 */
	public String getUserId()
	{
		// A missing key and a stored empty string both come back as null.
		String userId = null;

		if (!sharedPreferences.getString(SHARED_PREFS_USER_ID, "").equals(""))
		{
			synchronized (sharedPreferences)
			{
				userId = sharedPreferences.getString(SHARED_PREFS_USER_ID, "");
			}
		}
		return userId;
	}

	/**
	 * Set the user id string in preferences
	 * 
	 * @param userId
	 */
	public void setUserId(String userId)
	{
		synchronized (sharedPreferences)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(SHARED_PREFS_USER_ID, userId);
			editor.commit();
		}
	}

	/**
	 * Get the cached Photobucket user avatar url string
	 * 
	 * @return String
	 */
	public String getUserAvatarUrl()
	{
		// A missing key and a stored empty string both come back as null.
		String result = null;

		if (!sharedPreferences.getString(SHARED_PREFS_USER_AVATAR_URL, "").equals(""))
		{
			synchronized (sharedPreferences)
			{
				result = sharedPreferences.getString(SHARED_PREFS_USER_AVATAR_URL, "");
			}
		}
		return result;
	}

	/**
	 * Set the user avatar url string in preferences
	 * 
	 * @param avatarUrl
	 */
	public void setUserAvatarUrl(String avatarUrl)
	{
		synchronized (sharedPreferences)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(SHARED_PREFS_USER_AVATAR_URL, avatarUrl);
			editor.commit();
		}
	}

	/**
	 * Get the cached Photobucket user avatar Uri
	 * 
	 * @return Uri
	 */
	public android.net.Uri getUserAvatarCroppedUri()
	{
		// Stored as the Uri's string form; returns null when absent or empty.
		android.net.Uri result = null;

		if (!sharedPreferences.getString(SHARED_PREFS_USER_AVATAR_LOCAL, "").equals(""))
		{
			synchronized (sharedPreferences)
			{
				result = Uri.parse(sharedPreferences.getString(SHARED_PREFS_USER_AVATAR_LOCAL, ""));
			}
		}
		return result;
	}

	/**
	 * Set the user avatar Uri in preferences
	 * 
	 * @param croppedUri
	 */
	public void setUserAvatarCroppedUri(android.net.Uri croppedUri)
	{
		synchronized (sharedPreferences)
		{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// A null Uri removes the key, so the getter returns null afterwards.
			if (croppedUri != null)
			{
				editor.putString(SHARED_PREFS_USER_AVATAR_LOCAL, croppedUri.toString());
			}
			else
			{
				editor.remove(SHARED_PREFS_USER_AVATAR_LOCAL);
			}
			editor.commit();
		}
	}

	/**
	 * Clear out all user-specific info from shared prefs
	 * 
	 */
	public void clearUserInfo()
	{
		synchronized (sharedPreferences)
		{
			// All three user keys go in one commit; the first-run flags are kept.
			SharedPreferences.Editor editor = sharedPreferences.edit();

			editor.remove(SHARED_PREFS_USER_ID);
			editor.remove(SHARED_PREFS_USER_AVATAR_URL);
			editor.remove(SHARED_PREFS_USER_AVATAR_LOCAL);

			editor.commit();
		}
	}

	/**
	 * Get the cached Photobucket FirstRunHomeHelp bool
	 * 
	 * @return boolean
	 */
	public boolean getFirstRunHomeHelp()
	{
		// Defaults to true until explicitly set.
		return sharedPreferences.getBoolean(SHARED_PREFS_FIRST_RUN_HOME_HELP, true);
	}

	/**
	 * Set the FirstRunHomeHelp bool in preferences
	 * 
	 * @param value
	 */
	public void setFirstRunHomeHelp(boolean value)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHARED_PREFS_FIRST_RUN_HOME_HELP, value);
		editor.commit();
	}

	/**
	 * Get the cached Photobucket FirstRunMigrateUpgraded bool
	 * 
	 * @return boolean
	 */
	public boolean getFirstRunMigrateUpgraded()
	{
		// Defaults to true until explicitly set.
		return sharedPreferences.getBoolean(SHARED_PREFS_FIRST_RUN_MIGRATE_UPGRADED, true);
	}

	/**
	 * Set the FirstRunMigrateUpgraded bool in preferences
	 * 
	 * @param result
	 */
	public void setSharedPrefsFirstRunMigrateUpgraded(boolean result)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(SHARED_PREFS_FIRST_RUN_MIGRATE_UPGRADED, result);
		editor.commit();
	}
}
