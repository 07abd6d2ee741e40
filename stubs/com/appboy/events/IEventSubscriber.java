package com.appboy.events;

/** Plain stand-in for the Appboy SDK's event subscriber interface. */
public interface IEventSubscriber<T> {
    void trigger(T event);
}
