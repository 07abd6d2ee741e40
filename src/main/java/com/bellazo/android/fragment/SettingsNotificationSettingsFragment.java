/*
 * Shows a fixed list of notification kinds with check boxes, and a tap flips one kind. Every row
 * is identified by a string resource id. That id is its label, picks its SettingsPrefs getter in
 * isOn, and picks its setter and attribute key in onListItemClick. The adapter reads the stored
 * values each time a row is drawn. A tap writes the new value to the prefs and to Appboy, then
 * ticks the row's box directly.
 */
package com.bellazo.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.appboy.Appboy;
import com.bellazo.android.R;
import com.bellazo.android.util.SettingsPrefs;

/**
 * The notification settings, opened from the settings screen: one row with a check box for each
 * kind of notification the user may get (print deals, new features, tips and help). A tap turns
 * the kind on or off in SettingsPrefs and tells the push service (Appboy) through a custom
 * attribute of the user under the same key.
 */
public class SettingsNotificationSettingsFragment extends ListFragment implements PbFragment {

    /**
     * The order here is the list order; position indexes this array in both getView and
     * onListItemClick.
     */
    private static final Integer[] ROWS = {
            R.string.settings_notifications_print_deals,
            R.string.settings_notifications_features,
            R.string.settings_notifications_tips
    };

    private SettingsPrefs settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here so that it exists before onActivityCreated installs the adapter, whose rows
        // call isOn.
        settings = SettingsPrefs.getInstance(getActivity());
        return inflater.inflate(R.layout.settings_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Layout resource 0 is never used by the base class, because getView is overridden and
        // builds each row itself.
        setListAdapter(new ArrayAdapter<Integer>(getActivity(), 0, ROWS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row keeps its old text and tick, so every field is set again below.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.settings_list_simple_item, parent, false);
                ((TextView) row.findViewById(R.id.textView)).setText(ROWS[position]);
                CheckBox checkbox = (CheckBox) row.findViewById(R.id.checkbox);
                checkbox.setVisibility(View.VISIBLE);
                // Not clickable, so a tap on the box goes to the list row and reaches
                // onListItemClick.
                checkbox.setClickable(false);
                checkbox.setChecked(isOn(ROWS[position]));
                return row;
            }
        });
    }

    @Override
    public void onListItemClick(ListView list, View row, int position, long id) {
        int kind = ROWS[position];
        // The new value is the opposite of what is stored, not of what the box currently shows.
        boolean on = !isOn(kind);
        String key;
        switch (kind) {
            case R.string.settings_notifications_print_deals:
                settings.setNotificationsForPrintDeals(on);
                key = SettingsPrefs.SETTINGS_PREFS_NOTIFICATIONS_PRINT_DEALS;
                break;
            case R.string.settings_notifications_features:
                settings.setNotificationsForFeatures(on);
                key = SettingsPrefs.SETTINGS_PREFS_NOTIFICATIONS_FEATURES;
                break;
            // Any row other than the first two lands here, so a fourth entry in ROWS would also
            // toggle the tips setting.
            default:
                settings.setNotificationsForTipsAndHelp(on);
                key = SettingsPrefs.SETTINGS_PREFS_NOTIFICATIONS_TIPS;
        }
        Appboy.getInstance(getActivity()).getCurrentUser().setCustomUserAttribute(key, on);
        // The adapter is not notified, so the tapped row's box is updated here directly.
        if (row != null) {
            ((CheckBox) row.findViewById(R.id.checkbox)).setChecked(on);
        }
    }

    private boolean isOn(int kind) {
        switch (kind) {
            case R.string.settings_notifications_print_deals:
                return settings.getNotificationsForPrintDeals();
            case R.string.settings_notifications_features:
                return settings.getNotificationsForFeatures();
            default:
                return settings.getNotificationsForTipsAndHelp();
        }
    }

    @Override
    public Integer getTitleResId() {
        return R.string.settings_notifications;
    }

    @Override
    public Integer getMenuResId(Activity activity) {
        return null;
    }

    @Override
    public boolean shouldDisplayAd(Activity activity) {
        // Unlike the print shop, this screen shows an ad; like the print shop, it needs a
        // logged-in user.
        return true;
    }

    @Override
    public boolean allowLoggedOut() {
        return false;
    }

    @Override
    public boolean displayUpNavigation(Activity activity) {
        return true;
    }
}
