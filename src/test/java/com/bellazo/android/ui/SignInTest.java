package com.bellazo.android.ui;

import android.view.View;
import android.widget.EditText;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.bellazo.android.R;
import com.bellazo.android.ui.login.signin.SignInFragment;
import com.bellazo.android.ui.main.DrawerFragment;
import com.bellazo.android.ui.main.MainFragment;
import com.bellazo.android.ui.onboarding.OnboardingFragment;
import com.google.android.material.appbar.MaterialToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bellazo.android.testing.CurrentVersionApp.fragment;
import static com.bellazo.android.testing.CurrentVersionApp.idle;
import static com.bellazo.android.testing.CurrentVersionApp.newUsername;
import static com.bellazo.android.testing.CurrentVersionApp.register;
import static com.bellazo.android.testing.CurrentVersionApp.waitFor;
import static com.bellazo.android.testing.CurrentVersionApp.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Landing, Sign in, the form and reCAPTCHA, then (first time on this device) the onboarding pages, Skip, the main screen. */
    @Test
    public void signInShowsOnboardingThenTheMainScreen() {
        MainActivity activity = com.bellazo.android.testing.CurrentVersionApp.start();
        String username = newUsername();
        register(username, "secret1");
        NavController outer = Navigation.findNavController(activity, R.id.nav_host_fragment);

        withText(activity.getWindow().getDecorView(), activity.getString(R.string.landing_sign_in)).performClick();
        idle();
        assertEquals(R.id.loginFragment, outer.getCurrentDestination().getId());
        SignInFragment signIn = fragment(activity.getSupportFragmentManager(), SignInFragment.class);
        assertNotNull(signIn);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());

        View form = signIn.requireView();
        ((EditText) form.findViewById(R.id.usernameField)).setText(username);
        ((EditText) form.findViewById(R.id.passwordField)).setText("secret1");
        form.findViewById(R.id.continueButton).performClick();
        waitFor("onboarding", () -> outer.getCurrentDestination().getId() == R.id.onboardingFragment);

        OnboardingFragment onboarding = fragment(activity.getSupportFragmentManager(), OnboardingFragment.class);
        ViewPager pages = onboarding.requireView().findViewById(R.id.pager);
        assertEquals(5, pages.getAdapter().getCount());
        assertNotNull(withText(pages, activity.getString(R.string.onboarding_item_title_1)));
        MaterialToolbar toolbar = onboarding.requireView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.skip, 0);
        idle();

        assertEquals(R.id.mainFragment, outer.getCurrentDestination().getId());
        MainFragment main = fragment(activity.getSupportFragmentManager(), MainFragment.class);
        assertNotNull(fragment(main.getChildFragmentManager(), DrawerFragment.class));
        NavController inner = ((NavHostFragment) main.getChildFragmentManager().findFragmentById(R.id.main_nav_host)).getNavController();
        assertEquals(R.id.nav_main, inner.getGraph().getId());
        assertNotNull(inner.getBackStackEntry(R.id.libraryFragment));
    }
}
