package com.bellazo.android.model;

import l.f.a.e0.c_2;

/**
 * Adds no members; all state comes from the superclass.
 */
public final class ImageLocator extends c_2 {
}
