package com.pelverix.android;

import com.google.gson.Gson;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * Maintains a connection to a remote server, listens for and receives
 * messages from the server and shows them to the user.
 */
public final class NextpeerPushService extends Service implements MqttCallback {
	
	private UserRegistrationListener userRegistrationListener = new UserRegistrationListener();
	private UserSessionListener userSessionListener = new UserSessionListener();
	private String facebookUserId = null;
	private Integer numericUserId = null;
	
	/**
	 * Intent actions carry these names through name() and valueOf(). UNKNOWN is only a fallback
	 * and is never sent.
	 */
	private enum Action {
		/* Start the keep alive service */
		START,
		/* Stop the keep alive service */
		STOP,
		/* Attempt to send a keep alive message */
		KEEPALIVE,
		/* Reconnect to the server */
		RECONNECT,
		UNKNOWN;
		/**
		 * Any name that is not a constant, including null, yields UNKNOWN instead of throwing.
		 */
		public static Action getByName(String name) {
			Action result;
			try {
				result = Action.valueOf(name);
			} catch(Exception e) {
				result = UNKNOWN;
			}
			return result;
		}
	}
	
	/**
	 * MQTT quality-of-service levels, passed to MqttMessage.setQos().
	 */
	private enum QualityOfService {
		Level0(0), Level1(1), Level2(2);
		private final int value;
		private QualityOfService(int value) {
			this.value = value;
		}
		public final int getValue() { return value; }
	}
	
	public static void startService(Context context) {
		Intent service = new Intent(context, NextpeerPushService.class);
		service.setAction(Action.START.name());
		context.startService(service);
	}
	
	public static void stopService(Context context) {
		Intent service = new Intent(context, NextpeerPushService.class);
		service.setAction(Action.STOP.name());
		context.startService(service);
	}

	/** The maximum permitted reconnect time (in seconds) */
	private static final double MAX_BACKOFF_TIME = 150.0;
	/** The minimum permitted reconnect time (in seconds) */
	private static final double MIN_BACKOFF_TIME = 1.0;
	/** The scale factor to use to increase backoff. The value must be >1.0 */
	private static final double BACKOFF_SCALE_FACTOR = 1.75;
	
	private volatile boolean connected;
	private volatile boolean destroyed;
	private ConnectivityManager connectivityManager;
	private MqttClient client;
	private Handler handler;
	private PushMessageDecoder messageCodec;
	
	private MqttClientPersistence dataStore;
	private AlarmManager alarmManager;
	private MqttTopic keepAliveTopic;
	
	/**
	 * The service is driven only by started intents; binding is refused.
	 */
	@Override
	public final IBinder onBind(Intent intent) { 
	    throw new UnsupportedOperationException("You cannot bind directly to the NextpeerPushService.");
	}

	@Override
	public final void onCreate() {		
		super.onCreate();		
		
		// Connection work runs on this thread, which keeps the blocking connect loop off the main
		// thread.
		final HandlerThread thread = new HandlerThread("NextpeerPushService");
		thread.start();
		
		handler = new Handler(thread.getLooper());
		
		// Falls back to an in-memory store when a store in the cache directory cannot be created.
		try {
			dataStore = new MqttDefaultFilePersistence(getCacheDir().getAbsolutePath());
		} catch(Exception e) {
			Logger.logError("Could not create push service DataStore - with exception: " + e);
			dataStore = new MemoryPersistence();
		}
		
		alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);	
		connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);	
		
		connected = false;
	}
	
	@Override 
	public final int onStartCommand(final Intent intent, final int flags, final int startId) {
		super.onStartCommand(intent, flags, startId);
		
		// A redelivered intent with an unrecognized or null action becomes UNKNOWN.
		final Action action = Action.getByName(intent.getAction());
		
		switch(action) {
		case START:
			handleStart();
			break;
		case STOP:
			disconnect();
			break;
		case KEEPALIVE:
			// A failed keep alive, including one refused because the service is not connected,
			// forces a fresh connection.
			if (!sendKeepAlive()) {
				disconnect();
				// Posted after the reset so that connect() sees the cleared state.
				handler.post(new Runnable() {
					public void run() {
						connect();
					}
				});
			}
			break;
		case RECONNECT:
			connect();
			break;
		case UNKNOWN:
		default:
			Logger.logInfo("Starting PushService with no action\n Probably from a crash");
			break;
		}
		
		// If the process is killed, the system restarts the service and delivers the last intent
		// again.
		return Service.START_REDELIVER_INTENT;
	}
	
	private synchronized void handleStart() {
		if (isConnected()) {
			// Even so, we may need to send a keep alive message when a user switches between games.
			keepAliveIfDue();
		}
		else {
			// Stale keep alive alarms are cancelled before connecting again.
			if (isKeepAliveScheduled()) {
				cancelKeepAlive();
			}
			connect();
			keepAliveIfDue();
		}
	}
	
	/**
	 * Does nothing unless fully connected. The state reset runs on the handler thread after the
	 * disconnect attempt, even if that attempt throws.
	 */
	private synchronized void disconnect() {
		if (!isConnected()) {
			return;
		}

		// Disconnect the client on the handler thread, then reset the local state.
		if (client != null) {
			handler.post(new Runnable() { 
				public void run() {
					try {
						client.disconnect();
					} catch (MqttException e) {
						Logger.logError("Push Service disconnect failed with error: " + e);
					}
					finally {
						resetClient();
					}
				}
			});
		}
	}
	
	/**
	 * @return an intent for keep alive messages
	 */
	private Intent createKeepAliveIntent() {
		// pending intents are matched by action and component - so the class is set explicitly.
		Intent service = new Intent();
		service.setClass(this, NextpeerPushService.class);
		service.setAction(Action.KEEPALIVE.name());
		return service;
	}
	
	private void cancelKeepAlive() {
		// Uses request code 0 and the same intent as the scheduled alarm, so this matches that
		// alarm and cancels it.
		PendingIntent sender = PendingIntent.getService(this, 0, createKeepAliveIntent(), 0);
		alarmManager.cancel(sender);
	}

	private synchronized boolean sendKeepAlive() {		
		if (!isConnected()) {
			return false;
		}
		
		try {
			// A null token, for example when there is no keepalive topic, counts as failure.
			return sendKeepAliveMessage() != null;
		} catch(Exception e) {
			Logger.logError("Push Service - Failed to send keepalive message! " + e);
			return false;
		}
	}

	/**
	 * This one value sets both the client keep-alive interval and the alarm period. A setting of
	 * 30 gives 30000, which is 30 s for the alarm.
	 */
	private static int getKeepAliveInterval() {
		final int minsPerNotification = new GameSettings().getPskAiLevel();
		return minsPerNotification * 1000;
	}
	
	private static String getClientId() {
		return new GameSettings().getPsk();
	}
	
	private synchronized void connect() {		
		if (isConnected()) {
			return;
		}

		handler.post(new Runnable() { 
			public void run() {
				String userUuid = null;
				
				final UserAccount user = UserAccount.getInstance();
				if(user != null && user.getAccountType() == UserAccount.AccountType.UserAccountTypeFacebook) {
					facebookUserId = user.getUserId();
					if (!TextUtils.isEmpty(facebookUserId)) {
						userUuid = facebookUserId;
					}
				}

				// If there is no non-empty Facebook user id, this gives up. The registration
				// listener calls connect() again once registration succeeds.
				if(userUuid == null) {
					if (userRegistrationListener != null) {
						userRegistrationListener.register();
					}
					// if facebook user id is null here, we need to wait on user registration
					// (for now, just return)
					return;
				}
				
				if (numericUserId == null) {
					final GameSettings settings = new GameSettings();
					final int gameId = settings.getGameId();
					// -999 is treated as unset; any other value becomes the numeric id.
					if (gameId != -999) {
						numericUserId = Integer.valueOf(gameId);
					}
				}
				// Still unknown, so this gives up. The session listener calls connect() again
				// after the profile fetch.
				if(numericUserId == null) {
					if (userSessionListener != null) {
						userSessionListener.register();
					}
					// if the numeric user id is not known here, we need to wait on user session fetch
					// (for now, just return)
					return;
				}
				
				final int gameId = numericUserId.intValue();
				
				int attempt = 1;
				double sleepTime = MIN_BACKOFF_TIME;
				
				final String clientId_ = getClientId();
				if (clientId_ == null) {
					return;
				}			
				
				assert userUuid != null : "userUuid can't be null";
				assert !TextUtils.isEmpty(userUuid) : "userUuid can't be empty";
				
				final MqttConnectOptions options = new MqttConnectOptions();
				final int keepAliveInterval = getKeepAliveInterval();
						
				final SessionInfo session = new SessionInfo(userUuid, gameId);
				final String passwd = new Gson().toJson(session);
				options.setPassword(passwd.toCharArray());
				options.setKeepAliveInterval(keepAliveInterval / 1000);
								
				// Retries until connected or destroyed and holds the handler thread meanwhile. Later
				// posted tasks, including disconnect, wait behind this loop.
				while (!destroyed && (client == null || !client.isConnected())) {
					try {
						Logger.logVerbose("Push Service connection attempt number " + attempt);
						if (attempt > 1) {
							// Attempt 1 does not sleep. Attempt n sleeps 1.75^(n-1) seconds (1.75,
							// 3.06, 5.36, ...) until the 150-second cap is reached at attempt 10.
							sleepTime = Math.min(sleepTime * BACKOFF_SCALE_FACTOR, MAX_BACKOFF_TIME);
							Logger.logVerbose("Push Service connection sleeping for " + sleepTime + " seconds");
							Thread.sleep((int)(sleepTime * 1000.0));
						}

						boolean isConnected = false;
				    	NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				    	if (info != null) {
				    		isConnected = info.isConnected();
				    	}
										
				    	if (isConnected && !destroyed) {										
							// The client id has the form gameId:userUuid, for example 42:abc.
							connectClient(options, gameId + ":" + userUuid);
						} else {
							Logger.logVerbose("Push Service tried to connect, but network was unavailable");
						}
						
					} catch(Exception e) {
						Logger.logError("Push Service connection failed with error: " + e);
					}

					attempt ++;
				}

			}
		});
	}
	
	private synchronized void connectClient(final MqttConnectOptions options, final String clientId_) {
		if (isConnected()) {
			return;
		}
		
		try {
			client = new MqttClient(AppConfig.getServerUrl(), clientId_, dataStore);
			client.setCallback(this);
			
			// the connect call blocks until connected.
			client.connect(options);
			// Set only after connect() returns, so isConnected() stays false if connect() throws.
			connected = true;
			// Messages for this player are published to the topic named by its client id.
			client.subscribe(clientId_);
			
			Logger.logInfo("Push Service is connected! Client ID is " + clientId_);
			
			// schedule repeating keep alive messages.
			final int interval = getKeepAliveInterval();
			PendingIntent sender = PendingIntent.getService(NextpeerPushService.this, 0, createKeepAliveIntent(), 0);
			// The first keep alive fires one interval from now and then repeats. resetClient()
			// cancels it.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, sender);
		} catch(Exception e) {
			Logger.logError("Push service failed to create client object! " + e);
		}
	}
	
	private synchronized boolean isConnected() {		
		// All three must hold. The flag covers the time before connect() returns and after a
		// reset.
		return (client != null && connected && client.isConnected());
	}
	
	private class PushServiceConnectivityException extends Exception { }
	
	private synchronized MqttDeliveryToken sendKeepAliveMessage() throws MqttException, PushServiceConnectivityException {		
		if (!isConnected()) {
			throw new PushServiceConnectivityException();
		}

		// The topic is looked up once and reused for later sends.
		if (keepAliveTopic == null) {
			keepAliveTopic = client.getTopic("keepalive");
		}

		if (keepAliveTopic == null) {
			Logger.logError("Push Service - Failed to get topic for keepalive message!");
			return null;
		}

		// A one-byte payload sent at QoS 0 is delivered at most once, with no acknowledgement
		// awaited.
		final byte[] payload = new byte[1];
		MqttMessage message = new MqttMessage(payload);
		message.setQos(QualityOfService.Level0.getValue());

		return keepAliveTopic.publish(message);
	}
	
	private synchronized boolean isKeepAliveScheduled() {
		Intent intent = createKeepAliveIntent();
		// FLAG_NO_CREATE returns null instead of creating an intent, so null means no matching
		// pending intent exists.
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_NO_CREATE);
		return (pendingIntent != null);
	}
	
	private final class UserRegistrationListener implements UserAccount.RegistrationListener {
		
		public final void register() {
			final UserAccount userAccount = UserAccount.getInstance();
			if(userAccount != null) {
				userAccount.addRegistrationListener(this);
			}
		}
		
		public final void unregister() {
			final UserAccount userAccount = UserAccount.getInstance();
			userAccount.removeRegistrationListener(userRegistrationListener);
		}
		
		@Override
		public final void onRegisterUserSuccessfully(Boolean networkCallWasMade) {
			// Unregistering first stops later registration events from starting more connect
			// attempts.
			unregister();
			connect();
		}

		@Override
		public final void onRegisterUserFailed() {
		}
	}
	
	private final class UserSessionListener extends ProfileListener {
		
		public final void register() {
			final EntrypointClient service = EntrypointClient.getInstance();
			service.addListener(this);
		}
		
		public final void unregister() {
			final EntrypointClient service = EntrypointClient.getInstance();
			service.removeListener(userSessionListener);
		}
		
		@Override
		public final void onFetchUserProfileSuccessfully(UserProfile profile) {
			unregister();
			connect();
		}

		@Override
		public final void onFetchUserProfileFailed() {
		}
	}
	
	/**
	 * Also cancels the repeating alarm, so no keep alive fires while there is no client.
	 */
	private synchronized void resetClient() {
		cancelKeepAlive();
		client = null;
		connected = false;
	}
	
	@Override
	public final void connectionLost(final Throwable cause) {
		Logger.logError("[NextpeerPushService] Connection to server has been lost - " + cause);        					
		// Clearing the state first lets connect() pass its isConnected() check and start the retry
		// loop.
		resetClient();
		connect();
	}

	@Override
	public final void deliveryComplete(final IMqttDeliveryToken receipt) { 
		// nothing to do
	}
	
	@Override
	public final synchronized void messageArrived(final String topic, final MqttMessage message) {
		final String clientId_ = getClientId();
		// The decoder is keyed on the client id and rebuilt when that id changes. If building it
		// fails, the message is dropped.
		if (messageCodec == null || !TextUtils.equals(messageCodec.getKey(), clientId_)) {
			try {
				messageCodec = new PushMessageDecoder(clientId_);
			} catch(Exception e) {
				Logger.logError("Can't decode message! " + e);
				return;
			}
		}
		
		final String jsonPayload = messageCodec.decrypt(message.getPayload());
		final PushMessage pushMessage = PushMessage.fromJson(jsonPayload);
		
		if (pushMessage.hasText()) {
			pushMessage.show(this);
		}
	}
	
	private synchronized void keepAliveIfDue() {
		final long now = System.currentTimeMillis();
		// if lastkeepalivetime == 0, then it should send a keep alive message now
		// If not, and sufficient time has passed, send a keep alive message now. 
		// 60,000 is 1 minute in milliseconds.
		if (lastKeepAliveTime == 0 || now - lastKeepAliveTime > 60000) {
			sendKeepAlive();
			// Recorded even when the send failed, so no new attempt is made here for another
			// minute.
			lastKeepAliveTime = now;
		}
	}
	private long lastKeepAliveTime = 0;

	@Override
	public final void onDestroy() {
		destroyed = true;
		disconnect();
		// Ends the handler thread once the tasks already posted have run.
		handler.post(new Runnable() {
			public void run() {
				handler.getLooper().quit();
			}
		});
		super.onDestroy();
	}
}
