package com.pelverix.android;

import com.b.a.a.af;

/**
 * Defines a web service request which may be held by the client in order to cancel it if needed
 */
final class WebServiceRequest {
    /**
     * Holds the value returned by httpClient.a so that cancelRequest can pass it back.
     */
    private af request;

    public WebServiceRequest(af request) {
        this.request = request;
    }

    public final af getRequest() {
        return request;
    }
}
