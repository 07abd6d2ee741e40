package com.bellazo.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Log;

import com.bellazo.android.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang.StringUtils;

/**
 * This class allows for the storage of device specific configuration settings,
 * so that it is possible to have some code that is tolerant of the
 * misbehaviors of some Android devices.  Default settings are read from an
 * XML resource, with a common section and per brand/model sections.
 * 
 * Settings can also be overridden at runtime; overrides are stored in
 * private shared preferences so they can be accessed by the rest of the
 * app, even after the app restarts.  Overrides are discarded when the
 * version of the default settings changes.
 */
public class DeviceSettings {
    private static final String TAG = DeviceSettings.class.getSimpleName();

    private static final String TAG_DEFAULT_SETTINGS = "default-settings";
    private static final String TAG_DEVICE = "device";
    private static final String TAG_SETTING = "setting";
    private static final String TAG_SETTING_NAME = "name";
    private static final String TAG_SETTING_VALUE = "value";
    private static final String ATTR_BRAND = "brand";
    private static final String ATTR_MODEL = "model";
    private static final String ATTR_VERSION = "version";

    private static final String OVERRIDE_PREFS_NAME = "DeviceSettingsOverride";
    private static final String PREF_VERSION = "version";

    public static final String SETTING_FLURRY_API_KEY = "flurryApiKey";
    public static final String SETTING_ADMARVEL_SITE_ID = "adMarvelSiteId";
    public static final String SETTING_ADMARVEL_PARTNER_ID = "adMarvelPartnerId";
    public static final String SETTING_AUTO_UPLOAD_BLACKLIST = "autoUploadBlacklist";

    /**
     * Singleton instance.
     */
    private static DeviceSettings instance;
    
    /**
     * The currently loaded settings.
     */
    private Map<String, String> settings = new HashMap<String, String>();
    
    /**
     * Used if/when storing settings as override settings.
     */
    private SharedPreferences.Editor editor;

    /**
     * Used to protect the currently loaded settings.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    
    /**
     * This member is used so that we don't bombard internal storage with
     * heavy writes when we don't need to.
     */
    private boolean batchEdit;

    /**
     * Don't allow direct instantiation.
     */
    private DeviceSettings() {
    	// do nothing
    }

    /**
     * Method to initialize the DeviceSettings singleton instance.
     * Initializes the singleton instance if it is not already initialized.
     */
	public static synchronized void init(Context ctx) {
		// Only the first call loads settings. Later calls, even with another context, change
		// nothing.
		if (instance == null) {
			instance = new DeviceSettings();
			// Loading runs under the write lock, so no reader sees half-loaded settings. The
			// finally block releases the lock even if loading throws.
			instance.batchEditStart();
			try {
		    	instance.loadXmlSettings(ctx);
			} finally {
				instance.batchEditEnd();
			}
		}
	}
    
    /**
     * Returns the DeviceSettings singleton instance.  It will return
     * null if it has yet to be initialized.
     */
    public static synchronized DeviceSettings getInstance() {
    	// Returns null until init() has run.
    	return instance;
    }
    
    /**
     * Gets a setting by name.  Will return null if the setting isn't found.
     */
    public String get(String name) {
    	lock.readLock().lock();
    	try {
    		return settings.get(name);
    	} finally {
			lock.readLock().unlock();
    	}
    }
    
    /**
     * Gets a setting, expected to be a comma separated list of values,
     * by name.  Will return an empty array if the setting isn't found.
     */
    public String[] getStringArray(String name) {
    	String value = get(name);
    	if(value == null) {
    		return new String[0];
    	}
    	// StringUtils.split drops empty tokens, so "a,,b" gives ["a","b"] and "" gives an empty
    	// array.
    	return StringUtils.split(value, ',');
    }
    
    /**
     * Sets a setting, expected to be a comma separated list of values,
     * by name.  Null values are stored as an empty string.
     */
    public void override(Context ctx, String name, String[] values) {
    	// Both a null array and an empty array are stored as "", which getStringArray() later
    	// reads back as an empty array.
    	override(ctx, name, values == null? "" : StringUtils.join(values, ','));
    }

    /**
     * Sets a setting by name, persisting it as an override.
     */
    public void override(Context ctx, String name, String value) {
    	lock.writeLock().lock();
    	try {
	    	String prevValue = settings.get(name);
	    	// value must not be null. An unchanged value is neither stored nor written to
	    	// preferences.
	    	if (!value.equals(prevValue)) {
		    	settings.put(name, value);
		    	persistOverride(ctx, name, value);
	    	}
    	} finally {
    		lock.writeLock().unlock();
    	}
    }
    
    /**
     * This method will turn off writing of storage settings when a setting
     * or overriding a setting, but it will not rollback any settings that
     * were written.  This method is meant to reduce the number of times the
     * settings are written, improving performance.  After making changes to
     * the settings, the batchEditEnd() method must be called to persist the
     * changes.
     */
    public void batchEditStart() {
        // The write lock stays held until batchEditEnd(). Because it is reentrant, override() on
        // the same thread still works, while get() on other threads blocks.
        lock.writeLock().lock();
    	batchEdit = true;
    }
    
    /**
     * This does the second half of the work that the batchEditStart()
     * method started.  It is extremely important to always pair this call
     * with a call to the batchEditStart() method.
     */
    public void batchEditEnd() {
    	// batchEditEnd() must run on the thread that called batchEditStart(), since that thread
    	// owns the write lock. The finally block clears the batch flag and unlocks even if the
    	// commit throws.
    	try {
	    	if (editor != null) {
	    		editor.commit();
	    		editor = null;
	    	}
    	} finally {
	    	batchEdit = false;
	        lock.writeLock().unlock();
    	}
    }
    
    /**
     * Hook for logging the current settings; does nothing in this build.
     */
    public void logSettings() {
    }
    
    /**
     * With no stored version, the current version is recorded and no overrides apply. A different
     * version wipes every override. A matching version applies the stored String values on top of
     * the XML settings, skipping the version key.
     */
    private void loadOverrides(Context ctx, String settingsVersion) {
    	SharedPreferences prefs = ctx.getSharedPreferences(OVERRIDE_PREFS_NAME, Context.MODE_PRIVATE);
        String prefsVersion = prefs.getString(PREF_VERSION, null);
        if(prefsVersion == null) {
            Log.i(TAG, "Creating new empty override preferences");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PREF_VERSION, settingsVersion);
            editor.commit();
        } else if(!prefsVersion.equals(settingsVersion)) {
            Log.i(TAG, "Clearing existing override preferences "
            		+ "(settings version: " + settingsVersion + ", "
            		+ "overrides version: " + prefsVersion + ")");
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.putString(PREF_VERSION, settingsVersion);
            editor.commit();
        } else {
            Map<String, ?> overrides = prefs.getAll();
            for (Map.Entry<String, ?> entry : overrides.entrySet()) {
            	if (entry.getValue() instanceof String) {
            		if (!entry.getKey().equals(PREF_VERSION)) {
            			settings.put(entry.getKey(), (String)entry.getValue());
            		}
            	}
            }
        }
    }
    
    private void loadXmlSettings(Context ctx) {
        Map<String, Device> devices = new HashMap<String, Device>();
        final int READING_XML = XmlResourceParser.START_TAG;
        final int CLOSE_XML = XmlResourceParser.END_DOCUMENT;
        int event;
        Device device = null;
        XmlResourceParser xpp = null;
        // This stays "" when there is no default-settings tag or no version attribute, and "" is
        // then compared with the stored override version.
        String defaultVersion = "";
        Set<String> devicesIds = new HashSet<String>(3);
        devicesIds.add("");
        // Ids are compared exactly, so the XML brand and model must be lower case. For example,
        // brand="acme" model="x1" matches "acmex1". The common section needs empty brand and model
        // attributes, since missing ones concatenate as "null".
        devicesIds.add(Build.BRAND.toLowerCase() + Build.MODEL.toLowerCase());
        try {
            xpp = ctx.getResources().getXml(R.xml.default_settings);
            event = xpp.getEventType();
            while (event != CLOSE_XML) {
                if (event == READING_XML) {
                    String tag = xpp.getName();
                    if (TAG_DEFAULT_SETTINGS.equals(tag)) {
                        defaultVersion = parseDefaultSettings(xpp);
                    } else if (TAG_DEVICE.equals(tag)) {
                        device = parseDevice(xpp);
                        if(devicesIds.contains(device.getId())) {
                        	devices.put(device.getId(), device);
                        } else {
                        	// Setting tags that follow a non-matching device, or that come before
                        	// any device tag, are skipped.
                        	device = null;
                        }
                    } else if (device != null && TAG_SETTING.equals(tag)) {
                        parseSetting(xpp, device);
                    }
                }
                event = xpp.next();
            }
        } catch (Exception e) {
            // Devices parsed before the failure are still applied below, so the settings may be
            // partial.
            Log.e(TAG, "Failed to parse device settings XML.", e);
        } finally {
            if (xpp != null) {
                xpp.close();
            }
        }
        // Layering order is common section, then this device, then stored overrides, so later
        // layers win on equal names.
        Device dev = devices.get("");
        if (dev != null) {
            settings.putAll(dev.getSettings());
        }
        dev = devices.get(Build.BRAND.toLowerCase() + Build.MODEL.toLowerCase());
        if (dev != null) {
            settings.putAll(dev.getSettings());
        }
        loadOverrides(ctx, defaultVersion);
        logSettings();
    }

    private String parseDefaultSettings(XmlResourceParser xpp) {
        String version = xpp.getAttributeValue(null, ATTR_VERSION);
        if(version == null) version = "";
        return version;
    }
    
    private Device parseDevice(XmlResourceParser xpp) {
        String brand = xpp.getAttributeValue(null, ATTR_BRAND);
        String model = xpp.getAttributeValue(null, ATTR_MODEL);
        return new Device(brand, model);
    }
    
    private void parseSetting(XmlResourceParser xpp, Device device) {
        String name = xpp.getAttributeValue(null, TAG_SETTING_NAME);
        String value = xpp.getAttributeValue(null, TAG_SETTING_VALUE);
        device.addSetting(name, value);
    }
    
    /**
     * This method cleanly wraps storing a setting to the private shared
     * preferences, and helps control the number of times the preferences
     * are written.  In batch mode, the batchEditEnd method must be called
     * to persist the changes.
     */
    private void persistOverride(Context ctx, String name, String value) {
    	SharedPreferences prefs = ctx.getSharedPreferences(OVERRIDE_PREFS_NAME, Context.MODE_PRIVATE);
    	// During a batch, one editor collects every put until batchEditEnd() commits it. Outside a
    	// batch, each put is committed at once.
    	if (editor == null) {
    		editor = prefs.edit();
    	}
    	editor.putString(name, value);
    	if (!batchEdit) {
    		editor.commit();
    		editor = null;
    	}
    }
    
	private class Device {
        
        private String brand;
        private String model;
        
        private Map<String, String> settings = new HashMap<String, String>();
        
        public Device(String brand, String model) {
            this.brand = brand;
            this.model = model;
        }
        
        /**
         * brand or model may be null, in which case it appears as "null" in the id.
         */
        public String getId() {
        	return brand + model;
        }

        public void addSetting(String name, String value) {
            settings.put(name, value);
        }

        public Map<String, String> getSettings() {
            return settings;
        }
    }

}
