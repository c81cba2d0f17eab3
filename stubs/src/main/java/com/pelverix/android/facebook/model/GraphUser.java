// Stand-in for the Facebook SDK's GraphUser (see Session).
package com.pelverix.android.facebook.model;

public interface GraphUser {
	String getId();
}
