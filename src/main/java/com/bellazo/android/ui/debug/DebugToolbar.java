/*
 * Toolbar carrying the debug menu: each menu item flips a stored flag or clears stored data
 * through DebugActions, and the checkmarks mirror the stored flags. Every constructor funnels into
 * init, which inflates the menu before updateMenu reads its items, then installs one click
 * listener that writes the change and re-syncs the checkmarks from the preferences.
 */
package com.bellazo.android.ui.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import com.bellazo.android.R;
import com.bellazo.android.ui.widgets.PbCenteredToolbar;

public class DebugToolbar extends PbCenteredToolbar {

    private DebugActions actions;

    public DebugToolbar(Context context) {
        super(context);
        init(context);
    }

    public DebugToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DebugToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        inflateMenu(R.menu.menu_debug);
        // Clears any navigation icon, so the toolbar starts with none.
        setNavigationIcon(null);

        actions = new DebugActions();
        // Must run after inflateMenu, since findItem on an empty menu returns null and setChecked
        // would then throw.
        updateMenu();

        setOnMenuItemClickListener(item -> {
            switch(item.getItemId()) {
                case R.id.debug_show_onboarding:
                    // The checkmark is flipped first and its new state is what gets stored, e.g.
                    // an unchecked onboarding item becomes checked and stores true.
                    item.setChecked(!item.isChecked());
                    actions.toggleOnboarding(item.isChecked());
                    updateMenu();
                    return true;
                case R.id.debug_show_migration:
                    item.setChecked(!item.isChecked());
                    actions.toggleMigration(item.isChecked());
                    updateMenu();
                    return true;
                case R.id.debug_auto_login_enabled:
                    item.setChecked(!item.isChecked());
                    actions.toggleAutoLogin(item.isChecked());
                    updateMenu();
                    return true;
                case R.id.debug_clear_token:
                    actions.clearAuthToken();
                    // Re-reading after the clear keeps the checkmarks matching whatever the
                    // preferences now hold.
                    updateMenu();
                    Toast.makeText(context, "Token Cleared", Toast.LENGTH_SHORT).show();
                    return true;
                case R.id.debug_clear_prefs:
                    actions.clearAppPreferences();
                    updateMenu();
                    Toast.makeText(context, "SharedPreferences Cleared", Toast.LENGTH_SHORT).show();
                    return true;
            }
            // Item ids not listed above are reported as unhandled.
            return false;
        });
    }

    private void updateMenu() {
        getMenu().findItem(R.id.debug_show_onboarding).setChecked(actions.isOnboarding());
        getMenu().findItem(R.id.debug_show_migration).setChecked(actions.isMigration());
        getMenu().findItem(R.id.debug_auto_login_enabled).setChecked(actions.isAutoLogin());
    }
}
