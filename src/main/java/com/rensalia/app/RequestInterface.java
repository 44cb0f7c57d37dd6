/*
 * Callback that receives a request's result string; Home and NextDraw parse it as JSON.
 */
package com.rensalia.app;

public interface RequestInterface {
    public void onRequestFinished(String result);
}
