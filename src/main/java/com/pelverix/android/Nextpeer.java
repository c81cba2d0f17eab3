package com.pelverix.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pelverix.android.facebook.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The Nextpeer SDK main interface
 * 
 */
public final class Nextpeer {
	
	/**
	 * An interface to the Nextpeer subsystem.
	 */
	private static Nextpeer sInstance = null;
	
	/**
	 * A context needed for the different Nextpeer subsystems.
	 */
	private Context mContext = null;
	
	/**
	 * A settings holder that's used during the initialization of the
	 * Nextpeer core.
	 */
	private NextpeerSettings mSettings = null;
	
	/**
	 * The game key used for the current session.
	 */
	private final String mGameKey;
	
	/**
	 * A listener for Nextpeer related events.
	 */
	private final NextpeerListener mListener;
	
	/**
	 * A flag indicating whether we are currently in a tournament.
	 */
	private boolean mIsInTournament = false;
	
	/**
	 * True once the end of the tournament was reported, until the next
	 * tournament starts.
	 */
	private boolean mWaitingForTournamentResults = false;
	
	/**
	 * True if the Nextpeer core was started
	 */
	private boolean mStarted = false;
	
	/**
	 * A flag indicating if Facebook SSO is available.
	 */
	private boolean mIsFacebookSsoAvailable = false;
	
	/**
	 * Maintains the pending bundle (Push notification content, deep link...)
	 */
	private Bundle mPendingBundle = null;
	
	/**
	 * Shows the pending bundle after a delay in case it wasn't consumed
	 * in the meantime.
	 */
	private Handler mClearBundleHandler = null;
	
	/**
	 * A listener class for tournament events
	 */
	private final TournamentEvents mTournamentListener = new TournamentEvents() {
		
		@Override
		public void onEncounterError( final String errorMessage ) {
			// Errors outside a tournament, such as during sign-out, must not open the disconnect
			// screen, so this flag gates it.
			if (!mIsInTournament) {
				// in case this is signing out and not game disconnection
				return;
			}
			NextpeerActivity.showDisconnect( getInstance().getContext() );

		}

		@Override
		public void onDisconnectFromServer() {
			if (!mIsInTournament) {
				// in case this is signing out and not game disconnection
				return;
			}
			NextpeerActivity.showDisconnect( getInstance().getContext() );
		}

		@Override
		public void onTournamentStart(int timeSeconds, int tournamentSeed) {
			// The flag is set before the null checks, so disconnect handling is armed even if no
			// start data can be built below.
			mIsInTournament = true;
			
			TournamentManager service = TournamentManager.getInstance();
			if (null == service) {
				return;
			}
			
			TournamentItem tournamentInfo = service.getTournamentInfo();
			if (null == tournamentInfo) {
				return;
			}
			
			EntrypointClient client = EntrypointClient.getInstance();
			if (null == client) {
				return;
			}
			
			UserProfile profile = client.getProfile();
			if (null == profile) {
				return;
			}
			
			profile.invalidate();

            NextpeerTournamentPlayer currentPlayer = getCurrentPlayerDetails();
            List<NextpeerTournamentPlayer> players = new ArrayList<NextpeerTournamentPlayer>();
            for (TournamentPlayer tournamentPlayer : service.getPlayers()) {
                    // The current player is sent separately as currentPlayer, so only opponents go
                    // into the list.
                    if (TextUtils.equals(tournamentPlayer.getId(), currentPlayer.playerId)) {
                        // Don't take the current player to the players list
                        continue;
                    }
                    
                    players.add(new NextpeerTournamentPlayer(tournamentPlayer.getId(), tournamentPlayer.name, tournamentPlayer.imageUrl, tournamentPlayer.recording));
            }
			
			final NextpeerTournamentStartData data =
					new NextpeerTournamentStartData(
							tournamentInfo.getPublicId(),
							tournamentInfo.getName(),
							tournamentSeed,
							timeSeconds,
							tournamentInfo.getTypeId() == TournamentItem.TournamentItemType.NPTournamentItemTypeGameControlled.getCode(),
							currentPlayer,
							players,
							service.getPlayerCount());
			
			// Cleared before the listener runs, so a forfeit made from inside onTournamentStart is
			// not refused as "already ended".
			mWaitingForTournamentResults = false;
			getListener().onTournamentStart( data );
		}

		@Override
		public void onReportedTournamentEnd() {
			// Cleared first, so disconnect or error callbacks arriving after the end no longer
			// open the disconnect screen.
			mIsInTournament = false;
			
			TournamentManager service = TournamentManager.getInstance();
			if (null == service) {
				return;
			}
			
			TournamentItem tournamentInfo = service.getTournamentInfo();
			if (null == tournamentInfo) {
				return;
			}
			
			EntrypointClient client = EntrypointClient.getInstance();
			if (null == client) {
				return;
			}
			
			UserProfile profile = client.getProfile();
			if (null == profile) {
				return;
			}
			
			final int playerCount = service.getPlayerCount();
			
			// Built from the profile before the profile is invalidated at the end of this method.
			final NextpeerTournamentPlayer currentPlayer = getCurrentPlayerDetails();
			List<NextpeerTournamentPlayer> players = new ArrayList<NextpeerTournamentPlayer>();
			for ( TournamentPlayer tournamentPlayer : service.getPlayers() ) {
				if ( TextUtils.equals( tournamentPlayer.getId(), currentPlayer.playerId ) ) {
					// Don't take the current player to the players list
					continue;
				}
				
				players.add(new NextpeerTournamentPlayer(tournamentPlayer.getId(),
											tournamentPlayer.name,
											tournamentPlayer.imageUrl,
											tournamentPlayer.recording));
			}
			
			final NextpeerTournamentEndData data =
					new NextpeerTournamentEndData(
							tournamentInfo.getPublicId(),
							currentPlayer,
							players,
							playerCount);
			
			// Set before the listener and the results screen, so a forfeit from either of them is
			// ignored by reportForfeitForCurrentTournament.
			mWaitingForTournamentResults = true;
			getListener().onTournamentEnd( data );
			
			NextpeerActivity.showResults( getInstance().getContext() );

			profile.invalidate();
		}

		@Override
		public void onReceiveTournamentUpdate(final NextpeerTournamentCustomMessage message) {
			getListener().onReceiveTournamentCustomMessage(message);
		}

        @Override
        public void onReceiveUnreliableTournamentUpdate( final NextpeerTournamentCustomMessage message ) {
            getListener().onReceiveUnreliableTournamentCustomMessage(message);
        }

		@Override
		public void onReceiveTournamentStatus( final NextpeerTournamentStatusInfo info ) {
			getListener().onReceiveTournamentStatus(info);
		}
		
	};
	
    // **********************************************************************
    // Publicly accessible interface method
    // **********************************************************************
	/**
	 * Initializes Nextpeer. Should be called only once (preferably where
	 * Activity.onCreate() is called on your main program Activity).
	 * 
	 * @param context
	 * @param gameKey
	 * @param listener
	 */
	public static final void initialize(final Context context, final String gameKey, final NextpeerListener listener) {
		initialize(context, gameKey, listener, null);
	}
	
	/**
	 * Initializes Nextpeer. Should be called only once (preferably where
	 * Activity.onCreate() is called on your main program Activity).
	 * 
	 * @param context
	 * @param gameKey
	 * @param listener
	 * @param settings
	 */
	public static final void initialize(final Context context, final String gameKey, final NextpeerListener listener, final NextpeerSettings settings) {
		// A second call returns before any argument checks, so it neither throws on bad arguments
		// nor replaces the first game key or listener.
		if (sInstance != null) {
			Log.w( "Nextpeer", "Warning: Nextpeer already initialized" );
			return;
		}
		
		if (context == null) {
			throw new IllegalArgumentException( "context cannot be null" );
		}
		
		if (TextUtils.isEmpty( gameKey ) == true) {
			throw new IllegalArgumentException( "gameKey cannot be null or empty" );
		}
		
		if (listener == null) {
			throw new IllegalArgumentException( "listener cannot be null" );
		}
		
		// Checked up front, so a missing INTERNET permission fails at initialization rather than
		// on the first request.
		if (context.getPackageManager().checkPermission( android.Manifest.permission.INTERNET,
														 context.getPackageName() ) != PackageManager.PERMISSION_GRANTED) {
            throw new IllegalStateException( "Nextpeer requires internet connection. Your AndroidManifest.xml file should include 'android.permission.INTERNET' permission" );
        }

		sInstance = new Nextpeer( context, gameKey, listener, settings );
	}

	/**
	 * Returns the current version number of the Nextpeer library.
	 * 
	 * @return A string containing the version of Nextpeer.
	 */
	public static final String getNextpeerVersion() {
		return "1.2.8";
	}
	
	/**
	 * Returns true in case nextpeer was initialized
	 * 
	 * @return Whether Nextpeer was initialized
	 */
	public static final boolean isNextpeerInitialized() {
		return sInstance != null;
	}
	
	/**
	 * Should be called when the activity is started (Activity.onStart).<br/>
	 * <b>Note</b>: This isn't required to be called, but if it's not called you will get a warning
	 * in your console log letting you know that you should call this method.
	 */
	public static final void onStart() {
		if (sInstance == null) {
			throw new IllegalStateException( "Nextpeer is not initialized" );
		}
		
		// Check, lock, check again: when onStart and launch race, only one of them runs
		// initializeSubsystems.
		if (sInstance.mStarted == false)
		{
			synchronized(sInstance) {
				if (sInstance.mStarted == false)
				{
					sInstance.mStarted = true;
					sInstance.initializeSubsystems();
				}
			}
		}
		
		Nextpeer instance = sInstance;
		
		// A bundle (push content, deep link) is waiting; the host gets 500 ms to open the
		// dashboard and consume it.
		if (sInstance.mPendingBundle != null) {
			if (instance.mClearBundleHandler == null) {
				// Created once and bound to the main looper, so the runnable runs on the UI
				// thread.
				instance.mClearBundleHandler = new Handler( Looper.getMainLooper() );
			}
			
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// We are now handling the pending bundle - the host activity didn't show
					// the Nextpeer dashboard. We will show it for it
					if (sInstance.mPendingBundle != null) {
						TournamentManager tournament = TournamentManager.getInstance();
						if (tournament.isInProgress() == true) {
							tournament.cancelSignIn( true );
						}
						NextpeerActivity.showPushMessage( sInstance.getContext() );
					}
				}
			};

			// Show the pending bundle after 500 milliseconds unless it was consumed by then
			instance.mClearBundleHandler.postDelayed( runnable, 500 );
		}
	}

	/**
	 * Opens the dashboard, initializing subsystems here if onStart was never called, and logs a
	 * warning in that case.
	 */
	public static final void launch() {
		if (sInstance == null) {
			throw new IllegalStateException( "Nextpeer is not initialized" );
		}
		
		if (sInstance.mStarted == false)
		{
			synchronized(sInstance) {
				if (sInstance.mStarted == false)
				{
					sInstance.mStarted = true;
					sInstance.initializeSubsystems();
					Log.w( "Nextpeer", "Warning: You should place a call to Nextpeer.onStart in your Activity.onStart method" );
				}
			}
		}
		
		// A sign-in still in progress is cancelled before the dashboard opens.
		TournamentManager tournament = TournamentManager.getInstance();
		if (tournament.isInProgress() == true) {
			tournament.cancelSignIn( true );
		}
		
		// Make sure there is no pending bundle from old launches
		sInstance.setPendingBundle( null );
		
		NextpeerActivity.startDashboard(sInstance.mContext);
		Analytics.trackEvent( "NPA_NEXTPEER_LAUNCHED_DASHBOARD" );
	}
	

	/**
	 * Returns whether Nextpeer is supported on the current system. In case this method
	 * returns false, no Nextpeer components will appear on this device.
	 * 
	 * @return A flag indicating whether Nextpeer is supported on the device.
	 */
	public static final boolean isNextpeerSupported() {
		// FROYO is API level 8, the same threshold the constructor uses before switching to the
		// application context.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
	
	/**
	 * Should be called to report a new score for the current tournament.<br/>
	 * This should be called after the tournament started (see the onTournamentStart method).
	 * 
	 * The input score must not be negative.
	 * 
	 * @param newScore The new score to report (a negative score will be an illegal argument
	 * exception).
	 */
	public static final void reportScoreForCurrentTournament(final int newScore) {
		if (sInstance == null) {
			throw new IllegalStateException( "Nextpeer is not initialized" );
		}
		
		// Zero is accepted; only values below zero throw.
		if (newScore < 0) {
			Log.e( "Nextpeer", "ERROR: [Nextpeer reportScoreForCurrentTournament] score must be a positive number" );
			throw new IllegalArgumentException( "score cannot be negative" );
		}
		
		// With no tournament service the score is dropped without an error.
		TournamentManager service = TournamentManager.getInstance();
		if (null == service) {
			return;
		}
		
		service.reportScore( newScore );
	}
	
	/**
	 * Should be called to report that your game completed the current tournament.<br/>
	 * By calling this method, you will stop a game controlled tournament.
	 * 
	 * @param score The score your game reports.
	 */
	public static final void reportControlledTournamentOverWithScore(final int score) {
		if (sInstance == null) {
			throw new IllegalStateException( "Nextpeer is not initialized" );
		}
		
		if (score < 0) {
			Log.e( "Nextpeer", "ERROR: [Nextpeer reportControlledTournamentOverWithScore] score must be a positive number" );
			throw new IllegalArgumentException( "score cannot be negative" );
		}
		
		TournamentManager service = TournamentManager.getInstance();
		if (null == service) {
			return;
		}
		
		// Cleared before the final score goes out, so error or disconnect callbacks caused by
		// ending the match don't open the disconnect screen.
		sInstance.mIsInTournament = false;
		service.reportFinalScore( score );
	}
	
	/**
	 * Forfeits the current running tournament instantly.
	 */
	public static final void reportForfeitForCurrentTournament() {
		if (sInstance == null) {
			throw new IllegalStateException( "Nextpeer is not initialized" );
		}
		
		TournamentManager service = TournamentManager.getInstance();
		if (null == service) {
			return;
		}
		
		// Once the end was reported, the results are pending and a forfeit is ignored until the
		// next tournament starts.
		if (sInstance.mWaitingForTournamentResults) {
			Logger.logInfo( "Tournament reported already on end, cannot forfeit ended tournament" );
			return;
		}
		
		// Refresh the rankings overlay
		RankingsOverlayManager.getInstance().refresh();
		
		// The overlay above is refreshed even when no tournament is in progress; the forfeit
		// itself only applies to a running one.
		if ( false == service.isInProgress() ) {
			return ;
		}

		// Cleared before cancelling, so disconnect callbacks caused by the cancel are treated as
		// intentional.
		sInstance.mIsInTournament = false;
		service.cancelSignIn( true );
	}
	
	/**
	 * Push custom data to other players.
	 * 
	 * @param data
	 */
	public static final void pushDataToOtherPlayers( byte[] data ) {
		if ( sInstance == null ) {
			throw new IllegalStateException( "Nextpeer is not initialized" );
		}
		
		// Null and zero-length arrays are both rejected, and are never sent.
		if ( data == null || data.length == 0 ) {
			Log.e( "Nextpeer", "ERROR: [Nextpeer pushDataToOtherPlayers] data must have content" );
			throw new IllegalArgumentException( "data cannot be empty" );
		}
		
		TournamentManager service = TournamentManager.getInstance();
		if ( null == service ) {
			return;
		}
		
		service.sendUpdate( data );
	}

    /**
     * Unreliably push custom data to other players.
     *
     * @param data
     */
    public static final void unreliablePushDataToOtherPlayers( byte[] data ){
        if ( sInstance == null ) {
            throw new IllegalStateException( "Nextpeer is not initialized" );
        }

        if ( data == null || data.length == 0 ) {
            Log.e( "Nextpeer", "ERROR: [Nextpeer unreliablePushDataToOtherPlayers] data must have content" );
            throw new IllegalArgumentException( "data cannot be empty" );
        }

        TournamentManager service = TournamentManager.getInstance();
        if ( null == service ) {
            return;
        }

        service.sendUnreliableUpdate( data );
    }

	/**
	 * Returns whether the player is currently inside a tournament.
	 * 
	 * @return true in case the player is in the midst of a tournament, false otherwise.
	 */
	public static final boolean isCurrentlyInTournament() {
		if (sInstance == null) {
			throw new IllegalStateException( "Nextpeer is not initialized" );
		}
		
		TournamentManager service = TournamentManager.getInstance();
		if (null == service) {
			return false;
		}
		
		return service.isTournamentStarted();
	}
	
	/**
	 * Returns the remaining time left for the current running tournament.
	 * 
	 * @return Remaining time left for current tournament.
	 */
	public static final int timeLeftForTournament() {
		if ( sInstance == null ) {
			throw new IllegalStateException( "Nextpeer is not initialized" );
		}
		
		TournamentManager service = TournamentManager.getInstance();
		if ( null == service ) {
			// Zero is returned both when no tournament service exists and when no time is left.
			return 0;
		}
		
		return service.getRemainingTime();
	}
	
	/**
	 * Returns the player details for the current user.
	 * 
	 * @return The current player's details (null in case it can't be restored).
	 */
	public static final NextpeerTournamentPlayer getCurrentPlayerDetails() {
		if (sInstance == null) {
			throw new IllegalStateException( "Nextpeer is not initialized" );
		}
		
		EntrypointClient client = EntrypointClient.getInstance();
		if (null == client) {
			// Null when the client or its profile is not available, so callers must check the
			// result.
			return null;
		}
		
		UserProfile profile = client.getProfile();
		if (null == profile) {
			return null;
		}
        // The recording flag is always false for the current player.
        final NextpeerTournamentPlayer tournamentPlayer = new NextpeerTournamentPlayer(profile.player.id, profile.player.getName(), profile.player.getImageUrl(), false);
		return tournamentPlayer;
	}
	
	/**
	 * Enables or disable Nextpeer's rankings overlay.
	 * 
	 * @param isEnabled Whether to enable or disable the ranking overlay.
	 */
	public static final void enableRankingDisplay(final boolean isEnabled) {
		if (sInstance == null) {
			throw new IllegalStateException( "Nextpeer is not initialized" );
		}
		
		RankingsOverlayManager.getInstance().setVisible( isEnabled );
	}
	
	/**
	 * Changes the name of the current player.
	 * 
	 * @param newName The new name to set.
	 */
	public static final void changeCurrentPlayerName(final String newName) {
		// The name is trimmed before the checks; a blank result is ignored, but only after the
		// client check, so an uninitialized SDK still throws.
		final String trimmedName = newName.trim();
		
		final EntrypointClient client = EntrypointClient.getInstance();
		if (client == null) {
			throw new IllegalStateException( "Nextpeer isn't initialized or onStart wasn't called" );
		}
		
		if (TextUtils.isEmpty( trimmedName )) {
			return;
		}

        // Settings are updated even when no profile is loaded; the profile is updated only if
        // present.
        client.settings.setName(trimmedName);

		final UserProfile profile = client.getProfile();
		if ( null != profile ) {
			profile.setName( trimmedName );
		}
	}
	
	/**
	 * Changes the avatar URL of the current player.
	 * 
	 * @param newAvatarUrl The new avatar URL to set.
	 */
	public static final void changeCurrentPlayerAvatarUrl(final String newAvatarUrl) {
		// Same rules as changeCurrentPlayerName: trimmed, blank ignored, settings updated before
		// the optional profile.
		final String trimmedUrl = newAvatarUrl.trim();
		
		final EntrypointClient client = EntrypointClient.getInstance();
		if (client == null) {
			throw new IllegalStateException( "Nextpeer isn't initialized or onStart wasn't called" );
		}
		
		if (TextUtils.isEmpty( trimmedUrl )) {
			return;
		}

        client.settings.setAvatarUrl(trimmedUrl);

		final UserProfile profile = client.getProfile();
		
		if ( null != profile ) {
			profile.setAvatarUrl( trimmedUrl );
		}
	}
	
    // **********************************************************************
    // End of the public interface
    // **********************************************************************
	
	/**
	 * Returns the singleton's instance.
	 * 
	 * @return Returns the Nextpeer singleton's instance.
	 */
	protected final static Nextpeer getInstance() {
		return sInstance;
	}

	protected final Context getContext() {
		return mContext;
	}
	
	/**
	 * Returns the listener passed on initialization.
	 * 
	 * @return The listener for Nextpeer related events.
	 */
	protected final NextpeerListener getListener() {
		return mListener;
	}
	
	/**
	 * Notify the listener that a Nextpeer component is appearing on screen.
	 */
	protected final void notifyNextpeerAppear() {
		getListener().onNextpeerAppear();
	}
	
	/**
	 * Notify the listener that a Nextpeer component is disappearing.
	 */
	protected final void notifyNextpeerDisappear() {
		getListener().onNextpeerDisappear();
	}
	
	/**
	 * Handles the callback from the main Nextpeer activity disappearing.
	 */
	protected final void onSessionEnded() {
		// Order: track, cancel any sign-in, flush analytics, and only then hand control back to
		// the game.
		Analytics.trackEvent( "NPA_NEXTPEER_SESSION_ENDED" );
		
		TournamentManager tournament = TournamentManager.getInstance();
		if (tournament != null) {
			tournament.cancelSignIn( true );
		}
		
		Analytics.flush();
		
		getListener().onNextpeerReturnToGame();
	}
	
	/**
	 * Returns the settings passed on initialization.
	 * 
	 * @return The Nextpeer settings.
	 */
	protected final NextpeerSettings getSettings() {
		return mSettings;
	}
	
	/**
	 * Returns whether Facebook SSO is available.
	 * 
	 * @return The parameter indicating whether FB SSO is available.
	 */
	protected final boolean isFacebookSsoAvailable() {
		return mIsFacebookSsoAvailable;
	}
	
	/**
	 * Clears the locally stored credentials and account details.
	 */
	protected final void clearCredentials() {
		final UserAccount user = UserAccount.getInstance();
		if (user == null) {
			Logger.logError( "Could not destroy the local credentials - the credentails instanse is not available" );
			return;
		}

        // Facebook logout, invitations, account and profile are all cleared before the push
        // service is stopped.
        FacebookLoginBroker.logout( mContext);

		// Clear the local invitations
		Invitations.getInstance().clear();
		
		// Clear the user account details
		user.logout();
		
		// Invalidate the profile details
		final EntrypointClient client = EntrypointClient.getInstance();
		if (client != null) {
			final UserProfile profile = client.getProfile();
			if (profile != null) {
				profile.invalidate();
			}
		}

		NextpeerPushService.stopService(mContext);
	}
	
	/**
	 * Handles a change in the account type.
	 * 
	 * @param accountType The new account type.
	 */
	protected final void onAccountTypeChanged(final UserAccount.AccountType accountType) {
		if (accountType == UserAccount.AccountType.UserAccountTypeFacebook) {
			startPushServiceIfNeeded();
		}
	}
	
	/**
	 * Starts the Nextpeer push service in case Facebook SSO is available.
	 */
	private void startPushServiceIfNeeded() {
		// Starts the push service only if initializeSubsystems found Facebook support and both
		// manifest entries.
		if (mIsFacebookSsoAvailable == true) {
			// Start the push service
			NextpeerPushService.startService( mContext );
		}
	}
	
	/**
	 * Sets a pending bundle to handle.
	 * 
	 * @param bundle The bundle to save and use.
	 */
	protected final void setPendingBundle(final Bundle bundle) {
		mPendingBundle = bundle;
	}
	
	/**
	 * Returns the last pending bundle that needs to be handled.
	 * 
	 * @return A bundle that should be processed by the Nextpeer module or null in case no bundle is available.
	 */
	protected final Bundle consumePendingBundle() {
		// Returns the bundle at most once; a second call returns null until setPendingBundle is
		// called again.
		Bundle pendingBundle = mPendingBundle;
		mPendingBundle = null;
		return pendingBundle;
	}
	
	private Nextpeer(final Context context, final String gameKey, final NextpeerListener listener, final NextpeerSettings settings) {
		final Context finalContext;
		
		// The application context keeps the singleton from holding an Activity; a test
		// RenamingDelegatingContext is kept as passed.
		if (context.getClass().getName().equals( "android.test.RenamingDelegatingContext" ) == false &&
			AppConfig.apiLevel >= 8) {
			finalContext = context.getApplicationContext();
		}
		else {
			finalContext = context;
		}

		mContext = finalContext;
		// A null settings argument is replaced with defaults, so getSettings never returns null on
		// an instance built here.
		mSettings = (settings == null) ? ( new NextpeerSettings() ) : settings;
	
		mGameKey = gameKey;
		mListener = listener;
		// AppInfo is set up with the game key before the subsystems are started by onStart or
		// launch.
		AppInfo.init(mContext, mGameKey);

		Log.v( "Nextpeer", new StringBuilder("Using Nextpeer version ")
				.append(getNextpeerVersion()).append(". ")
				.append(AppConfig.getDeviceInfo())
				.toString() );
	}

	private void initializeSubsystems() {
		Logger.loadLogPreference();

		// Reset first; SSO is enabled only if Facebook is supported and both the push service and
		// LoginActivity resolve from the manifest.
		mIsFacebookSsoAvailable = false;

		//If the os supports Facebook login, let's check if we can actually do Facebook magic
		if (FacebookLoginBroker.isFacebookSupported()) {

			// Checks if the push service and the Login activity are registered
			final Intent serviceIntent = new Intent();
			serviceIntent.setClass(mContext, NextpeerPushService.class);
			if (mContext.getPackageManager().resolveService(serviceIntent, 0) != null) {
				final Intent activityIntent = new Intent();
				activityIntent.setClass(mContext, LoginActivity.class);
				if (mContext.getPackageManager().resolveActivity(activityIntent, 0) != null) {
					mIsFacebookSsoAvailable = true;
				} else {
					String errorMsg = "Facebook's LoginActivity is not declared as an activity in AndroidManifest.xml";
					Log.w("Nextpeer", errorMsg);
				}
			} else {
				String errorMsg = "NextpeerPushServices is not declared as an service in AndroidManifest.xml";
				Log.w("Nextpeer", errorMsg);
			}
		} else {
			String errorMsg = "Could not find Facebook application on device. Nextpeer supports FB SSO only";
			Logger.logWarning(errorMsg);
		}
		
		Analytics.setPackageName( mContext.getPackageName() );
		NetworkMonitor.init( mContext );
		UserAccount.init();
		EntrypointClient.init();
		TournamentManager.init();
		Invitations.init();
        InitSettingsLoader.init();

		// Start the push service right away in case this is a Facebook account
		final UserAccount userAccount = UserAccount.getInstance();
		if (userAccount != null &&
			userAccount.getAccountType() == UserAccount.AccountType.UserAccountTypeFacebook) {
			
			startPushServiceIfNeeded();
		}
		
		// Initialize the rankings system
		RankingsOverlayManager.init( mContext );
		
		// Adds a listener to handle the tournament events
		TournamentManager.getInstance().addListener( mTournamentListener );
		
		// Determine if this is a first time NP initialization
		final boolean isFirstTime = AppConfig.isFirstLaunch();
		
		// Analytics from earlier runs are flushed before the init event is tracked; a first launch
		// skips the flush.
		if (isFirstTime == false) {
			Analytics.flush();
		}

		Analytics.trackEvent( "NPA_NEXTPEER_INIT" );

		// Handle tracking for first time initialized games
		if (isFirstTime == true) {
			Analytics.trackEvent( "NPA_NEXTPEER_FIRST_TIME_INIT" );
		}
	}

}
