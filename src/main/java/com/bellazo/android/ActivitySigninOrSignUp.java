package com.bellazo.android;

import androidx.appcompat.app.AppCompatActivity;

/** The smart gallery's sign-in and sign-up screen, which the tutorial ends on; its form is not in this code base. */
public class ActivitySigninOrSignUp extends AppCompatActivity {
}
