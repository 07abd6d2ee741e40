package com.bellazo.android.util;

import com.bellazo.android.app.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements an object that will notify any registered observers when data is
 * available.  If any notifications occur when an observer is not registered,
 * the notification(s) will be kept in a backlog until an observer is
 * registered.
 */
abstract public class ActiveData<T> extends Observable<T> {
    private static final String LOGTAG = ConfigManager.buildTag(ActiveData.class);

    // transient, as in Observable: not part of a model's data
    private final transient AtomicInteger pendingNotifications;
    private final transient ArrayList<T> backlog;

    public ActiveData() {
        this.pendingNotifications = new AtomicInteger(0);
        this.backlog = new ArrayList<>();
    }

    /**
     * Registers through super.addObserver, which skips the backlog replay; the backlog is always
     * empty at this point.
     */
    public ActiveData(Observer<T> viewer) {
        this();
        super.addObserver(viewer);
    }

    /**
     * Adds the specified observer to the list of observers for this object.
     * If any notifications occurred when no observers were registered, the
     * backlog is delivered right after the observer is added so it is notified
     * of all updates.  Notifications in the backlog are processed in the order
     * they were added.
     *
     * @param observer of interest.
     */
    @Override
    public void addObserver(Observer<T> observer) {
        // Adding the observer and draining the backlog under one lock means two concurrent
        // addObserver calls cannot both replay the same queued items.
        synchronized (backlog) {
            super.addObserver(observer);

            if (!backlog.isEmpty()) {
                // The replay goes through super.notifyObservers, so every registered observer gets
                // each item in the order it was queued, including null items.
                for (T item : backlog) {
                    // Each item is marked changed, as when it was queued, because sending clears the flag.
                    setChanged();
                    super.notifyObservers(item);
                }
                // Cleared after the replay so observers added later never receive these items
                // again.
                backlog.clear();
            }
        }
    }

    /**
     * Adds each of the specified observers to the list of observers for this
     * object, delivering any backlog as described in {@link #addObserver}.
     *
     * @param observers of interest.
     */
    public void addObservers(List<Observer<T>> observers) {
        for (Observer<T> observer : observers) {
            addObserver(observer);
        }
    }

    /**
     * Deletes all the observers of this object.
     */
    @Override
    public void deleteObservers() {
        super.deleteObservers();
    }

    /**
     * Notifies the observers passing null as the argument, or queues the
     * notification in the backlog if no observer is registered.
     */
    @Override
    public void notifyObservers() {
        notifyObservers(null);
    }

    /**
     * Notifies all registered observers with the given argument. If no
     * observer is registered, the argument is kept in the backlog.
     *
     * @param data passed to each Observer{@code notifyObservers} call
     */
    @Override
    public void notifyObservers(T data) {
        // With no observer registered, the item is queued rather than dropped, and is delivered
        // when the next observer is added.
        synchronized (backlog) {
            if ((countObservers() > 0)) {
                super.notifyObservers(data);
            }
            else {
                pendingNotifications.addAndGet(1);
                backlog.add(data);
            }
        }
    }

    /**
     * Marks this object as changed and notifies all registered observers by
     * calling their update() method, passing null as the argument.
     */
    public void setChangedAndNotifyObservers() {
        setChangedAndNotifyObservers(null);
    }

    /**
     * Marks this object as changed and notifies all registered observers by
     * calling their update() method, passing the given argument.
     */
    public void setChangedAndNotifyObservers(T data) {
        this.setChanged();
        notifyObservers(data);
    }
}
