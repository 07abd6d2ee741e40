package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's InverseBindingListener (part N; the runtime is not
 * served): a two-way binding's view calls onChange when its value changes, and the binding writes
 * the value back into the variable.
 */
public interface InverseBindingListener {
    void onChange();
}
