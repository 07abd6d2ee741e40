package androidx.databinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data-binding runtime's CallbackRegistry (part N): a list of callbacks that a
 * notifier calls in the order they were added. A callback removed while notifying is not called
 * again in that pass.
 */
public class CallbackRegistry<C, T, A> {

    private final List<C> callbacks = new ArrayList<>();
    private final NotifierCallback<C, T, A> notifier;

    public CallbackRegistry(NotifierCallback<C, T, A> notifier) {
        this.notifier = notifier;
    }

    public synchronized void add(C callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null");
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void remove(C callback) {
        callbacks.remove(callback);
    }

    public void notifyCallbacks(T sender, int arg, A arg2) {
        final List<C> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(callbacks);
        }
        for (C callback : snapshot) {
            boolean present;
            synchronized (this) {
                present = callbacks.contains(callback);
            }
            if (present) {
                notifier.onNotifyCallback(callback, sender, arg, arg2);
            }
        }
    }

    public abstract static class NotifierCallback<C, T, A> {
        public abstract void onNotifyCallback(C callback, T sender, int arg, A arg2);
    }
}
