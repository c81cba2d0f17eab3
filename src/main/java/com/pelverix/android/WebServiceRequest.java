package com.pelverix.android;

import com.loopj.android.http.RequestHandle;

/**
 * Defines a web service request which may be held by the client in order to cancel it if needed
 */
final class WebServiceRequest {
    /**
     * Holds the value returned by httpClient.a so that cancelRequest can pass it back.
     */
    private RequestHandle request;

    public WebServiceRequest(RequestHandle request) {
        this.request = request;
    }

    public final RequestHandle getRequest() {
        return request;
    }
}
