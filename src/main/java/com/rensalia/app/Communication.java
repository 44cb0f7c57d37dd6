/*
 * Callback contract for handing one text message to a listener.
 */
package com.rensalia.app;

public interface Communication {
    public void communicate(String msg);
}
