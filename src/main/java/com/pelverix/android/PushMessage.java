package com.pelverix.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.Map;

/**
 * Represents a push message and shows it as a notification.
 */
final class PushMessage {

	/* Class Members */
	@SerializedName("properties")
	public Map<String, String> properties;

	@SerializedName("display")
	public Map<String, String> display;

	@SerializedName("type")
	private int type;

	private transient Context context;

	private transient String title;

	private transient String ticker;

	private transient String text;

	private transient Bundle messageBundle;

	private transient NotificationCompat.Builder notificationBuilder;

	/* Public Methods */
	/**
	 * Convert a JSON string to a push message object.
	 * 
	 * @param jsonObject The JSON object describing the push message.
	 * @return
	 * 			The push message type and content.
	 */
	public static PushMessage fromJson(String jsonObject) {
		return new Gson().fromJson(jsonObject, PushMessage.class);
	}

	/**
	 * Get whether this push message has some text in it.
	 * 
	 * @return
	 * 		True if this push message has some text in it and false otherwise.
	 */
	public final boolean hasText() {
		return this.display.containsKey("text");
	}

	/**
	 * Show the notification for the push message.
	 * 
	 * @param parentContext
	 * 			The desired context to tie this notification to.
	 */
	public final void show(Context parentContext) {
		this.context = parentContext;
		new Handler(parentContext.getMainLooper()).post(new Runnable() {
			@Override
			public final void run() {
				createMessage();
			}
		});
	}

	/* Private Methods */

	private void createMessage() {
		try {
			title = IntentFactory.getValue(display, "title", context.getResources().getString(R.string.np__application_name));
			text = IntentFactory.getValue(display, "text", null);
			ticker = IntentFactory.getValue(display, "ticker", text);

			final Context parentContext = this.context;
			FragmentDelegateBase messageContent = null;
			switch (PushMessageType.fromCode(this.type)) {
				case NPPushMessageTypeMatchInvite:
					messageContent = new MatchInviteMessage(this);
					break;
				case NPPushMessageTypeMatchWillExpire:
					messageContent = new MatchWillExpireMessage(this);
					break;
				case NPPushMessageTypeMatchExpired:
					messageContent = new MatchExpiredMessage(this);
					break;
				case NPPushMessageTypeScoreUpdate:
					messageContent = new ScoreUpdateMessage(this);
					break;
				case NPPushMessageTypeTournamentResult:
					messageContent = new TournamentResultMessage(this);
					break;
				default:
					throw new IllegalArgumentException("Unknown push message type");
			}

			messageBundle = new Bundle();
			messageBundle.putInt("type", this.type);
			messageContent.addToBundle(messageBundle);

			notificationBuilder = new NotificationCompat.Builder(parentContext).setSmallIcon(R.drawable.np__ic_push_notification)
					.setContentTitle(title).setContentText(text).setTicker(ticker).setAutoCancel(true);

			final int soundId = R.raw.np__incoming_push_message;
			final String packageName = AppInfo.getInstance().getPackageName();
			Uri soundUri = null;

			if (!TextUtils.isEmpty(packageName) && soundId != 0 /* Invalid resource id */) {
				soundUri = Uri.parse("android.resource://" + packageName + File.separator + soundId);
			}

			if (soundUri != null) {
				notificationBuilder.setSound(soundUri);
			} else {
				notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
			}

			final Intent intent = new Intent(parentContext, NextpeerBroadcastReceiver.class);
			intent.putExtra("Extra_Message_Bundle", messageBundle);
			final PendingIntent contentIntent = PendingIntent.getBroadcast(parentContext,
					(int) (Math.random() * Integer.MAX_VALUE), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationBuilder.setContentIntent(contentIntent);
		} catch (IllegalArgumentException e) {
			Logger.logError("Push Service - failed to create notification from unknown message type - " + e);
			return;
		}

		final NotificationManager mNotificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify((int) (Math.random() * Integer.MAX_VALUE), notificationBuilder.build());
	}
}
