package unnamed;

/** Stand-in for the print-shop SDK's value holder (outside code, not served): a value an inner class may set. */
public class ValueHolder<T> {
    public T value;

    public ValueHolder() {}

    public ValueHolder(T value) {
        this.value = value;
    }
}
