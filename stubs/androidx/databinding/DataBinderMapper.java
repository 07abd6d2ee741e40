package androidx.databinding;

import android.view.View;

/**
 * Stand-in for the data-binding runtime's DataBinderMapper (part N): finds the binding class of
 * an inflated layout.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding of a layout whose root is a &lt;merge&gt;: its views, as added to the parent. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);
}
