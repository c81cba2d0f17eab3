package com.pelverix.android;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A dashboard implementation. This activity controls the switching between the different fragments.
 * 
 */
@SuppressLint("NewApi")
public final class NextpeerActivity extends FragmentActivity implements BaseNextpeerFragment.SupportedDelegateProvider, FragmentNavigator.DismissListener {

	/**
	 * Controls the dashboard fragments.
	 */
	private FragmentNavigator dashboardController;

	/**
	 * The title text's text view.
	 */
	private TextView titleText;

	/**
	 * The settings image view.
	 */
    private ImageView settingsImage;

	/**
	 * The custom button placed on the dummy action bar.
	 */
    private Button customButton;
    
    /**
     * A method for displaying the main dashboard
     * 
     * @param context The main activity's context.
     */
    static void startDashboard( final Context context ) {
		final Intent intent = new Intent( context, NextpeerActivity.class );
		// The start goes through the application context, which requires FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity( intent );
    }

	/**
	 * Shows the tournament results screen.
	 * 
	 * @param context The main activity's context.
	 */
	static void showResults( final Context context ) {
		final Intent intent = new Intent( context, NextpeerActivity.class );
		// SINGLE_TOP reuses an instance already on top instead of stacking a second dashboard.
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		intent.putExtra( "EXTRA_BOOL_SHOW_RESULTS", Boolean.TRUE );
		context.getApplicationContext().startActivity( intent );
	}
	
	/**
	 * Shows the tournament disconnect screen.
	 * 
	 * @param context The main activity's context.
	 */
	static void showDisconnect( final Context context ) {
		final Intent intent = new Intent( context, NextpeerActivity.class );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		intent.putExtra( "EXTRA_BOOL_SHOW_DISCONNECT", Boolean.TRUE );
		context.getApplicationContext().startActivity( intent );
	}
	
	/**
	 * Shows the push notification screen from a push notification delivered to
	 * this device.
	 * 
	 * @param context The main activity's context.
	 */
	static void showPushMessage( final Context context ) {
		final Intent intent = new Intent( context, NextpeerActivity.class );
		// CLEAR_TOP closes any activities above an existing dashboard instance. This method starts
		// the activity from the context as passed.
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		intent.putExtra( "EXTRA_BOOL_SHOW_PUSH_MSG", Boolean.TRUE );
		context.startActivity( intent );
	}
	/**
	 * Constructs the fragments
	 * @param savedInstanceState The bundle that contains the data as it was saved from the Stop.
	 */
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		// Theme and window features must be set before super.onCreate and setContentView;
		// requestWindowFeature fails after content is set.
		setTheme( R.style.NP__Theme );
		
	    // Get the NextpeerSettings for this game
	    // So we can get the setting if user wants to show the status bar or not
	    final NextpeerSettings settings = Nextpeer.getInstance().getSettings();
	    // Missing settings default to showing the status bar.
	    final boolean showStatusBar = settings == null ? true : settings.shouldShowStatusBar;
	    // Set the status bar visibility
	    if ( false == showStatusBar) {
	    	requestWindowFeature( Window.FEATURE_NO_TITLE );
	    	//For ICS ver , the action bar needs to be hidden as well
	    	if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
                final ActionBar actionBar = getActionBar();

                if (actionBar != null) {
                    actionBar.hide();
                }
	    	}
	    	getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    						  WindowManager.LayoutParams.FLAG_FULLSCREEN );
	    }
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np__activity_main);

		// Get the fragments
		titleText = (TextView) findViewById( R.id.np__widget_dummy_action_bar_text_title );
		// setTitle is overridden to write into titleText, so titleText must be found first.
		setTitle( R.string.np__application_name );
		
		settingsImage = ((ImageView) findViewById( R.id.np__widget_dummy_action_bar_overflow_image_view ));
		
		if (dashboardController == null) {
			dashboardController = new FragmentNavigator( getSupportFragmentManager(), this );
		}
		
		// Makes sure the subsystems are running even if the host never called onStart; it also
		// handles any pending bundle.
		Nextpeer.onStart();

		boolean handled = false;
		
		// In case we need to leap to a class not in the the top of the stack
		final Intent intent = this.getIntent();
		final Bundle extras = intent.getExtras();
		if (extras != null) {
			if (extras.containsKey( "EXTRA_BOOL_SHOW_PUSH_MSG" )) {
				// Consuming the bundle here stops the delayed runnable posted by Nextpeer.onStart
				// from opening the push screen again.
				final Bundle pendingBundle = Nextpeer.getInstance().consumePendingBundle();
				if (pendingBundle != null) {
					// Build the push message from the bundle
					final FragmentDelegateBase message;
					switch (PushMessageType.fromCode( pendingBundle.getInt( "type" ) )) {
						case NPPushMessageTypeMatchInvite:
							message = new MatchInviteMessage( pendingBundle );
							break;
						case NPPushMessageTypeMatchWillExpire:
							message = new MatchWillExpireMessage( pendingBundle );
							break;
						case NPPushMessageTypeMatchExpired:
							message = new MatchExpiredMessage( pendingBundle );
							break;
						case NPPushMessageTypeScoreUpdate:
							message = new ScoreUpdateMessage( pendingBundle );
							break;
						case NPPushMessageTypeTournamentResult:
							message = new TournamentResultMessage( pendingBundle );
							break;
						default:
							// An unrecognized type code opens nothing here and falls through to
							// the plain dashboard.
							message = null;
							break;
					}

					switch (message == null ? PushMessageType.NPPushMessageTypeUnknown : message.getType()) {
						case NPPushMessageTypeMatchInvite:
							dashboardController.showMatch( ((MatchInviteMessage) message).matchId );
							handled = true;
							break;
						case NPPushMessageTypeMatchWillExpire:
							dashboardController.showMatch( ((MatchWillExpireMessage) message).matchId );
							handled = true;
							break;
						case NPPushMessageTypeMatchExpired:
							dashboardController.showMatch( ((MatchExpiredMessage) message).matchId );
							handled = true;
							break;
						case NPPushMessageTypeScoreUpdate:
							dashboardController.showMatch( ((ScoreUpdateMessage) message).matchId );
							handled = true;
							break;
						case NPPushMessageTypeTournamentResult:
							dashboardController.showMatch( ((TournamentResultMessage) message).matchId );
							handled = true;
							break;
						default:
							break;
					}
				}
			}

			// Results take precedence over disconnect; either one runs even after a push payload
			// was shown.
			if (extras.containsKey( "EXTRA_BOOL_SHOW_RESULTS" )) {
				handled = true;
				dashboardController.restoreFromExtraInfo();
			}
			else if (extras.containsKey( "EXTRA_BOOL_SHOW_DISCONNECT" )) {
				handled = true;
				dashboardController.showDisconnect();
			}
		}
		
		// The plain dashboard is the fallback when no extra was present or recognized.
		if (false == handled) {
			dashboardController.showLogin();   
		}
	}
	
	/**
	 * Handles key down events on the activity.
	 */
	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected final void onPause() {
        // The root is notified only when the pause comes from the screen turning off.
        if(((PowerManager) this.getSystemService(Context.POWER_SERVICE)).isScreenOn() == false){
            dashboardController.onRootPaused();
        }

        super.onPause();
    }

	/**
	 * Handles exit button
	 */
	@Override
	public final void onBackPressed() {
		Analytics.trackEvent( "NPA_NEXTPEER_BACK_TO_GAME" );
		
		// All fragments are dismissed before super.onBackPressed finishes the activity.
		dashboardController.dismissAll();

		super.onBackPressed();
	}

	
	@Override
	public final void onUserLeaveHint() {
		super.onUserLeaveHint();

		// Leaving the app with the navigator able to go back ends the session and closes the
		// dashboard.
		if ( dashboardController != null && dashboardController.canGoBack() ) {
			onShouldDismiss(true);
		}
	}

	
	@Override
	public final void onShouldDismiss( final boolean shouldStartNewSession ) {
		// When requested, the session ends and control returns to the game before the disappear
		// event and finish.
		if (shouldStartNewSession == true) {
			Nextpeer.getInstance().onSessionEnded();
		}
		
		Nextpeer.getInstance().notifyNextpeerDisappear();
		finish();
	}

	
	@Override
	public final SupportedDelegate getSupportedDelegate( final ScreenType targetDelegateType ) {
		// Null before onCreate has created the navigator.
		return dashboardController != null ? dashboardController.getSupportedDelegate( targetDelegateType ) : null;
	}

	@Override
	public final void setTitle( final int resId ) {
		// titleText is only set in onCreate; calling this earlier would dereference null.
		titleText.setText( resId );
	}
	
	@Override
	public final void setTitle( final CharSequence title) {
		titleText.setText( title );
	}

	/**
	 * Enables the custom menu button as a menu button
	 * 
	 * @param clickListener
	 */
	public final void makeSettingButtonVisible( final View.OnClickListener clickListener ) {
		if (settingsImage != null) {
			settingsImage.setOnClickListener( clickListener );
			settingsImage.setVisibility( View.VISIBLE );
		}
	}

	/**
	 * Disables the custom menu button from being a menu button
	 */
	public final void makeSettingButtonGone() {
		if (settingsImage != null) {
			settingsImage.setOnClickListener( null );
			settingsImage.setVisibility( View.GONE );
		}
	}

	/**
	 * Removes the custom button if available.
	 */
	public final void removeCustomButtonIfAvailable() {
		if (customButton != null) {
			customButton.setVisibility( View.GONE );
			final RelativeLayout dummyLayout = (RelativeLayout) findViewById( R.id.np__widget_dummy_action_bar );
			dummyLayout.removeView( customButton );
			customButton = null;
		}
	}

	/**
	 * Adds a custom button instead of the menu button
	 * 
	 * @param button The button to use.
	 */
	public final void addCustomButton(final Button button) {
		// Only one custom button is kept; any previous one is removed first.
		removeCustomButtonIfAvailable();

		customButton = button;
		customButton.setVisibility( View.VISIBLE );
		final RelativeLayout dummyLayout = (RelativeLayout) findViewById( R.id.np__widget_dummy_action_bar );
		// The button reuses the settings image's layout params so it takes the same place in the
		// bar, and the settings image is then hidden.
		dummyLayout.addView( button, settingsImage.getLayoutParams() );
		makeSettingButtonGone();
	}

}
