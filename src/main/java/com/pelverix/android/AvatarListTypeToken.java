/*
 * Captures the generic List of avatar items as a Gson type, keeping the requesting callback
 * alongside.
 */
package com.pelverix.android;

import java.util.List;

final class AvatarListTypeToken extends com.google.gson.reflect.TypeToken<List<ChangeAvatarDialog.AvatarItem>> {

	AvatarListTypeToken(final WebServiceCallback callback) {
		super();
		this.callback = callback;
	}
	
	final WebServiceCallback callback;

}
