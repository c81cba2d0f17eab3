package com.pelverix.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

/**
 * Small helpers for bundles, maps, URLs and the support intent.
 */
final class IntentFactory {
	private IntentFactory() {}

	public static String getValue(final Map<String, String> map, final String key, final String defaultValue) {
		if (map == null || !map.containsKey(key) || map.get(key) == null) {
			return defaultValue;
		}
		return map.get(key);
	}

	public static int getInt(final Bundle bundle, final String key) {
		return bundle.getInt(key);
	}

	/**
	 * The URL with each of the bundle's values added as a query parameter.
	 */
	public static Uri appendParams(final String url, final Bundle params) {
		final Uri.Builder builder = Uri.parse(url).buildUpon();
		for (final String key : params.keySet()) {
			final Object value = params.get(key);
			if (value != null) {
				builder.appendQueryParameter(key, value.toString());
			}
		}
		return builder.build();
	}

	/**
	 * An e-mail to the game's support, with the app and SDK versions in the subject.
	 */
	public static Intent createSupportIntent() {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		final AppInfo info = AppInfo.getInstance();
		intent.putExtra(Intent.EXTRA_SUBJECT, "Support: " + info.getAppName() + " " + info.getAppVersion() + " (SDK " + info.getSdkVersion() + ")");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
