/*
 * Lazily creates one instance per holder object, built by the subclass's newObj and stored in an
 * atomic reference.
 */
package com.zalranor.comlib;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractSingleton<T> {
    private final AtomicReference<T> atomicReference = new AtomicReference<>();

    public T getInstance() {
        T t = atomicReference.get();
        if (t == null) {
            synchronized (this) {
                // Checked again under the lock so that two threads that both saw null call newObj
                // only once.
                if (atomicReference.get() == null) {
                    t = newObj();
                    atomicReference.set(t);
                } else {
                    t = atomicReference.get();
                }
            }
        }

        return t;
    }

    abstract protected T newObj();
}
