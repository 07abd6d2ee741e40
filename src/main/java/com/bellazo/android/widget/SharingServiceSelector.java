/*
 * Horizontal strip of toggle buttons, one for each sharing service configured for the signed-in
 * user, plus an add button that opens the sharing preferences screen. initConfiguredServices
 * rebuilds the buttons only when the provider's last-updated stamp is newer than the one held
 * here. It sets each button's checked state from a per-service preference and tags the button with
 * its service. Checked changes are forwarded to the OnSelectionChangedListener,
 * getSelectedServices reads the checked buttons back, and memorize writes the selection to the
 * preferences that the next rebuild reads. The saved instance state keeps the checked states and
 * the stamp.
 */
package com.bellazo.android.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.bellazo.android.PbApp;
import com.bellazo.android.R;
import com.bellazo.android.activity.Preferences;
import com.bellazo.android.activity.share.SharingService;
import com.bellazo.android.activity.share.SharingServiceProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SharingServiceSelector extends LinearLayout {
    @SuppressWarnings({"UnusedDeclaration"})
    private static final String TAG = SharingServiceSelector.class.getSimpleName();
    /**
     * Provider stamp at the last rebuild. It starts at 0, so the first check rebuilds once the
     * provider's stamp is positive.
     */
    private long lastUpdated;

    // Show configured services
    private LinearLayout configuredServiceContainer;
    private OnSelectionChangedListener onSelectionChangedListener;
    private CompoundButton.OnCheckedChangeListener buttonCheckedChangedListener;
    private static final String PARCELABLE_PARENT = "parcelable_parent"; //$NON-NLS-1$
    private static final String PARCELABLE_LAST_ACCESSED = "parcelable_last_accessed"; //$NON-NLS-1$

    

    public SharingServiceSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot set to true places the layout's children inside this view,
        // so the findViewById calls below find them directly.
        inflater.inflate(R.layout.sharing_service_selector, this, true);
        this.configuredServiceContainer = (LinearLayout) findViewById(R.id.sharing_service_selector_service_container);
        
        // Handle toggle button checked state changes
        buttonCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // One listener is shared by every service button. Only the fact that the selection
                // changed is passed on, not which button changed.
                serviceButtonCheckedChanged(buttonView, isChecked);
            }
        };
        
        Button addButton = (Button) findViewById(R.id.sharing_service_selector_add_button);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doShareConfiguration();
            }
        });
        
        // Builds the buttons during construction, so getSelectedServices has buttons to read
        // before the view is shown.
        initializeServices(context);
    }
    
    public void refresh(Context context) {
        initializeServices(context);
    }
    
    public void memorize() {
        // When no one is signed in, nothing is written and the stored choices stay as they were.
        if (PbApp.getInstance().isAuthenticated()) {
	        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
	        SharedPreferences.Editor edit = pref.edit();
	        SharingServiceProvider ssp = SharingServiceProvider.getInstance(getContext(), 
	                PbApp.getInstance().getApiUser());
	        Collection<SharingService> configuredServices = ssp.getConfiguredServices();
	        Collection<SharingService> selectedServices = getSelectedServices();
	        for (SharingService sharingService : configuredServices) {
	            // Every configured service gets an entry, so a deselected service is stored as
	            // false rather than keeping an earlier true.
	            edit.putBoolean(sharingService.getUsageMemoryKey(), selectedServices.contains(sharingService));
	        }
	        edit.commit();
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.View#onSaveInstanceState()
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parentParcelable = super.onSaveInstanceState();
        Collection<SharingService> services = getServices();
        Bundle bundle = new Bundle();
         for (SharingService service: services) {
            View button = findViewWithTag(service);
            if (button != null) {
                // Checked states are keyed by service name. Services without a matching button are
                // skipped.
                bundle.putBoolean(service.getServiceName(), ((ToggleButton)button).isChecked());
            }
        }
         // Saving the stamp means the restored view sees no newer stamp, so it keeps the restored
         // checked states instead of rebuilding from preferences.
         bundle.putLong(PARCELABLE_LAST_ACCESSED, lastUpdated);
         bundle.putParcelable(PARCELABLE_PARENT,  parentParcelable);
        return bundle;
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.View#onRestoreInstanceState(android.os.Parcelable)
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
       // The state must be the Bundle built by onSaveInstanceState. The parent's own state is
       // unwrapped and passed on last.
       Bundle bundle = (Bundle)state; 
       Collection<SharingService> services = getServices();
       for (SharingService service: services) {
           View button = findViewWithTag(service);
           if (button != null) {
               ((ToggleButton)button).setChecked(bundle.getBoolean(service.getServiceName(), false));
           }
       }
       lastUpdated = bundle.getLong(PARCELABLE_LAST_ACCESSED);
       super.onRestoreInstanceState(bundle.getParcelable(PARCELABLE_PARENT));
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.View#onWindowVisibilityChanged(int)
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Runs on every window visibility change, so changes to the configured services made
        // elsewhere appear once the stamp has moved on.
        initConfiguredServices();
    }

    private void initializeServices(Context context) {
        Collection<SharingService> services = getServices();
        
        initConfiguredServices();
        
        // Enable/disable the + button
        View addButton = findViewById(R.id.sharing_service_selector_add_button);
        // The add button shows while fewer services are configured than SharingService.ALL holds.
        // For example, 2 of 3 configured shows it and 3 of 3 hides it.
        boolean showAdd = SharingService.ALL.length - services.size() > 0;
        addButton.setVisibility(showAdd ? VISIBLE :  GONE);
    }


    private void initConfiguredServices() {

        // Rebuilds only when the provider's stamp is newer; otherwise the existing buttons and
        // their checked states stay.
        if (SharingServiceProvider.getLastUpdated() > lastUpdated) {
            Collection<SharingService> services = getServices();
            lastUpdated = SharingServiceProvider.getLastUpdated();

            // Clear all buttons
            this.configuredServiceContainer.removeAllViews();

            Resources resources = getResources();
            
            // Used to convert density independent pixels to actual pixels
            final DisplayMetrics dm = resources.getDisplayMetrics();

            
            // One LayoutParams object is shared by all buttons. Each button is 50 dp square with a
            // 5 dp right margin, converted with density plus 0.5 for rounding. For example,
            // density 1.5 gives 75 px and 8 px.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            
            // Add some margin
            layoutParams.setMargins(0, 0, (int)(5 * dm.density + 0.5f), 0);
            
            // Set required size for the icons
            layoutParams.width = (int)(50 * dm.density + 0.5f);
            layoutParams.height = (int)(50 * dm.density + 0.5f);

            // Add a button for each service
            for (SharingService service : services) {
                // Get last settings
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
                // A missing preference defaults to false, so a newly configured service starts
                // unchecked.
                boolean checked = pref.getBoolean(service.getUsageMemoryKey(), false);

                ToggleButton button;
                button = new PbToggleButton(getContext());
                button.setLayoutParams(layoutParams);
                button.setBackgroundDrawable(resources.getDrawable(service.getMediaPack().getIconId()));
                // The tag links the button to its service for findViewWithTag and
                // getSelectedServices.
                button.setTag(service);
                button.setTextColor(0xffffff);
                button.setOnCheckedChangeListener(buttonCheckedChangedListener);
                // The listener is attached before setChecked, so each button restored as checked
                // also fires selectionChanged.
                button.setChecked(checked);
                
                this.configuredServiceContainer.addView(button);
            }        	
        }
    }
    
    private void serviceButtonCheckedChanged(CompoundButton button, boolean isChecked) {
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.selectionChanged(this);
        }
    }

    private void doShareConfiguration() {
        Intent intent = Preferences.createIntent(getContext(), 
                "preferences_screen_share", 
                true);
        getContext().startActivity(intent);
    }

    private Collection<SharingService> getServices() {
        Collection<SharingService> services;
        // When no one is signed in, an empty list is returned, so a rebuild produces no buttons.
        if (PbApp.getInstance().isAuthenticated()) {
	        Context context = getContext();
	        Context applicationContext = context.getApplicationContext();
	        SharingServiceProvider sharingServiceProvider =
	                SharingServiceProvider.getInstance(applicationContext, PbApp.getInstance().getApiUser());
	        services = sharingServiceProvider.getConfiguredServices();
        }
        else
        	services = new ArrayList<SharingService>();
        return services;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.onSelectionChangedListener = listener;
    }

    public Collection<SharingService> getSelectedServices() {
        // Reads the checked state from the buttons themselves, in container order. Every child is
        // cast to a ToggleButton whose tag is its service.
        int serviceCount = this.configuredServiceContainer.getChildCount();
        List<SharingService> selectedServices = new ArrayList<SharingService>(serviceCount);
        
        for(int i = 0; i < serviceCount; i++) {
            ToggleButton serviceButton = (ToggleButton) this.configuredServiceContainer.getChildAt(i);
            if (serviceButton.isChecked()) {
                selectedServices.add((SharingService) serviceButton.getTag());
            }
        }

        return selectedServices;
    }
}
