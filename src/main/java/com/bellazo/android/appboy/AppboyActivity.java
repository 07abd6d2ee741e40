package com.bellazo.android.appboy;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the screens that take part in the messaging sessions; here a plain AppCompat activity. */
public class AppboyActivity extends AppCompatActivity {
}
