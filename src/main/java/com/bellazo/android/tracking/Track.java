/*
 * Sends analytics events and page views to Flurry and starts or ends Flurry sessions, either per
 * component lifecycle under a LifecycleTrackPolicy or as one global session driven by tickets.
 * Each event and page view carries a fresh map of device defaults plus caller parameters. The
 * lifecycle methods run a one-time initialization that loads the API key, then follow the policy
 * of a Trackable context or the default one. The first event sent while any ticket is held starts
 * the global session, and returning the last ticket ends it.
 */
package com.bellazo.android.tracking;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.bellazo.android.PbApp;
import com.bellazo.android.settings.DeviceSettings;
import com.bellazo.api.service.model.Media;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 *  Track a set of events and sessions
 */
public class Track {

	/**
	 * EVENT_<SUBJECT>_<VERB>
	 */

	public static final String EVENT_AD_CLICKED = "android_ad_clicked";

	public static final String EVENT_TITLE_EDIT = "android_title_edit";
	public static final String EVENT_CREATE_ALBUM = "android_create_album";
	public static final String EVENT_EDIT_INFO = "android_edit_info";

	public static final String EVENT_MOVED_MEDIA = "android_moved_media";
	public static final String EVENT_DELETE_MEDIA = "android_delete_media";
	public static final String EVENT_DELETE_ALBUM = "android_delete_album";

	public static final String EVENT_DOWNLOAD_IMAGE = "android_download_image";
	public static final String EVENT_SAVE_TO_MY_ALBUM = "android_save_to_my_album";
	public static final String EVENT_SET_AS_WALLPAPER = "android_set_as_wallpaper";

	public static final String EVENT_SHOW_URLS = "android_showurls";


	public static final String EVENT_SEARCH_FOR_USER = "android_search_for_user";
	public static final String EVENT_SEARCH_GOOGLE_SEARCHBAR = "android_search_google_searchbar";
	public static final String EVENT_SEARCH_USERINIT = "android_search_userinit";

	/**
	 * Private upload event names are sent only through the trackUpload helpers below, which pick
	 * one by media type.
	 */
	private static final String EVENT_UPLOAD_AUTO_IMAGE = "android_upload_auto_image";
	private static final String EVENT_UPLOAD_AUTO_VIDEO = "android_upload_auto_video";

	public static final String EVENT_LOGIN = "android_login";
	public static final String EVENT_LOGOUT = "android_logout";

	public static final String EVENT_REGISTRATION_LANDING = "android_registration_landing";
	public static final String EVENT_REGISTRATION_SUCCESS = "android_registration_success";
  public static final String EVENT_REGISTRATION_FAILURE = "android_registration_failure";

	private static final String EVENT_UPLOAD_CAPTURE_IMAGE = "android_upload_capture_image";
	private static final String EVENT_UPLOAD_CAPTURE_VIDEO = "android_upload_capture_video";

	private static final String EVENT_UPLOAD_EXISTING_IMAGE = "android_upload_existing_image";
	private static final String EVENT_UPLOAD_EXISTING_VIDEO = "android_upload_existing_video";

	private static final String EVENT_UPLOAD_IMAGE_SUCCESS = "android_upload_image_success";
	private static final String EVENT_UPLOAD_IMAGE_FAIL = "android_upload_image_fail";

	private static final String EVENT_UPLOAD_VIDEO_SUCCESS = "android_upload_video_success";
	private static final String EVENT_UPLOAD_VIDEO_FAIL = "android_upload_video_fail";

	private static final String EVENT_UPLOAD_SHARE_IMAGE = "android_upload_share_image";
	private static final String EVENT_UPLOAD_SHARE_VIDEO = "android_upload_share_video";
	private static final String EVENT_UPLOAD_SHARE_MULTI = "android_upload_share_multi";

	public static final String EVENT_AUTO_UPLOAD_ENABLE = "android_preference_auto_upload_enable";
	public static final String EVENT_AUTO_UPLOAD_DISABLE = "android_preference_auto_upload_disable";

	public static final String EVENT_NOTIFICATIONS_ENABLE = "android_preference_notifications_enable";
	public static final String EVENT_NOTIFICATIONS_DISABLE = "android_preference_notifications_disable";

	public static final String EVENT_HELP_CLICK = "android_help_click_";

	public static final String EVENT_APP_START = "android_app_start";

	public static final String EVENT_FSCAT_CLICK = "android_fscat_click";

	public static final String SHARE_SOCIAL_CLICK = "android_share_social_click";

	public static final String SHARE_SOCIAL_POST = "android_share_social_post";

	public static final String SHARE_NATIVE = "android_share_native";
	
	public static final String EVENT_DESCRIPTION_EDIT = "android_description_edit";

	public static final String EVENT_JOIN_NOW_BUTTON_CLICK = "android_join_now_button_click";

	public static final String EVENT_OPT_IN_NO = "android_opt_in_no";
	public static final String EVENT_OPT_IN_NO_ACTION = "android_opt_in_no_action";
	public static final String EVENT_OPT_IN_YES_CLICKED = "android_opt_in_yes_clicked";
	public static final String EVENT_OPT_IN_YES_COMPLETED = "android_opt_in_yes_completed";

  public static final String EVENT_WHATS_NEW_DISPLAYED = "android_whats_new_displayed";	

	/**
	 * PAGE_VIEW_<SUBJECT>_<VERB>
	 */

	private static final String PAGE_VIEW_PREFIX = "pageview_";
	/**
	 * Sent alongside every page view with only the default parameters, so one event name counts
	 * all screens.
	 */
	private static final String PAGE_VIEW_OVERALL_COUNT = PAGE_VIEW_PREFIX + "overall_count";

	/**
	 * PARAM_<SUBJECT>_<VERB>
	 */

	public static final String PARAM_SEARCH_TERM = "term";
	public static final String PARAM_SHARE_TYPE = "share_type";
	public static final String PARAM_SHARE_SOCIAL_SERVICE = "service";

	public static final String PARAM_FSCAT_CATEGORY = "category";
	public static final String PARAM_FSCAT_POSITION = "position";

	public static final String PARAM_BRAND = "brand";
	public static final String PARAM_MODEL = "model";
	public static final String PARAM_APP_VERSION = "version";
	public static final String PARAM_LOGGED_IN = "logged_in";
	public static final String PARAM_SRC_DIRECTORY = "src_directory";
	public static final String PARAM_SIZE_IN_KIBIBYTES = "size_in_kibibytes";
	
  public static final String PARAM_BUILD_TYPE = "build_type";

	/**
	 * INIT
	 */
	
	static public final LifecycleTrackPolicy LIFECYCLE_TRACK_POLICY_DEFAULT = 
		new LifecycleTrackPolicy(true, true, true);
	
	/**
	 * All flags off: with this policy onStartEvent and onStopEvent do nothing beyond
	 * initialization.
	 */
	static public final LifecycleTrackPolicy LIFECYCLE_TRACK_POLICY_DISABLED = 
		new LifecycleTrackPolicy(false, false, false);

	/**
	 * Global session policy - use this to track global sessions only - depends on
	 * start and end calls....
	 */
	static public final LifecycleTrackPolicy LIFECYCLE_TRACK_POLICY_GLOBAL = 
			new LifecycleTrackPolicy(true, true, false);


	private static final String TAG = Track.class.getSimpleName();
	/**
	 * Null until initialize runs; session starts read it, and both lifecycle methods initialize
	 * before starting or ending a session.
	 */
	private static String flurryApiKey;

	/**
	 * Shared by every event: mergeParams copies it and pageView also passes it straight to Flurry,
	 * and it is written only in the static block below.
	 */
	private static Map<String, String> defaultParams = new HashMap<String, String>();

	/**
	 * Volatile so the unlocked check in the lifecycle methods sees a finished initialization;
	 * initialize repeats the check under the class lock so concurrent first calls load the key
	 * once.
	 */
	private static volatile boolean initialized = false;

	static {
		defaultParams.put(PARAM_BRAND, Build.BRAND.toLowerCase());
		defaultParams.put(PARAM_MODEL, Build.MODEL.toLowerCase());
		// Every event carries build_type=generic unless the caller's own parameters supply another
		// value.
		defaultParams.put(Track.PARAM_BUILD_TYPE, "generic");
	}

	/**
	 * The flag is set last, so if reading the key throws, initialized stays false and the next
	 * lifecycle call tries again.
	 */
	private static synchronized void initialize() {
		if (!initialized) {
			flurryApiKey = DeviceSettings.getInstance().get("flurryApiKey");
			FlurryAgent.setLogEnabled(true);
			FlurryAgent.setLogEvents(true);
			initialized = true;
		}
	}

	/**
	 * Track onStartEvents
	 * 
	 * @param context
	 */
	public static void onStartEvent(Context context) {
		// Uses the context's own policy when it is Trackable and returns one, otherwise the
		// default that starts a session and logs a page view.
		onStartEvent(context, getPolicy(context));
	}

	/**
	 * Track onStartEvents.
	 * @param context
	 * @param policy
	 */
	public static void onStartEvent(Context context, LifecycleTrackPolicy policy) {
		// Cheap unlocked check first; initialize itself is synchronized and checks again.
		if (!initialized) {
			initialize();
		}

		String contextName = context.getClass().getSimpleName();

		// start the session
		if (policy.getStartSessionAutomatically()){
			FlurryAgent.onStartSession(context, flurryApiKey);
		}

		// mark page view
		if (policy.getTrackPageViewOnStart()){
			// Logs pageview_ plus the lowercased class name, for example pageview_mainactivity for
			// a MainActivity context.
			pageView(context);
		}
	}

	/**
	 * Send onStopEvents.
	 * 
	 * @param context
	 */
	public static void onStopEvent(Context context) {
		onStopEvent(context, getPolicy(context));
	}

	/**
	 * Send onStopEvents.
	 * 
	 * @param context
	 * @param policy
	 */
	public static void onStopEvent(Context context, LifecycleTrackPolicy policy) {
		// Initializes even though ending a session uses no key, so the first lifecycle call of
		// either kind triggers setup.
		if (!initialized) {
			initialize();
		}

		// end the session
		if (policy.getEndSessionAutomatically()){
			FlurryAgent.onEndSession(context);
		}
	}

	/**
	 * Send events
	 * 
	 * @param event
	 */
	public static void event(String event) {
		// Null parameters mean the event carries only the default device parameters.
		event(event, null);
	}

	/**
	 * Send events
	 * 
	 * @param event
	 * @param params
	 */
	public static void event(String event, Map<String, String> params) {

		// Built fresh on each call, so the caller's map is never changed and caller entries cannot
		// leak into later events.
		Map<String, String> mergedParams = mergeParams(params);
		
		debugEventCall(event, mergedParams, true);

		//start session on first event if needed
		startGlobalSessionIfNeeded();	
		
		// send event to Flurry
		FlurryAgent.onEvent(event, mergedParams);
	}

	/**
	 * Send page view events
	 * @param context
	 */
	public static void pageView(Context context) {
		// use the context name as a basis for tracking
		String contextName = context.getClass().getSimpleName();
		// Simple name only, so classes with the same simple name in different packages share one
		// page-view event.
		pageView(contextName.toLowerCase());
	}

	/**
	 * Send page view events
	 * @param event
	 */
	public static void pageView(String event) {
		pageView(event, null);
	}

	/**
	 * Send page view events
	 * @param event
	 * @param params
	 */
	public static void pageView(String event, Map<String, String> params) {	

		Map<String, String> mergedParams = mergeParams(params);

		// Page views skip the global session check that event performs, so they never start a
		// ticket session.
		String pageEvent = PAGE_VIEW_PREFIX + event;
		debugEventCall(pageEvent, mergedParams, false);

		// mergeParams runs again here, so Flurry gets a second fresh map with the same entries
		// that were passed to debugEventCall.
		FlurryAgent.onEvent(pageEvent, mergeParams(params));
		
		//additional overall count of all screens (for easy reporting)
		FlurryAgent.onEvent(PAGE_VIEW_OVERALL_COUNT, defaultParams);
	}

	/**
	 * Session Ticket object
	 */
	public static class SessionTicket {

		/**
		 * Creation time in milliseconds; together with name it defines ticket identity.
		 */
		private long ticketTime;
		private String name;

		public SessionTicket(String name){
			// Two tickets made with the same name in the same millisecond are equal, so the set
			// keeps one entry and returning either ticket removes it.
			ticketTime = System.currentTimeMillis();
			this.name = name;
		}

		@Override
		public boolean equals(final Object obj) {
			if(obj == null){
				return false;
			}
			if(obj == this){
				return true;
			}
			// Exact class match, so a subclass instance never equals a plain SessionTicket.
			if(obj.getClass() != getClass()){
				return false;
			}
			SessionTicket rhs = (SessionTicket) obj;
			return new EqualsBuilder()
			.append(ticketTime, rhs.ticketTime)
			.append(name, rhs.name)
			.isEquals();
		}

		@Override
		public int hashCode() {
			// Hashes the same two fields equals compares, as the HashSet removal on return
			// requires; HashCodeBuilder needs both seeds odd.
			return new HashCodeBuilder(3877, 7507).
					append(ticketTime).
					append(name).
					toHashCode();
		}

		@Override
		public String toString() {
			return "SessionTicket: ticketTime=" + ticketTime + ", name=" + name;
		}
	}

	/**
	 * Guards both sessionTickets and globalSessionStarted; every read and write of them below
	 * happens while holding it.
	 */
	private static Lock sessionTicketLock = new ReentrantLock();
	private static Set<SessionTicket> sessionTickets = new HashSet<Track.SessionTicket>();
	/**
	 * True only between the first event sent while tickets are held and the return of the last
	 * ticket.
	 */
	private static boolean globalSessionStarted = false;

	/**
	 * Receive a session ticket - while tickets are held, the next event starts a global session
	 * @param name
	 * @return a session ticket
	 */
	public static SessionTicket getSessionTicket(String name){		
		sessionTicketLock.lock();
		try{
			SessionTicket ticket = new SessionTicket(name);
			// Holding a ticket does not start a session by itself; the session starts at the next
			// event sent.
			sessionTickets.add(ticket);
			return ticket;
		}finally{
			sessionTicketLock.unlock();
		}
	}

	/**
	 * Return a session ticket 
	 * @param ticket the ticket to return
	 */
	public static void returnSessionTicket(SessionTicket ticket){
		// A null ticket is logged and ignored, leaving any global session running.
		if (ticket == null){
			Log.w(TAG, "Null SessionTicket returned.");
		}else{
			sessionTicketLock.lock();
			try{
				sessionTickets.remove(ticket);
				// Ends the session only when the last held ticket is returned after an event
				// started it; if no event was sent meanwhile, returning tickets ends nothing.
				if (sessionTickets.isEmpty() && globalSessionStarted){
					// end global session 
					onStopEvent(PbApp.getInstance(), LIFECYCLE_TRACK_POLICY_GLOBAL);		
					// Reset after stopping, so the next event sent while new tickets are held
					// starts a fresh global session.
					globalSessionStarted = false;
				}
			}finally{
				sessionTicketLock.unlock();
			}
		}
	}

	/**
	 * Runs for each event; holding the lock through the start call makes a concurrent last-ticket
	 * return wait until the session has started, and only then end it.
	 */
	private static void startGlobalSessionIfNeeded() {
		sessionTicketLock.lock();
		try{
			if (!sessionTickets.isEmpty() && !globalSessionStarted){
				// Set before the start call, so if that call throws the session is still marked
				// started.
				globalSessionStarted = true;
				// start global session 
				onStartEvent(PbApp.getInstance(), LIFECYCLE_TRACK_POLICY_GLOBAL);
			}
		}finally{
			sessionTicketLock.unlock();
		}
	}

	public enum ShareType{
	  MIX,
		ALBUM,
		IMAGE,
		VIDEO;
	}
	/**
	 * Track uploads from share dialog
	 * @param type
	 */
	public static void trackUploadShare(Media.Type type){
		// A null type counts as a multi-item share; any type other than image or video sends
		// nothing.
		if (Media.Type.IMAGE == type){
			event(EVENT_UPLOAD_SHARE_IMAGE);
		}else if (Media.Type.VIDEO == type){
			event(EVENT_UPLOAD_SHARE_VIDEO);
		}else if (type == null){
			event(EVENT_UPLOAD_SHARE_MULTI);
		}
	}

	/**
	 * Track uploads from autoupload
	 * @param type
	 */
	public static void trackUploadAuto(Media.Type type, Map<String, String> parameters){
		// Only image and video are tracked; parameters go through mergeParams, so null is allowed.
		if (Media.Type.IMAGE == type){
			event(EVENT_UPLOAD_AUTO_IMAGE, parameters);
		}else if (Media.Type.VIDEO == type){
			event(EVENT_UPLOAD_AUTO_VIDEO, parameters);
		}
	}

	/**
	 * Track upload of an existing local image/video
	 * @param type
	 */
	public static void trackUploadExisting(Media.Type type){
		// Any other or null type sends nothing, as in the capture, success and fail helpers below.
		if (Media.Type.IMAGE == type){
			event(EVENT_UPLOAD_EXISTING_IMAGE);
		}else if (Media.Type.VIDEO == type){
			event(EVENT_UPLOAD_EXISTING_VIDEO);
		}
	}

	/**
	 * Track upload of a newly captured image/video
	 * @param type
	 */
	public static void trackUploadCapture(Media.Type type){
		if (Media.Type.IMAGE == type){
			event(EVENT_UPLOAD_CAPTURE_IMAGE);
		}else if (Media.Type.VIDEO == type){
			event(EVENT_UPLOAD_CAPTURE_VIDEO);
		}
	}

	/**
	 * Track upload completion event
	 * @param type the type 
	 */
	public static void trackUploadSuccess(Media.Type type){
		if (Media.Type.IMAGE == type){
			event(EVENT_UPLOAD_IMAGE_SUCCESS);
		}else if (Media.Type.VIDEO == type){
			event(EVENT_UPLOAD_VIDEO_SUCCESS);
		}
	}

	/**
	 * Track upload fail event
	 * @param type the type 
	 */
	public static void trackUploadFail(Media.Type type){
		if (Media.Type.IMAGE == type){
			event(EVENT_UPLOAD_IMAGE_FAIL);
		}else if (Media.Type.VIDEO == type){
			event(EVENT_UPLOAD_VIDEO_FAIL);
		}
	}
	
	//private utils
	
	private static Map<String, String> mergeParams(Map<String, String> params){
		// Copies defaults first and then applies caller entries, so a caller value replaces a
		// default with the same key, for example a passed brand replaces the device brand.
		Map<String, String> mergedParams = new HashMap<String, String>(defaultParams);
		if (params != null){
			mergedParams.putAll(params);
		}
		return mergedParams;
	}

	private static void debugEventCall(String event, Map<String, String> params, boolean multiLog){
	}

	
	/**
	 * A Trackable context that returns null falls back to the default policy, like a context that
	 * isn't Trackable.
	 */
	private static LifecycleTrackPolicy getPolicy(Context context) {
		LifecycleTrackPolicy policy = null;
		if (context instanceof Trackable){
			policy = ((Trackable)context).getLifecycleTrackPolicy();
		}
		if (policy == null){
			policy = LIFECYCLE_TRACK_POLICY_DEFAULT;
		}
		return policy;
	}
}
