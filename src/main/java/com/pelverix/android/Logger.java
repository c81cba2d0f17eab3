/*
 * Static wrappers over android.util.Log that write under one tag and stay silent unless shouldLog
 * is set. The flag is stored in private shared preferences so that loadLogPreference can restore
 * it. Both preference methods need Nextpeer's context.
 */
package com.pelverix.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

final class Logger {
	private static boolean shouldLog = false;
	private final static String TAG = "Nextpeer";
	
    public static void loadLogPreference() {
        final Context context = Nextpeer.getInstance().getContext();
        final SharedPreferences settings = context.getSharedPreferences("NPPrefrences", Context.MODE_PRIVATE);
        shouldLog = settings.getBoolean("npShouldLog", false);
    }
    
    public static void setLogEnabled(boolean isEnabled) {
        shouldLog = isEnabled;
        final Context context = Nextpeer.getInstance().getContext();
        final SharedPreferences settings = context.getSharedPreferences("NPPrefrences", Context.MODE_PRIVATE);
        // commit writes the preference synchronously before returning.
        settings.edit().putBoolean("npShouldLog", isEnabled).commit();
    }

	public static void logInfo(String log) {
       if ((Logger.shouldLog)) {
            final int chunkSize = 4096;
            // Messages longer than 4096 characters are logged in pieces. For example, 9000
            // characters gives chunkCount 2 and three calls covering 0–4096, 4096–8192 and
            // 8192–9000.
            if (log.length() > chunkSize) {
                final int chunkCount = log.length()/chunkSize;
                for (int i = 0; i <= chunkCount; i++) {
                    final int max = chunkSize * (i + 1);
                    if (max >= log.length()) {
                        Log.i(TAG, log.substring(chunkSize * i, log.length()));
                    } else {
                        Log.i(TAG, log.substring(chunkSize * i, max));
                    }
                }
            } else {
                Log.i(TAG, log);
            }
        }
	}

	/**
	 * Only info messages are split; every other level passes the message whole.
	 */
	public static void logError(String log) {
        if ((Logger.shouldLog)) {
            Log.e(TAG, log);
        }
	}

	public static void logWarning(String log) {
        if ((Logger.shouldLog)) {
            Log.w(TAG, log);
        }
	}

	public static void logDebug(String log) {
        if ((Logger.shouldLog)) {
            Log.d(TAG, log);
        }
	}

	public static void logVerbose(String log) {
        if ((Logger.shouldLog)) {
            Log.v(TAG, log);
        }
	}
}
