package com.bellazo.android.util;

import com.bellazo.android.app.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class Observable<T> {

    private static final String LOGTAG = ConfigManager.buildTag(Observable.class);

    /**
     * Volatile so hasChanged() sees the latest value without taking the lock. Transient, like the
     * observers: the models that extend this are copied and logged through Gson, which must see
     * only their data (an observer lambda that holds its model would make Gson recurse forever).
     */
    private transient volatile boolean changed = false;
    private final transient ArrayList<Observer<T>> observers;

    public Observable() {
        observers = new ArrayList<>(1);
    }

    /**
     * A null observer throws. An observer already present by equals() is not added twice.
     */
    public void addObserver(Observer<T> o) {
        if (o == null) {
            throw new NullPointerException();
        }

        synchronized (observers) {
            if (!observers.contains(o)) {
                observers.add(o);
            }
        }
    }

    public void clearChanged() {
        synchronized (observers) {
            changed = false;
        }
    }

    public int countObservers() {
        return observers.size();
    }

    public void deleteObserver(Observer<T> o) {
        synchronized (observers) {
            observers.remove(o);
        }
    }

    public void deleteObservers() {
        synchronized (observers) {
            observers.clear();
        }
    }

    public List<Observer<T>> getObservers() {
        return new ArrayList<>(observers);
    }

    public boolean hasChanged() {
        return changed;
    }

    /**
     * Notifies with null data.
     */
    public void notifyObservers() {
        notifyObservers(null);
    }

    public void setChanged() {
        synchronized (observers) {
            changed = true;
        }
    }

    @SuppressWarnings({"unchecked"})
    public void notifyObservers(T data) {
        // Nothing is sent without a prior setChanged(). Sending clears the flag, so repeat calls
        // do nothing.
        if (!hasChanged()) {
            return;
        }

        // Check if anyone is even listening
        if (observers.isEmpty()) {
            // The changed flag stays set, so a later notify after an observer is added still
            // delivers.
            return;
        }

        Object[] arrLocal;

        synchronized (observers) {
            // The snapshot is taken under the lock, and callbacks run outside it. Observers may
            // add or remove observers inside update(), and one removed mid-dispatch still gets
            // this call.
            arrLocal = observers.toArray();
            clearChanged();
        }

        for (Object o : arrLocal) {
            Observer<T> observer = (Observer<T>) o;
            observer.update(this, data);
        }
    }
}
