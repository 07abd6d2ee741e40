/*
 * A LiveData that delivers each value set through setValue at most once to each observer. Every
 * registered observer is wrapped in a SingleUpdateObserver, and the wrappers are kept in a set.
 * setValue marks every wrapper as pending before dispatching. A wrapper forwards a value only
 * while it is pending and clears the mark on delivery, so an observer added later does not receive
 * the value already stored.
 */
package com.bellazo.android.util;

import androidx.collection.ArraySet;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.Iterator;

import androidx.lifecycle.MutableLiveData;

public class LiveEvent<T> extends MutableLiveData<T> {
    private ArraySet<SingleUpdateObserver> observers = new ArraySet<>(0);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        SingleUpdateObserver wrapper = new SingleUpdateObserver(observer);
        observers.add(wrapper);
        super.observe(owner, wrapper);
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        SingleUpdateObserver wrapper = new SingleUpdateObserver(observer);
        observers.add(wrapper);
        super.observeForever(wrapper);
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        for (Iterator<SingleUpdateObserver> iterator = observers.iterator();
             iterator.hasNext();) {
            SingleUpdateObserver wrapper = iterator.next();
            // A match on either the wrapper or the wrapped observer lets callers remove by the
            // observer they passed in. Only the first match is removed, so an observer added twice
            // needs two calls.
            if (wrapper == observer || wrapper.observer == observer) {
                iterator.remove();
                super.removeObserver(wrapper);
                break;
            }
        }
    }

    @Override
    public void setValue(T value) {
        for (Iterator<SingleUpdateObserver> iterator = observers.iterator();
             iterator.hasNext();) {
            SingleUpdateObserver wrapper = iterator.next();
            // The marks are set before super.setValue dispatches, so active observers see pending
            // as true. Inactive ones keep the mark until LiveData delivers to them once they
            // become active.
            wrapper.pending = true;
        }

        super.setValue(value);
    }

    public class SingleUpdateObserver implements Observer<T> {
        public boolean pending = false;
        public final Observer<? super T> observer;

        public SingleUpdateObserver(Observer observer){
            this.observer = observer;
        }

        @Override
        public void onChanged(T t) {
            // Calls without a fresh setValue, such as the stored value dispatched when this
            // wrapper is registered, are dropped.
            if (pending) {
                pending = false;
                observer.onChanged(t);
            }
        }
    }
}
