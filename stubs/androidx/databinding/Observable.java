package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's Observable (androidx.databinding:databinding-runtime is
 * not served; part N). An object whose properties data binding can watch.
 */
public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        /** propertyId 0 means every property changed. */
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
