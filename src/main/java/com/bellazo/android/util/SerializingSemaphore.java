/*
 * A fair semaphore whose single initial permit is drained, so the first acquire blocks until
 * another thread calls allowNext. continueNext and finish each wait for one permit. An interrupt
 * during the wait is printed, the thread's interrupt flag is set again, and the call returns
 * without a permit. start discards any permits released earlier.
 */
package com.bellazo.android.util;

import java.util.concurrent.Semaphore;

public final class SerializingSemaphore extends Semaphore {
    public SerializingSemaphore() {
        super(1, true);
        drainPermits();
    }

    public void allowNext(){
        release();
    }

    public void allowNextIf(boolean assumeValue) {
        if (assumeValue) {
            allowNext();
        }
    }

    public void continueNext() {
        try {
            acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();

            // set the interrupt flag back
            Thread.currentThread().interrupt();
        }
    }

    public void finish() {
        try {
            acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();

            // set the interrupt flag back
            Thread.currentThread().interrupt();
        }
    }

    public void start() {
        drainPermits();
    }
}
