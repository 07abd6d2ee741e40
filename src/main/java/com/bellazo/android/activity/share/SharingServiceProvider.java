package com.bellazo.android.activity.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bellazo.android.PbApp;
import com.bellazo.android.api.ApiService;
import com.bellazo.api.service.ShareConnectionDeleteStrategy;
import com.bellazo.api.service.UserShareConnectionsStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.model.ShareConnection;
import com.bellazo.api.service.model.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The <code>SharingServiceProvider</code> manages determining which third
 * party sharing services the current user has authorized.  There should be
 * only instance of a given <code>SharingServiceProvider</code> per user.
 * 
 */
public class SharingServiceProvider {

	/**
	 * Logging tag.
	 */
	private static final String TAG = "SharingServiceProvider";
	
	/**
	 * Singleton instance for the current user.
	 */
	private static WeakReference<SharingServiceProvider> instance;
	
	/**
	 * Timestamp of last successful update.
	 */
	private static long lastUpdated = 0;
	
	/**
	 * Gets the instance of this service provider for the given application
	 * context and user.
	 * 
	 * @param context the application context
	 * @param user the current user
	 * 
	 * @return the singleton instance associated with the user and application
	 */
	public static SharingServiceProvider getInstance(Context context, User user) {
		// Only one provider is kept at a time. A request for another user replaces it, and since
		// the reference is weak, a provider no caller holds can be collected and is rebuilt on the
		// next call.
		SharingServiceProvider retval = null;
		if (instance == null) {
			synchronized (SharingServiceProvider.class) {
				// Checked again under the class lock because another thread may have set the
				// instance after the first check.
				if (instance == null) {
					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG, "Creating SharingServiceProvider for "
								+ user.getUsername());
					}
					retval = new SharingServiceProvider(context, user);
					instance = new WeakReference<SharingServiceProvider>(retval);
				}
				else {
					retval = getOrCreateProvider(context, user);
				}
			}
		}
		else {
			retval = instance.get();
			// A cleared reference or a different user both need a new provider. The swap happens
			// under the class lock so two callers do not each install their own.
			if (retval == null || ! retval.getUser().isSameUser(user)) {
				synchronized (SharingServiceProvider.class) {
					retval = getOrCreateProvider(context, user);
				}
			}
		}
	    return retval;
	}
	
	/**
	 * Gets the last time the provider was updated.
	 * @return the timestamp of the last update
	 */
	public static long getLastUpdated() {
        // Static, so shared by every provider. Stays 0 until the first refresh or delete writes
        // preferences.
        return lastUpdated;
    }
	
	/**
	 * Get the provider for the given user or creates a new one.  Assumes 
	 * the calling context is in synchronized block.
	 * 
	 * @param context the application context
	 * @param user the user
	 * 
	 * @return return the provider for the user.
	 */
	private static SharingServiceProvider getOrCreateProvider(Context context,
			User user) {
		SharingServiceProvider retval;
		// Callers must hold the class lock, and the instance must already be non-null here.
		retval = instance.get();
		if (retval == null || ! retval.getUser().isSameUser(user)) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "Creating SharingServiceProvider for "
						+ user.getUsername());
			}
			retval = new SharingServiceProvider(context, user);
			instance = new WeakReference<SharingServiceProvider>(retval);
		}
		return retval;
	}
	
	/**
	 * The context used to access shared preferences.
	 */
	private Context applicationContext;
	
	/**
	 * The user whose services we are managing.
	 */
	private User user;
	
	/**
	 * The lock used to synchronize access to preferences.
	 */
	private ReadWriteLock preferenceLock = new ReentrantReadWriteLock();
	
	/**
	 * Constructs and initializes the service provider for the given
	 * application and user.
	 * 
	 * @param context the application context
	 * @param user the user
	 */
	private SharingServiceProvider(Context context, User user) {
		this.applicationContext = context;
		this.user = user;
	}
	
	/**
	 * Gets the user for whom this provider is valid.
	 * 
	 * @return the user
	 */
	public User getUser() {
		return user;
	}
	
	/**
	 * Gets the list of currently configured services.
	 * 
	 * @return the list of services configured by the user
	 */
	public Collection<SharingService> getConfiguredServices() {
		Collection<SharingService> retval;
		// If the app's current user has changed, an empty immutable list is returned instead of
		// reading preferences that may now belong to someone else.
		if (isUserCurrent()) {
			SharingService[] services = SharingService.ALL;
			retval = new ArrayList<SharingService>();
			preferenceLock.readLock().lock();
			try {
				SharedPreferences prefs =
					PreferenceManager.getDefaultSharedPreferences(
							applicationContext);
				// Every service in ALL has its in-memory account name reset from preferences, to
				// null when none is stored. Only services with a stored name count as configured.
				for (SharingService service : services) {
					String name = prefs.getString(
							service.getAccountNameKey(), null);
					service.setAccountName(name);
					if (name != null) {
						retval.add(service);
					}
				}
			}
			finally {
				preferenceLock.readLock().unlock();
			}
		}
		else {
			retval = Collections.emptyList();
		}
	    return retval;
	}
	
	/**
	 * Refreshes the user's configured services.  This method blocks until
	 * the refresh completes.
	 * 
	 * This should be called off the main UI thread.
	 */
	public void refresh() {
		Runnable r = new RefreshTask();
		// Runs on the calling thread, including the network call.
		r.run();
	}
	
	/**
	 * Asynchronously refreshes the user's configured services on a new
	 * thread.  The successful completion of this method does <b>not</b> mean
	 * the services have been updated.  This method returns immediately.
	 */
	public void refreshAsync() {
		Runnable r = new RefreshTask();
		// Each call starts its own thread, so refreshes can overlap. Their preference writes are
		// serialized by the write lock.
		Thread thread = new Thread(r);
		thread.start();
	}
	
	/**
	 * Deletes the given share connection from the user's account and clears
	 * the service data from preferences.  This blocks until the deletion
	 * completes.
	 * 
	 * @param name the share name for the service to remove
	 * 
	 * @return true if the service was removed
	 */
	public boolean delete(String name) {
		DeleteShareConnectionTask task = new DeleteShareConnectionTask(name);
		task.run();
		// Also false when the user was no longer current and nothing was sent.
		return task.getResult();
	}
	
	/**
	 * Fire the service changed broadcast.
	 * TODO: Implement a broadcast event mechanism
	 */
	private void fireServicesChanged() {
		
	}
	
	/**
	 * Determines if the current user is still valid.
	 * 
	 * @return true if the provider's user is still valid
	 */
	private boolean isUserCurrent() {
		return PbApp.getInstance().isCurrentUser(user);
	}

	/**
	 * Discard any preference information about failed or succeeded service.
	 */
	public void discard() {
		// The write lock keeps readers from seeing cleared in-memory names next to stored ones.
		preferenceLock.writeLock().lock();
		try {
			SharedPreferences prefs =
				PreferenceManager.getDefaultSharedPreferences(
						applicationContext);
			SharedPreferences.Editor editor = prefs.edit();
			for(SharingService aService : SharingService.ALL) {
				aService.setAccountName(null);
				editor.remove(aService.getAccountNameKey());
				editor.remove(aService.getAutoShareKey());
				editor.remove(aService.getDefaultOnKey());
				editor.remove(aService.getUsageMemoryKey());
			}
			editor.commit();
		}
		finally {
			preferenceLock.writeLock().unlock();
		}
	}
	
	/**
	 * The implementation of a Runnable that retrieves the 
	 * <code>UserShareConnections</code> for a user.
	 */
	private class RefreshTask implements Runnable {
		
		
		/**
		 * Performs the refresh task.
		 */
		public void run() {
			UserShareConnectionsStrategy strategy = 
				new UserShareConnectionsStrategy(user);
			// The user is checked before the network call and again after it, because the user can
			// change while the call runs. Preferences are written only if that user is still
			// current.
			if (isUserCurrent()) {
				if (executeStrategy(strategy)) {
					if (isUserCurrent()) {
						if (updatePreferences(strategy.getConnections())) {
							fireServicesChanged();
						}
					}
				}
			}
		}
		
		/**
		 * Updates preferences based on state returned from calling server.
		 * 
		 * @param shareConnections the list of share connections for the user.
		 * 
		 * @return true if any preferences changed
		 */
		private boolean updatePreferences(
				Collection<ShareConnection> shareConnections) {
			int updates = 0;
			Map<String, SharingService> allServices = 
				SharingService.getAllServicesMap();
			preferenceLock.writeLock().lock();
			try {
				SharedPreferences prefs =
					PreferenceManager.getDefaultSharedPreferences(
							applicationContext);
				SharedPreferences.Editor editor = prefs.edit();
				// Stored none and connected: store the server name. Stored a name and not
				// connected: remove it. Stored a name that differs: keep the stored one, which
				// does not count as an update. For example, stored "a1" and server "b2" means "a1"
				// stays and updates stays 0. Services the server does not list are left alone.
				for (final ShareConnection shareConnection : shareConnections) {
					String key =
						SharingService.getAccountNameKey(
								shareConnection.getName());
					SharingService service =
						allServices.get(shareConnection.getName());
					String storedAccountName = prefs.getString(key, null);
					boolean isConnected = shareConnection.isConnected();
					String updatedAccountName = shareConnection.getAccountName();
					if (service != null) {
						// The in-memory name always takes the server value, even when the stored
						// name is kept or the service is disconnected. Names missing from the map
						// change only preferences.
						service.setAccountName(updatedAccountName);
					}
					// do we have none stored but one in Pb?
					if (storedAccountName == null && isConnected) {
						editor.putString(key, updatedAccountName);
						updates++;
					}
					// do we have one stored and none in Pb?
					else if (storedAccountName != null && !isConnected) {
						editor.remove(key);
						updates++;
					}
					else if (storedAccountName != null && isConnected
							&& !storedAccountName.equals(updatedAccountName)) {
						// preserve existing name
						editor.putString(key, storedAccountName);
					}
				}
				// Nothing is written unless something was counted.
				if (updates > 0) {
					editor.commit();
				}
				// Set after every successful fetch, even when nothing changed.
				lastUpdated = System.currentTimeMillis();
			}
			finally {
				preferenceLock.writeLock().unlock();
			}
			// Only a true result triggers fireServicesChanged.
			return updates > 0;
		}
		
		/**
		 * Invokes the remote server to reconcile the user's settings.
		 * 
		 * @param strategy the strategy to execute
		 * 
		 * @return true if no error occurred
		 */
		private boolean executeStrategy(UserShareConnectionsStrategy strategy) {
			boolean retval;
			try {
				ApiService apiService = PbApp.getApiService();
				// Only APIException is caught. Other exceptions reach the caller of run, or end
				// the thread in refreshAsync.
				apiService.execute(strategy);
				retval = true;
			}
			catch (APIException e) {
				Log.e(TAG, "Error retrieving user sharing connections", e);
				retval = false;
			}
			return retval;
		}
	}
	
	/**
	 * The implementation of a Runnable that removes the third party sharing
	 * service from a user's account.
	 */
	private class DeleteShareConnectionTask implements Runnable {
		
		/**
		 * The name of the service being removed.
		 */
		private String serviceName;
		
		/**
		 * Whether or not the deletion succeeded.  True if it succeeded.
		 */
		private boolean success = false;
		
		/**
		 * Constructor.
		 * 
		 * @param serviceName the name of the service being removed
		 */
		public DeleteShareConnectionTask(String serviceName) {
			this.serviceName = serviceName;
		}
		
		/**
		 * Performs this task.
		 */
		public void run() {
			ShareConnectionDeleteStrategy strategy =
				new ShareConnectionDeleteStrategy(user, serviceName);
			// If the user is not current, nothing is sent and success stays false.
			if (isUserCurrent()) {
				executeStrategy(strategy);
				// Preferences are cleared only after the server has accepted the deletion.
				if (success && isUserCurrent()) {
					updatePreferences();
				}
			}
		}
		
		/**
		 * Gets whether the delete call was successful.
		 * 
		 * @return true if it succeeded.
		 */
		public boolean getResult() {
			return success;
		}
		
		/**
		 * Updates preferences by removing any preference matching the 
		 * DeleteShareConnection service name.  
		 */
		private void updatePreferences() {
			preferenceLock.writeLock().lock();
			try {
				SharedPreferences prefs =
					PreferenceManager.getDefaultSharedPreferences(
							applicationContext);
				SharedPreferences.Editor editor = prefs.edit();
				// Only the account-name key is removed. discard also removes the auto-share,
				// default-on and usage-memory keys.
				String key = SharingService.getAccountNameKey(serviceName);
				editor.remove(key);
				editor.commit();
				Map<String, SharingService> allServices = 
					SharingService.allServiceMap;
				if (allServices != null 
						&& allServices.containsKey(serviceName)) {
					allServices.get(serviceName).setAccountName(null);
				}
				// Set even though no refresh happened.
				lastUpdated = System.currentTimeMillis();
			}
			finally {
				preferenceLock.writeLock().unlock();
			}
		}
		
		/**
		 * Executes the server delete strategy.
		 * 
		 * @param strategy the delete strategy
		 */
		private void executeStrategy(ShareConnectionDeleteStrategy strategy) {
			try {
				ApiService apiService = PbApp.getApiService();
				apiService.execute(strategy);
				success = true;
			}
			catch (APIException e) {
				Log.e(TAG, "Error deleting user's share connection: "
						+ serviceName, e);
				success = false;
			}
		}
	}
}
