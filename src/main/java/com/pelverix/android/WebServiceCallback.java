/*
 * Receives a request's outcome; unless overridden, a reauthenticate reply becomes onFailure with a
 * null Throwable.
 */
package com.pelverix.android;

/**
 * A generic web service callback
 */
abstract class WebServiceCallback {
    public abstract void onSuccess(String content);

    public abstract void onFailure(Throwable e, String content);

    public void onReauthenticate() {
        onFailure(null, "Failed due to reauthenticate");
    }
}
