package com.pelverix.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Single navigator for the whole UI. Only one screen is shown at a time, under the tag
 * "NPRootFragment", and each screen load replaces it and adds one back-stack entry. It is also the
 * listener for every screen type it creates.
 */
final class FragmentNavigator implements BaseNextpeerFragment.SupportedDelegateProvider,
									     ConfirmAlertDialog.ConfirmAlertListener,
										 CurrentMatchesFragment.MatchClickListener,
										 HomeFragment.HomeListener, InviteFBFriendsFragment.InviteFBFriendsListener,
										 MatchNotFoundFragment.MatchNotFoundListener, TournamentDisconnectFragment.DisconnectListener,
										 TournamentLoadingFriendsFragment.LoadingFriendsListener,
										 RandomLoadingFragment.LoadingController, TournamentResultsFriendsFragment.TournamentResultsFriendsListener,
										 TournamentResultsRandomFragment.TournamentResultsRandomListener, TournamentSelectionFragment.TournamentSelectionListener, UserProfileFragment.UserProfileListener {
	
	public interface DismissListener {
		void onShouldDismiss(boolean reloadContent);
	}

	/**
	 * May be null; every use is null-checked.
	 */
	private DismissListener listener = null;
	private FragmentManager fragmentManager = null;
	
	private ProgressDialog progressDialog = null;
	private WebServiceRequest createMatchRequest = null;	
	private WebServiceRequest matchActionRequest = null;	
	
	public FragmentNavigator(FragmentManager fragmentManager, DismissListener listener) {
		super();
		this.fragmentManager = fragmentManager;
		this.listener = listener;
	}
	
	// Public API
	public final void showLogin() {
		// check if we're not already showing something
		final BaseNextpeerFragment fragment = findRootFragment();
		// Loads only when nothing is shown, so repeated calls never stack login screens and the
		// appear notification fires once.
		if (fragment == null) {
			loadRootFragment(ScreenType.UserLogin, null);
			Nextpeer.getInstance().notifyNextpeerAppear();
		}
	}
	
	/**
	 * Notifies appear on every call. Retry is allowed, so an unknown match leads to a profile
	 * refresh and the login screen instead of not-found.
	 */
	public final void showMatch(final int matchId) {
		Nextpeer.getInstance().notifyNextpeerAppear();
		showMatchOrNotFound(matchId, true);
	}
	
	public final void showDisconnect() {
		// check if we're not already showing something
		final BaseNextpeerFragment fragment = findRootFragment();
		if (fragment == null) {
			loadRootFragment(ScreenType.TournamentDisconnect, null);
			Nextpeer.getInstance().notifyNextpeerAppear();			
		}
	}
	
	/**
	 * Runs only when no screen is shown. Any path that leaves wasShown false falls back to the
	 * disconnect screen.
	 */
	public final void restoreFromExtraInfo() {
		// check if we're not already showing something
		final BaseNextpeerFragment fragment = findRootFragment();
		if (fragment == null) {
			boolean wasShown = false;
	
			if (NextpeerStateHelper.hasValue("EXTRA_INFO_KEY_TOURNAMENT_TYPE")) {
				Nextpeer.getInstance().notifyNextpeerAppear();
				// Consumed, so the stored tournament type drives a restore only once.
				final String tournamentType = (String) NextpeerStateHelper.consumeValue("EXTRA_INFO_KEY_TOURNAMENT_TYPE");
				// Home goes in first, so leaving the results screen lands on Home for logged-in
				// users.
				if (NextpeerStateHelper.isLoggedIn()) {
					// load first menu for logged users
					loadRootFragment(ScreenType.Home, null);
				}
				if (tournamentType != null) {
					// check for random tournament
					if (tournamentType.equals("EXTRA_INFO_VALUE_TOURNAMENT_IS_WITH_RANDOM")) {
						loadRootFragment(ScreenType.TournamentResultsRandom, null);
						wasShown = true;
					} else if (tournamentType.equals("EXTRA_INFO_VALUE_TOURNAMENT_IS_WITH_FRIENDS")) {
						// if there is something to display, lets do that.
						if (NextpeerStateHelper.hasValue("EXTRA_INFO_KEY_MATCH_ID")) {
							// The stored value must be a non-null Integer; unboxing null would
							// throw a NullPointerException.
							final int matchId = (Integer) NextpeerStateHelper.consumeValue("EXTRA_INFO_KEY_MATCH_ID");
							showFriendsResults(matchId);
							wasShown = true;
						}
					} 
				}			
			}
			
			if (!wasShown) {
				// nothing was shown, show the disconnect screen
				showDisconnect();
			}
		}		
	}
	
	/**
	 * Pending create and forfeit/archive requests are cancelled and their fields cleared before
	 * the current screen is told of the back press.
	 */
	public final void dismissAll() {
		if (createMatchRequest != null) {
			NetworkMonitor.getInstance().cancelRequest(createMatchRequest);
			createMatchRequest = null;
		}
		
		if (matchActionRequest != null) {
			NetworkMonitor.getInstance().cancelRequest(matchActionRequest);
			matchActionRequest = null;
		}
		
		// tell the current screen it is being backed out of
		BaseNextpeerFragment fragment = findRootFragment();
		if (fragment != null) {
			fragment.onNextpeerFragmentBackPressed();
		}
		
		// dismiss if there is only one item in the backstack
		boolean shouldDismissView = fragmentManager.getBackStackEntryCount() == 1;
		if (shouldDismissView) {
			if (listener != null) {
				listener.onShouldDismiss(true);
			}
		}
	}
	
	public final void onRootPaused() {
		final BaseNextpeerFragment fragment = findRootFragment();
		if (fragment != null) {
			fragment.onDismissed();
		}
	}
	
	
	/**
	 * With no screen shown, going back is always allowed; otherwise the current screen decides.
	 */
	public final boolean canGoBack() {
		final BaseNextpeerFragment fragment = findRootFragment();
		if (fragment == null) {
			// we are at the last activity
			return true;
		}

		// return whether we can safely retry
		return fragment.shouldRetry();
	}
	
	// General Navigation
	private void dismissRootFragment(final boolean reloadContent) {
		// dismiss the current fragment
		BaseNextpeerFragment fragment = findRootFragment();
		// The current screen is finished before the listener is told to dismiss.
		if (fragment != null) {
			fragment.onNextpeerFragmentShouldClearResources();
		}
		
		// Only a reloading dismiss clears stored flow values; a non-reloading one keeps them for
		// the next show.
		if (reloadContent) {
			// Clear values from previous match / tournament only in this case
			NextpeerStateHelper.clearValues();
		}
		
		// notify the listener that the view should be dismissed
		if (listener != null) {
			listener.onShouldDismiss(reloadContent);
		}
	}
	
	private BaseNextpeerFragment findRootFragment() {
		// extract the current root fragment
		Fragment fragment = fragmentManager.findFragmentByTag("NPRootFragment");
		// A tagged fragment of any other type counts as no screen.
		if (fragment != null && fragment instanceof BaseNextpeerFragment) {
			return (BaseNextpeerFragment) fragment;
		}
		return null;
	}
	
	/**
	 * Every ScreenType handled here must also be listed in getSupportedDelegate, since each screen
	 * gets this class as its delegate.
	 */
	private void loadRootFragment(final ScreenType screenType, final Bundle arguments) {
		Logger.logDebug("loadRootFragment " + screenType);
		// load the new fragment		
		BaseNextpeerFragment fragment = null;
		switch (screenType) {
			case Home:
				fragment = new HomeFragment();
				break;
			case TournamentSelection:
				fragment = new TournamentSelectionFragment();
				break;
			case TournamentLoadingRandom:
				fragment = new RandomLoadingFragment();
				break;
			case TournamentLoadingFriends:
				fragment = new TournamentLoadingFriendsFragment();
				break;
			case TournamentResultsRandom:
				fragment = new TournamentResultsRandomFragment();
				break;
			case TournamentResultsFriends:
				fragment = new TournamentResultsFriendsFragment();
				break;
			case InviteFBFriends:
				fragment = new InviteFBFriendsFragment();
				break;
			case TournamentDisconnect:
				fragment = new TournamentDisconnectFragment();
				break;
			case UserLogin:
				fragment = new UserProfileFragment();
				break;
			case CurrentMatches:
				fragment = new CurrentMatchesFragment();
				break;
			case MatchNotFound:
				fragment = new MatchNotFoundFragment();
				break;
			default:
				break;
		}
		
		if (fragment == null) {
			// Screen types without a case end up here.
			throw new IllegalArgumentException("loadRootFragmentType doesn't support fragment type " + screenType.name());
		}
		
		// Finish current root fragment content
		final BaseNextpeerFragment currentRootFragment = findRootFragment();
		if (currentRootFragment != null) {
			// The outgoing screen is finished before the replace is committed.
			currentRootFragment.onNextpeerFragmentShouldClearResources();
		}
		
		if (arguments != null) {
			fragment.setArguments(arguments);
		}
		
		// Add the new fragment to the main view
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Order is enter, exit, pop-enter, pop-exit, so forward loads slide one way and back pops
		// slide the other.
		transaction.setCustomAnimations(R.anim.np__slide_in_left, R.anim.np__slide_out_left, R.anim.np__slide_in_right, R.anim.np__slide_out_right);
		transaction.replace(R.id.np__main_fragment_container, fragment, "NPRootFragment");
		// One entry per screen; dismissAll relies on the count to detect the last screen.
		transaction.addToBackStack(null);
		// commit is scheduled, not immediate, so onNextpeerFragmentWillDisplay may run before the new
		// fragment is attached.
		transaction.commit();
		
		// Start loading new root fragment
		fragment.onNextpeerFragmentWillDisplay();
	}

	/**
	 * Does nothing when no screen is shown.
	 */
	private void popRootFragment() {
		// dismiss the current fragment
		BaseNextpeerFragment fragment = findRootFragment();
		if (fragment != null) {
			fragment.onNextpeerFragmentShouldClearResources();
			fragmentManager.popBackStack();
		}
	}
	
	// UI Actions Callbacks
	// Play Random
	private void startRandomTournament() {
		final TournamentItem tournament = NextpeerStateHelper.getOnlyTournament();
		// A null result means more than one tournament exists. The random type is stored so the
		// selection screen's startTournament takes the random path.
		if (tournament == null) {
			// Show tournament selection
			NextpeerStateHelper.putValue("EXTRA_INFO_KEY_TOURNAMENT_TYPE", "EXTRA_INFO_VALUE_TOURNAMENT_IS_WITH_RANDOM");
			loadRootFragment(ScreenType.TournamentSelection, null);
		} else {
			// otherwise, just start that
			startRandomMatch(tournament);
		}
	}
	
	// Play with Friends
	private void showInviteFriends() {
		loadRootFragment(ScreenType.InviteFBFriends, null);
	}
	
	/**
	 * Reads the stored values without consuming them. It dismisses without a reload when the type
	 * is missing, null or unknown, or when a friends flow has neither a match id nor a friends
	 * list.
	 */
	private void startTournamentFromExtras(final TournamentItem tournament) {
		boolean shouldDismiss = true;
		if (NextpeerStateHelper.hasValue("EXTRA_INFO_KEY_TOURNAMENT_TYPE")) {
			final String type = (String) NextpeerStateHelper.getValue("EXTRA_INFO_KEY_TOURNAMENT_TYPE");
			if (type != null) {
				shouldDismiss = false;
				if (type.equals("EXTRA_INFO_VALUE_TOURNAMENT_IS_WITH_RANDOM")) {
					startRandomMatch(tournament);
				} else if (type.equals("EXTRA_INFO_VALUE_TOURNAMENT_IS_WITH_FRIENDS")) {
					if (NextpeerStateHelper.hasValue("EXTRA_INFO_KEY_MATCH_ID")) {
						// if there is a match id to play into, start that
						final int matchId = (Integer) NextpeerStateHelper.getValue("EXTRA_INFO_KEY_MATCH_ID");
						// An existing match id takes priority over a stored friends list.
						startFriendsMatch(tournament, matchId);
					} else if (NextpeerStateHelper.hasValue("EXTRA_INFO_KEY_MATCH_FRIENDS")) {
						// otherwise, we need to create a new match
						@SuppressWarnings("unchecked")
						final Collection<Invitations.Invitee> friends = (Collection<Invitations.Invitee>) NextpeerStateHelper.getValue("EXTRA_INFO_KEY_MATCH_FRIENDS");
						// Start a new match
						createFriendsMatch(friends, tournament);
					} else {
						Logger.logError("startTournamentByExtraInfo could not find the match id or friends list");
						shouldDismiss = true;
					}
				} else {
					shouldDismiss = true;
				}
			}			
		}

		if (shouldDismiss) {
			Logger.logError("startTournamentByExtraInfo could not find the relevent data to load the selected tournament item. Dismiss UI");
			dismissRootFragment(false);
		}
	}
	
	private void startRandomMatch(TournamentItem tournament) {
		// navigate to the loading screen for random matches
		// pop the profile if it exists (re-login)
		BaseNextpeerFragment fragment = findRootFragment();
		// Drops the profile screen after a re-login so back does not return to it.
		if (fragment != null && fragment instanceof UserProfileFragment) {
			popRootFragment();
		}
		
		// update the mode to play with a random player		
		NextpeerStateHelper.putValue("EXTRA_INFO_KEY_TOURNAMENT_TYPE", "EXTRA_INFO_VALUE_TOURNAMENT_IS_WITH_RANDOM");
		
		// start random tournament
		final Bundle bundle = NextpeerStateHelper.putTournamentInBundle(tournament, new Bundle());
		loadRootFragment(ScreenType.TournamentLoadingRandom, bundle);
	}
	
	private void startFriendsMatch(TournamentItem tournament, int matchId) {
		// first check if the current match id is valid
		if (!hasMatch(matchId)) {
			showMatchNotFound();
			return;
		}
		
		// pop the profile if it exists (re-login)
		BaseNextpeerFragment fragment = findRootFragment();
		if (fragment != null && fragment instanceof UserProfileFragment) {
			popRootFragment();
		}
		
		// update the matchId to be the given one
		NextpeerStateHelper.removeValue("EXTRA_INFO_KEY_MATCH_FRIENDS");
		NextpeerStateHelper.putValue("EXTRA_INFO_KEY_MATCH_ID", matchId);
		NextpeerStateHelper.putValue("EXTRA_INFO_KEY_TOURNAMENT_TYPE", "EXTRA_INFO_VALUE_TOURNAMENT_IS_WITH_FRIENDS");
		
		// start loading
		final Bundle bundle = NextpeerStateHelper.putTournamentInBundle(tournament, new Bundle());
		NextpeerStateHelper.putMatchIdInBundle(matchId, bundle);
		loadRootFragment(ScreenType.TournamentLoadingFriends, bundle);
	}

	private void showUserLogin() {
		loadRootFragment(ScreenType.UserLogin, null);
	}
	
	private void showFriendsResults(final int matchId) {
		final Bundle bundle = NextpeerStateHelper.putMatchIdInBundle(matchId, new Bundle());
		loadRootFragment(ScreenType.TournamentResultsFriends, bundle);
	}
	
	private void createFriendsMatch(final Collection<Invitations.Invitee> invitees, final TournamentItem tournament) {
		// First display a progress dialog.
		Context context = Nextpeer.getInstance().getContext();
		String title = context.getString(R.string.np__invite_fb_friends_creating_match);
		
		// An existing dialog is reused. Without a shown screen with an activity there is no
		// dialog, but the request is still sent.
		if (progressDialog == null) {
			FragmentActivity activity = null;
			BaseNextpeerFragment fragment = findRootFragment();
			if (fragment != null) {
				activity = fragment.getActivity();
			}
			if (activity != null) {
				progressDialog = new ProgressDialog(fragment.getActivity());
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setCancelable(false);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						dismissAll();
					}
				});
			} else {
				Logger.logError("showLoading failed - Could not extract the activity from the current fragment, could not create the dialog");
			}
		}
		
		if (progressDialog != null) {
			progressDialog.setMessage(title);
			progressDialog.show();
		}
		
		// Only one create request is kept in flight; a new call cancels the previous one.
		if (createMatchRequest != null) {
			NetworkMonitor.getInstance().cancelRequest(createMatchRequest);
			createMatchRequest = null;
		}

		ArrayList<String> inviteeList = new ArrayList<String>();
		for (Invitations.Invitee invte : invitees) {
			inviteeList.add(invte.id);
		}
		
		createMatchRequest = NetworkMonitor.getInstance().createMatch(inviteeList, tournament, new WebServiceCallback() {
			
			@Override
			public void onSuccess(String responseString) {		
				try {
					final com.google.gson.JsonElement request = com.google.gson.JsonParser.parseString(responseString);
					if (request.isJsonObject()) {
						int matchId = 0;
						final com.google.gson.JsonObject response = request.getAsJsonObject();
						if (response.has("matchId")) {
							matchId = response.get("matchId").getAsInt();
						}
						// The id stays 0 when the response lacks "matchId", and 0 is treated as a
						// failure.
						if (matchId == 0) {
							Logger.logError("Create match failed - could not extract matchId from valid request");
							showCreateMatchFailedAlert();
						} else {
							UserProfile profile = EntrypointClient.getInstance().getProfile();
							TournamentMatchInfo info = profile.findMatch(matchId);
							// When the profile does not know the new match yet, a local entry is
							// added. It must exist before startFriendsMatch, whose hasMatch check
							// would otherwise show not-found. Invitees are added as Invited and
							// the current user as Created.
							if (info == null) {
								ArrayList<TournamentMatchPlayer> players = new ArrayList<TournamentMatchPlayer>();
								for (Invitations.Invitee invitee : invitees) {
									players.add(new TournamentMatchPlayer(-999, -999, TournamentMatchPlayer.TournamentMatchPlayerStatus.NPTournamentMatchPlayerStatusTypeInvited, invitee.name, invitee.id,
											invitee.imageUrl, false));
								}
								players.add(new TournamentMatchPlayer(-999, -999, TournamentMatchPlayer.TournamentMatchPlayerStatus.NPTournamentMatchPlayerStatusTypeCreated, profile.player.getName(), profile.player.id, profile.player.getImageUrl(), false));
								info = new TournamentMatchInfo(profile.player.id, matchId, tournament.getLimit(), TournamentMatchInfo.TournamentMatchStatus.NPTournamentMatchInfoStatusTypeOpen.getCode(), players, tournament.getPublicId());
								profile.addMatch(info);
							}
							// pop the tournament selection if it exists
							BaseNextpeerFragment fragment = findRootFragment();
							// Drops the selection screen so back skips it.
							if (fragment != null && fragment instanceof TournamentSelectionFragment) {
								popRootFragment();
							}
							// start loading friend
							startFriendsMatch(tournament, matchId);
						}
					} else {
						Logger.logError("Create match failed - could not parse the JSON request");
						showCreateMatchFailedAlert();
					}
				} catch (Exception e) {
					Logger.logError("Create match failed parsing with error: " + e);	
					showCreateMatchFailedAlert();
				}
				
				// Reached on every path of onSuccess, including exceptions, so the dialog never
				// stays up.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				createMatchRequest = null;
			}

			@Override
			public void onFailure(Throwable error, String errorMessage) {
				Logger.logError("Create match failed with error: " + error);	
				
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				createMatchRequest = null;
				
				showCreateMatchFailedAlert();
			}
			
		});
	}
	
	private void showCreateMatchFailedAlert() {
		final ConfirmAlertDialog fragment = ConfirmAlertDialog.create(R.drawable.np__ic_dialog_error, R.string.np__dialog__failed_to_create_match_title,
				R.string.np__dialog_alert_error_connectivity_description);
		// Confirming the alert calls onConfirm, which clears the back stack and shows login.
		fragment.setListener(this);
		fragment.show(fragmentManager, "NPUIAlertDialogFragment");
	}
	
	private void showMatchOrNotFound(final int matchId, boolean shouldRetry) {
		// first check if the new match id is valid
		if (hasMatch(matchId)) {
			// if we are at the root fragment show home first
			if (findRootFragment() == null) {
				if (NextpeerStateHelper.isLoggedIn()) {
					loadRootFragment(ScreenType.Home, null);
				}
			}
			
			showFriendsResults(matchId);
		} else {
			// With retry, the id is stored under EXTRA_INFO_KEY_SHOW_MATCH_DETAILS and the login
			// screen shown. onProfileReady consumes it and calls back with retry false, so there
			// is at most one retry.
			if (shouldRetry) {
				// fetch the new instance of the profile
				if (EntrypointClient.getInstance() != null) {
					UserProfile profile = EntrypointClient.getInstance().getProfile();
					if (profile != null) {
						profile.invalidate();
					} 
				}
				// if not exists, refresh the profile and try again
				NextpeerStateHelper.putValue("EXTRA_INFO_KEY_SHOW_MATCH_DETAILS", matchId);		
				showUserLogin();
			} else {
				showMatchNotFound();
			}
		}
	}
	
	private void showMatchNotFound() {
		// if we are at the root fragment show home first
		if (findRootFragment() == null) {
			if (NextpeerStateHelper.isLoggedIn()) {
				loadRootFragment(ScreenType.Home, null);
			}
		}
		
		loadRootFragment(ScreenType.MatchNotFound, null);
	}
	
	private static boolean hasMatch(int matchId) {
		// extract the profile
		UserProfile profile = null;
		// Any missing session or profile counts as an unknown match.
		if (UserAccount.getInstance() == null || UserAccount.getInstance().isSessionMissing()) {
			return false; // we need to login first
		}
		
		if (EntrypointClient.getInstance() != null) {
			profile = EntrypointClient.getInstance().getProfile();
		}
		if (profile == null) {
			return false; // we need to login first
		}
		
		return (profile.findMatch(matchId) != null);
	}
	
	private void clearBackStack() {
		// popBackStackImmediate is synchronous, so the count drops each pass and the loop ends.
		// Each screen is finished before its pop, and the flow always ends on the login screen.
		while (fragmentManager.getBackStackEntryCount() > 0) {
			BaseNextpeerFragment fragment = findRootFragment();
			if (fragment != null) {
				fragment.onNextpeerFragmentShouldClearResources();
			}
			// dismiss the current fragment
			fragmentManager.popBackStackImmediate();
		}
		showUserLogin();
	}

	// Interface callbacks
	@Override
	public final void onPlayRandom() {
		// update the mode to play with a random player		
		NextpeerStateHelper.putValue("EXTRA_INFO_KEY_TOURNAMENT_TYPE", "EXTRA_INFO_VALUE_TOURNAMENT_IS_WITH_RANDOM");
		startRandomTournament();
	}

	@Override
	public final void onPlayWithFriends() {
		showInviteFriends();
	}

	@Override
	public final void onCurrentMatches() {
		loadRootFragment(ScreenType.CurrentMatches, null);
	}

	@Override
	public final void onSignedOut() {
		Nextpeer.getInstance().clearCredentials();

		// load Login activity
		popRootFragment();		
		showUserLogin();
	}

	@Override
	public final void onProfileReady() {
		// dismiss the new profile if exists.
		popRootFragment();
		
		// Precedence is a pending replay, then pending match details, then the normal flow. Each
		// pending value is consumed.
		if (NextpeerStateHelper.hasValue("EXTRA_INFO_KEY_TOURNAMENT_TO_PLAY_AGAIN")) {
			// Continue to replay match flow
			TournamentItem tournament = (TournamentItem) NextpeerStateHelper.consumeValue("EXTRA_INFO_KEY_TOURNAMENT_TO_PLAY_AGAIN");
			startTournamentFromExtras(tournament);
		} else if (NextpeerStateHelper.hasValue("EXTRA_INFO_KEY_SHOW_MATCH_DETAILS")) {
			// Continue to display match details flow
			// Fetch the required matchId. (will be consumed)
			int matchId = (Integer) NextpeerStateHelper.consumeValue("EXTRA_INFO_KEY_SHOW_MATCH_DETAILS");
			
			// Verify that the account was assigned the new match.
			showMatchOrNotFound(matchId, false);
		} else {
			// Normal flow
			if (NextpeerStateHelper.isLoggedIn()) {
				loadRootFragment(ScreenType.Home, null);
			} else {
				// Without a login, the normal flow goes straight to a random tournament.
				startRandomTournament();
			}
		}
	}

	@Override
	public final void onProfileFailed() {
		dismissRootFragment(true);
	}	

	@Override
	public final void onTournamentSelected(TournamentItem tournament) {
		startTournamentFromExtras(tournament);
	}

	@Override
	public final void refreshView() {
		dismissRootFragment(false);
	}

	@Override
	public final void onTournamentStarted() {
		// The dashboard closes without ending the session: the tournament that just started keeps
		// running, and its values stay for the results screen.
		dismissRootFragment(false);
	}

	@Override
	public final void onPlayNowRequested() {
		dismissRootFragment(false);
	}

	@Override
	public final void startTournament() {
		onTournamentStarted();
	}

	@Override
	public final void onReplay() {
		// start the tournament again
		NextpeerStateHelper.putValue("EXTRA_INFO_KEY_TOURNAMENT_TO_PLAY_AGAIN", NextpeerStateHelper.getCurrentTournament());
		NextpeerStateHelper.putValue("EXTRA_INFO_KEY_TOURNAMENT_TYPE", "EXTRA_INFO_VALUE_TOURNAMENT_IS_WITH_RANDOM");
		// Refresh the account
		final UserProfile profile = EntrypointClient.getInstance().getProfile();
		profile.invalidate();
		
		showUserLogin();
	}

	@Override
	public final void onRetry() {
		// dismiss the top view
		dismissRootFragment(true);
	}

	@Override
	public final void onLeave() {
		popRootFragment();
		
		// show the invite friends screen
		showInviteFriends();
	}
	
	@Override
	public final void onPlayAgain(TournamentMatchInfo match) {
		// Find the tournament to play with friends!
		// update the mode to play with a friend
		final UserProfile profile = EntrypointClient.getInstance().getProfile();
		TournamentItem tournamentToPlay = profile.findTournament(match.tournamentId); 
		// A missing tournament is only logged; no navigation happens.
		if (tournamentToPlay == null) {
			Logger.logError("Could not find tournmanet with key " + match.tournamentId + " matchId: " +  match.matchId);
		} else {
			NextpeerStateHelper.putValue("EXTRA_INFO_KEY_TOURNAMENT_TO_PLAY_AGAIN", tournamentToPlay);
			NextpeerStateHelper.putValue("EXTRA_INFO_KEY_TOURNAMENT_TYPE", "EXTRA_INFO_VALUE_TOURNAMENT_IS_WITH_FRIENDS");
			NextpeerStateHelper.putValue("EXTRA_INFO_KEY_MATCH_ID", match.matchId);
			// Refresh the account
			profile.invalidate();
			showUserLogin();
		}
	}

	@Override
	public final void onArchive(final TournamentMatchInfo match) {
		if (match == null) {
			return;
		}
		
		// An open match is forfeited; any other status is archived. Only one match action is in
		// flight; a new one cancels the previous request.
		if (match.getStatus() == TournamentMatchInfo.TournamentMatchStatus.NPTournamentMatchInfoStatusTypeOpen) {
			// forfeit the user from the game
			if (matchActionRequest != null) {
				NetworkMonitor.getInstance().cancelRequest(matchActionRequest);
				matchActionRequest = null;
			}
			
			if (match != null) {
				final int matchId = match.matchId;
				matchActionRequest = NetworkMonitor.getInstance().forfeitMatch(match, new WebServiceCallback() {					
					@Override
					public void onSuccess(String response) {
						Logger.logDebug("Forfeit match successfully");
						
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}

						matchActionRequest = null;
						
						// Continue to the next activity
						EntrypointClient.getInstance().getProfile().removeMatch(matchId);
						
						clearBackStack();
					}
					@Override
					public void onFailure(Throwable error, String errorMessage) {
						Logger.logError("Forfeit match failed with error: " + error);	
						
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						
						matchActionRequest = null;
					}
				});
			}			
		} else {
			// archive a match
			if (matchActionRequest != null) {
				NetworkMonitor.getInstance().cancelRequest(matchActionRequest);
				matchActionRequest = null;
			}
			
			final int matchId = match.matchId;
			matchActionRequest = NetworkMonitor.getInstance().archiveMatch(match, new WebServiceCallback() {					
				@Override
				public void onSuccess(String response) {
					Logger.logError("Archive match successfully");
					
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}

					matchActionRequest = null;
					
					// Continue to the next activity
					EntrypointClient.getInstance().getProfile().removeMatch(matchId);
					
					clearBackStack();
				}
				@Override
				public void onFailure(Throwable error, String errorMessage) {
					Logger.logError("Archive match failed with error: " + error);	
					
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					
					matchActionRequest = null;
				}
			});
			
		}
	}

	@Override
	public final void onMatchFinished() {
		dismissRootFragment(true);
	}

	@Override
	public final void onDisconnectConfirmed() {
		dismissRootFragment(true);
	}

	/*
	 * When an alert pops up, and the user clicks OK
	 */
	@Override
	public final void onConfirm() {
		clearBackStack();
	}

	@Override
	public final void inviteFriends(Collection<Invitations.Invitee> invitees) {
		final TournamentItem tournament = NextpeerStateHelper.getOnlyTournament();
		// The friends list is stored for use after tournament selection. Any old match id is
		// removed so startTournamentFromExtras creates a new match instead of joining the old one.
		if (tournament == null) {
			NextpeerStateHelper.removeValue("EXTRA_INFO_KEY_MATCH_ID");
			NextpeerStateHelper.putValue("EXTRA_INFO_KEY_TOURNAMENT_TYPE", "EXTRA_INFO_VALUE_TOURNAMENT_IS_WITH_FRIENDS");
			NextpeerStateHelper.putValue("EXTRA_INFO_KEY_MATCH_FRIENDS", invitees);
			// Show tournament selection
			loadRootFragment(ScreenType.TournamentSelection, null);
		} else {			
			createFriendsMatch(invitees, tournament);
		}
	}

	@Override
	public final void onCancel() {
		BaseNextpeerFragment fragment = findRootFragment();
		// Pops only when the invite screen is on top.
		if (fragment != null && fragment instanceof InviteFBFriendsFragment) {
			popRootFragment();
		}
	}

	@Override
	public final void onMatchClicked(TournamentMatchInfo match) {
		// update the matchId to be the given one
		NextpeerStateHelper.putValue("EXTRA_INFO_KEY_MATCH_ID", match.matchId);
		
		// show match results.
		showFriendsResults(match.matchId);
	}
	
	@Override
	public final void onConfirmed(ThemedDialogFragment event) {
	}

	@Override
	public final SupportedDelegate getSupportedDelegate(ScreenType screen) {
		// Must list the same screen types that loadRootFragment creates; any other type throws.
		switch (screen) {
			case Home:
			case TournamentSelection:
			case TournamentLoadingRandom:
			case TournamentLoadingFriends:
			case TournamentResultsRandom:
			case TournamentResultsFriends:
			case InviteFBFriends:
			case TournamentDisconnect:
			case UserLogin:
			case CurrentMatches:
			case MatchNotFound:
				return this;
		}
		
		throw new IllegalArgumentException("The given fragmentType has not any supported delegate - " + screen.toString());
	}
}
