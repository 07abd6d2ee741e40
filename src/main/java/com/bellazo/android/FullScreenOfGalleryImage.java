package com.bellazo.android;

import androidx.appcompat.app.AppCompatActivity;

/** A full-screen image viewer that the smart gallery's grids open; its viewer is not in this code base. */
public class FullScreenOfGalleryImage extends AppCompatActivity {
}
