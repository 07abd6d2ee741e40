package com.bellazo.android.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base class for PB Selectable grid adapter.
 */
public abstract class PbSelectableBaseAdapter extends BaseAdapter {

    public abstract List<?> getSelected();

    public abstract void clearSelected();

    /**
     * Limits how many items may be selected at once.
     */
    public abstract void setMaxAllowed(int max);

}
