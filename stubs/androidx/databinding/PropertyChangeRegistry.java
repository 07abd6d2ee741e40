package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's PropertyChangeRegistry (part N): the property-changed
 * callbacks of one Observable.
 */
public class PropertyChangeRegistry extends CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void> {

    private static final NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void> NOTIFIER =
            new NotifierCallback<Observable.OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(Observable.OnPropertyChangedCallback callback, Observable sender,
                                             int propertyId, Void unused) {
                    callback.onPropertyChanged(sender, propertyId);
                }
            };

    /**
     * The runtime's registry also has notifyChange(sender, propertyId); this stub has only the
     * inherited notifyCallbacks.
     */
    public PropertyChangeRegistry() {
        super(NOTIFIER);
    }
}
