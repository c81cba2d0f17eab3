// Stand-in for the Facebook SDK's Request (see Session): the "me" request answers with the local
// user of an opened session.
package com.pelverix.android.facebook;

import android.os.Handler;
import android.os.Looper;

import com.pelverix.android.facebook.model.GraphUser;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(final Session session, final GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(final Session session, final GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/**
	 * Answers on the main thread; a session that isn't open gets an error.
	 */
	public final void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (session == null || !session.isOpened()) {
					callback.onCompleted(null, new Response(new Response.Error("Session is not open")));
					return;
				}
				final String id = Session.localUserId();
				callback.onCompleted(new GraphUser() {
					@Override
					public String getId() {
						return id;
					}
				}, new Response(null));
			}
		});
	}
}
