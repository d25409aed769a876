/*
 * isDealWith tells whether an implementation accepts a message; dealWith handles it.
 */
package com.zs.imserver.receiver;

public interface Receiver<T> {
        void dealWith(T t);

        boolean isDealWith(T msg);
}
