/*
 * Gives a ViewModel the data binding Observable contract, so layouts can listen for property
 * changes. The callback registry is created lazily when the first callback is added. Notify and
 * remove calls made before that return without doing anything.
 */
package com.bellazo.android.ui.model;

import androidx.databinding.CallbackRegistry;
import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.ViewModel;

public abstract class AbstractObservableViewModel extends ViewModel implements Observable {
    private transient PropertyChangeRegistry callbacks;

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // Only creation of the registry is locked, so two threads adding their first callback
        // still end up sharing one registry.
        synchronized(this) {
            if(callbacks == null) {
                callbacks = new PropertyChangeRegistry();
            }
        }

        callbacks.add(callback);
    }

    public void notifyChange() {
        CallbackRegistry callbacks;
        synchronized(this) {
            // The field is read under the lock, but callbacks run after the lock is released, so
            // no callback executes while holding this object's monitor.
            callbacks = this.callbacks;
            if(callbacks == null) {
                return;
            }
        }

        // Data binding treats field id 0 as a change to every property, so all bound expressions
        // re-evaluate.
        callbacks.notifyCallbacks(this, 0, null);
    }

    public void notifyPropertyChanged(int fieldId) {
        CallbackRegistry callbacks;
        synchronized(this) {
            callbacks = this.callbacks;
            if(callbacks == null) {
                return;
            }
        }

        callbacks.notifyCallbacks(this, fieldId, null);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        CallbackRegistry callbacks;
        synchronized(this) {
            callbacks = this.callbacks;
            if(callbacks == null) {
                return;
            }
        }

        callbacks.remove(callback);
    }
}
