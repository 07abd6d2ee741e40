package com.bellazo.android.model;

import com.bellazo.android.util.ActiveData;

/**
 * Base of the model objects: an ActiveData, so a repository can hand a model out at once and tell
 * its observers when the data (or an error) arrives.
 */
public abstract class AbstractModelObject<T> extends ActiveData<T> {
}
