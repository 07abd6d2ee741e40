/*
 * Click listener that holds one PlansFragment and calls its navigateUp on every click. It keeps no
 * other state and ignores which view was clicked.
 */
package lambdas.handlers.app.ui.plans;

import android.view.View;

import com.bellazo.android.ui.plans.PlansFragment;

/**
 * The plans screen's toolbar button: up to the screen before (missing in the first commit;
 * written from PlansFragment, its caller).
 */
public final class NavigationClickListener implements View.OnClickListener {
    private final PlansFragment fragment;

    public NavigationClickListener(PlansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.navigateUp();
    }
}
