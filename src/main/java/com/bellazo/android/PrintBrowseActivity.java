package com.bellazo.android;

import androidx.appcompat.app.AppCompatActivity;

/** The print shop's browse screen, opened with the print image id (extra "id"); the print screens are not in this code base. */
public class PrintBrowseActivity extends AppCompatActivity {
}
