package app.internal.core.ui.legal;

import android.view.View;

import com.bellazo.android.app.BaseFragment;

/**
 * The legal screen's toolbar button: up to the screen before (missing in the first commit;
 * written from LegalFragment, its caller).
 */
public final class NavigateUpListener implements View.OnClickListener {
    private final BaseFragment fragment;

    public NavigateUpListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.navigateUp();
    }
}
