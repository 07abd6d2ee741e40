/*
 * Observer that passes each error string to the fragment's showError unchanged. It does no
 * filtering, so a null or empty message is forwarded as well.
 */
package lambdas.handlers.app.ui.plans;

import androidx.lifecycle.Observer;

import com.bellazo.android.ui.plans.PlansFragment;

/**
 * Shows the plans screen's errors as the app's error snackbar (missing in the first commit;
 * written from PlansFragment, its caller).
 */
public final class PlansErrorObserver implements Observer<String> {
    private final PlansFragment fragment;

    public PlansErrorObserver(PlansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String message) {
        fragment.showError(message);
    }
}
