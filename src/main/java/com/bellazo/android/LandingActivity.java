package com.bellazo.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.corehead.SmartDialogManager;
import com.bellazo.android.fragments.FacebookFragment;
import com.bellazo.android.fragments.MyGallery;
import com.bellazo.android.fragments.PBImageFragments;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The smart gallery's main screen: pages for the device gallery (MyGallery), the cloud albums
 * (PBImageFragments) and the Facebook albums (FacebookFragment), which tell it of their selection
 * mode and count.
 */
public class LandingActivity extends AppCompatActivity {
    public static final int PAGE_GALLERY = 0, PAGE_CLOUD = 1, PAGE_FACEBOOK = 2;

    /** The albums picked for backup in the album grid. */
    public ArrayList<String> selected_albums_backup = new ArrayList<String>();

    private ViewPager pager;
    private boolean selection;
    private int selectionCount;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        callbackManager = CallbackManager.Factory.create();
        // the gallery page loads the device's photos and videos once its view is up
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f instanceof MyGallery) ((MyGallery) f).bodhizExperimentozz();
            }
        }, false);
        pager = (ViewPager) findViewById(R.id.landing_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                if (position == PAGE_CLOUD) return new PBImageFragments();
                if (position == PAGE_FACEBOOK) return new FacebookFragment();
                return new MyGallery();
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        vaultAction(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        vaultAction(intent);
    }

    /**
     * After the vault tutorial (action "VoultNewCreate"): the vault passcode is made, or asked for
     * when the vault has one (the keypad stays up after a wrong one), then the vault opens.
     */
    private void vaultAction(Intent intent) {
        if (!"VoultNewCreate".equals(intent.getStringExtra("action"))) return;
        String mode = SmartApplication.getInstance().getVaultPassword().isEmpty() ? "new_password" : "take_password";
        new SmartDialogManager(this).vaultPasswordManagement(mode, new SmartDialogManager.SmartDialogCallmack() {
            @Override
            public void onComplete(String passcode) {
                startActivity(new Intent(LandingActivity.this, VaultActivity.class));
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    public float getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /** Selection mode on or off; mode tells which menu the grid wants (0, 1 selecting, 3 normal). */
    public void setSelection(boolean selection, int mode) {
        this.selection = selection;
        if (!selection) selectionCount = 0;
        invalidateOptionsMenu();
    }

    public void setSelectionAlbum(boolean selection, int mode) {
        setSelection(selection, mode);
    }

    public void albumSelectionHeaderCpunt(int count) {
        setSelectionCount(count);
    }

    public void setSelectionCount(int count) {
        selectionCount = count;
    }

    /**
     * Connects Facebook: signs in to Facebook and hands the login's token to the fragment, which
     * registers it with the server; a cancelled or failed login hands "" (the connect prompt again).
     */
    public void fireFB(final FacebookFragment fragment) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                fragment.facebookResponseListener(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                fragment.facebookResponseListener("");
            }

            @Override
            public void onError(FacebookException exception) {
                fragment.facebookResponseListener("");
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("user_photos"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook's login result reaches fireFB's callback only through callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
