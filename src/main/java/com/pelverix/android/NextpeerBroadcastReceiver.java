/*
 * Routes an incoming broadcast one of two ways. If the intent carries a bundle under
 * "Extra_Message_Bundle", the bundle is handed to the Nextpeer singleton and the app's launch
 * activity is started. Otherwise the push service is started.
 */
package com.pelverix.android;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class NextpeerBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		PackageManager pm = context.getPackageManager();
		// The check only logs, and handling goes on whether or not the permission is granted.
		if (pm.checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			Log.v("Nextpeer", "Nextpeer push service requires internet connection. Your AndroidManifest.xml file should include 'android.permission.RECEIVE_BOOT_COMPLETED' permission");
		}
		Bundle extrasBundle = intent.getBundleExtra("Extra_Message_Bundle");
	    if (extrasBundle != null) {
	        	Nextpeer.getInstance().setPendingBundle(extrasBundle);
	        	Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
				// NEW_TASK is required when starting an activity from a non-activity context.
				// CLEAR_TOP brings an existing launch activity forward instead of stacking
				// another.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				context.getApplicationContext().startActivity(launchIntent);
	    } else {
			// This sends the START action, which connects only when the service is not already
			// connected.
			NextpeerPushService.startService(context);
	    }
	}
}
