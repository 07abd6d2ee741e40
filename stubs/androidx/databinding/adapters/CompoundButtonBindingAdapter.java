package androidx.databinding.adapters;

import android.widget.CompoundButton;

/**
 * Stand-in for the data-binding adapters' CompoundButtonBindingAdapter (databinding-adapters is not
 * served): the generated bindings set a switch's state through it, only when it changes, so that
 * its listener hears no echo of the value it set.
 */
public class CompoundButtonBindingAdapter {
    private CompoundButtonBindingAdapter() {
    }

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) view.setChecked(checked);
    }
}
