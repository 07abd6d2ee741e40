/*
 * Callback that receives the view whose selection has just changed.
 */
package com.bellazo.android.widget;

import android.view.View;

public interface OnSelectionChangedListener {
    void selectionChanged(View view);
}
