/*
 * Container fragment that only inflates the fragment_sign_in_root layout and keeps no state or
 * logic of its own.
 */
package com.bellazo.android.ui.login.signin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bellazo.android.R;

/**
 * The root fragment for the {@link SignInFragment}.
 */
public class SignInRootFragment extends Fragment {

    public static SignInRootFragment newInstance() {
        return new SignInRootFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sign_in_root,
                container, false);
    }

}
