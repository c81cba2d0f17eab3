package com.pelverix.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shows the loading screen for a random tournament. While in this
 * screen, the tournament matching is taking place.
 */
public final class RandomLoadingFragment extends BaseNextpeerFragment {
	
	interface LoadingController extends SupportedDelegate {
		public void startTournament();
		public void refreshView();
	}

	private LoadingController controller = null;
	
	// The tournament received in the fragment arguments.
	private TournamentItem tournament;
	
	// The manager that communicates with the Tournament server.
	private TournamentManager roomManager;
	
	// The list of peers that joined the current tournament.
	private List<TournamentPlayer> peers = new ArrayList<TournamentPlayer>();
	
	// The adapter for the list of peers of this tournament.
	private PeerAdapter adapter;
	
	// Views
	private NextpeerUIImageView thumbnail;
	private TextView playerName;
	private TextView titleText;
	private TextView progressText;
	private ListView peerList;
	
	// Countdown for when pre tournament time limit arrives.
	private TournamentCountdown countdown;
	
	// True if we're currently connected to a server, false otherwise.
	private boolean connected = false;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Save arguments.
		Bundle args = getArguments();
		// A missing bundle is treated as a programming error and fails fast, before any sign-in
		// starts.
		if (args == null) {
			throw new IllegalArgumentException("No arguments was given.");
		}
		
		tournament = NextpeerStateHelper.getTournamentFromBundle(args);
		// The tournament must be present in the arguments, because the sign-in below needs it.
		if (tournament == null) {
			throw new IllegalArgumentException("No given serialized tournament was given.");
		}
		
		// Init the room manager to start playing.
		roomManager = TournamentManager.getInstance();
		Logger.logVerbose("connecting to a room.");
		roomManager.addListener(roomListener);
		
		// Sign in to the tournament and mark it as "connected" (so it can be cancelled when needed).
		roomManager.signIn(tournament);
		// This flag lets onStart skip a second sign-in. onNextpeerFragmentBackPressed and onDismissed
		// clear it so that a later onStart joins the room again.
		connected = true;
		
		// Set the peer adapter.
		adapter = new PeerAdapter();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The retained instance keeps onCreate from running again on a configuration change, so
		// the sign-in, listener and peer list are not redone. Only the views are rebuilt here.
		setRetainInstance(true);
		
		View layout = inflater.inflate(R.layout.np__fragment_tournament_loading_random, container, false);
		
		// The title and info section
		thumbnail = (NextpeerUIImageView) layout.findViewById(R.id.np__tournament_loading_random_player_bar_thumbnail);
		playerName = (TextView) layout.findViewById(R.id.np__tournament_loading_random_player_bar_text_name);
		
		// The info section
		titleText = (TextView) layout.findViewById(R.id.np__tournament_loading_random_loading_bar_title);
		progressText = (TextView) layout.findViewById(R.id.np__tournament_loading_random_loading_bar_text_progress);
		
		// The selected peers list.
		peerList = (ListView) layout.findViewById(R.id.np__tournament_loading_random_list_peers);
		
		// Set the thumbnail and the player name.
		UserProfile.ProfileInfo player = EntrypointClient.getInstance().getProfile().player;
		String url = player.getImageUrl();
		if (!TextUtils.isEmpty(url)) {
			thumbnail.setImageUrl(url, Integer.valueOf(R.drawable.np__ic_thumbnail_place_holder), Integer.valueOf(R.drawable.np__ic_thumbnail_place_holder));
		} else {
			// Resource 0 clears the image when the profile has no picture.
			thumbnail.setImageResource(0);
		}
		playerName.setText(player.getName());
		
		// Set the peer list adapter.
		peerList.setAdapter(adapter);
		
		// If we're not connecting, update the title.
		if (!roomManager.isConnecting()) {
			updateTitle();
		}
		
		// Return the layout we've just inflated.
		return layout;
	}

	@Override
	public final void onStart() {
		super.onStart();
		
		// Set the title of the activity.
		getActivity().setTitle(R.string.np__tournament_loading_random_title);
		
		// If we are currently not connected to a room, join the room again.
		if (!connected) {
			connected = true;
			roomManager.addListener(roomListener);
			roomManager.signIn(tournament);
		}
	}

	@Override
	final void onNextpeerFragmentWillDisplay() {
		// Report analytical event that we're displaying the loading screen.
		Analytics.trackEvent("NPA_TOURNAMENT_LOADING_RANDOM_DISPLAY");
	}

	@Override
	final void onNextpeerFragmentBackPressed() {
		// Report analytical event that the Tournament matching was cancelled.
		Analytics.trackEvent("NPA_TOURNAMENT_LOADING_RANDOM_CANCELLED");
		
		// Disconnect from the server.
		Logger.logVerbose("disconnecting from current room.");
		roomManager.removeListener(roomListener);
		roomManager.cancelSignIn(true);
		connected = false;
	}

	@Override
	final ScreenType getDelegateKey() {
		return ScreenType.TournamentLoadingRandom;
	}

	@Override
	public final void onDismissed() {
		// 1. No longer listen for the events.
		// 2. Cancel the sign in and the countdown.
		// 3. Report that we're not connected to the server.
		roomManager.removeListener(roomListener);
		roomManager.cancelSignIn(true);
		// Unlike onNextpeerFragmentBackPressed, dismissal also stops the countdown and clears the
		// progress text.
		cancelCountdown();
		connected = false;
	}
	
	@Override
	protected final boolean usesSupportedDelegate() {
		return true;
	}

	@Override
	protected final void onDelegateAttached(SupportedDelegate delegate) {
		// The attached delegate must implement LoadingController, or this cast throws
		// ClassCastException.
		controller = (LoadingController) delegate;
	}

	@Override
	protected final void detachDelegate() {
		controller = null;
	}
	
	@Override
	protected final void onNextpeerFragmentShouldClearResources() {
		Logger.logVerbose("Random Loading - onNextpeerFragmentShouldClearResources");
		// The countdown is stopped before the reference is dropped.
		if (countdown != null) {
			countdown.cancel();
		}
		countdown = null;
		roomManager.removeListener(roomListener);
		roomManager.cancelSignIn(false);
		// Setting this to true keeps onStart from signing in again after this cleanup.
		connected = true;
	}
	
	@Override
	public final void onConfirmed(ThemedDialogFragment source) {
		if (controller != null) {
			controller.refreshView();
		}
	}
	
	/**
	 * Adapter that shows the list of opponent players.
	 */
	private final class PeerAdapter extends BaseAdapter {
		final LayoutInflater inflater;
		
		
		/**
		 * Built in onCreate, so getActivity() must already be available. The application context's
		 * inflater does not hold on to the activity.
		 */
		PeerAdapter() {
			// Save the layout inflater.
			inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public final int getCount() {
			return peers.size();
		}

		@Override
		public final Object getItem(int position) {
			return peers.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// The position doubles as the id, so ids shift when a peer leaves and are not stable.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View item = convertView;
			// Reuses a recycled row when the ListView offers one. Only a fresh row is inflated.
			if (item == null) {
				item = inflater.inflate(R.layout.np__layout_listitem_tournament_loading_random_peer, parent, false);
			}
			NextpeerUIImageView thumbnail = (NextpeerUIImageView) item.findViewById(R.id.np__tournament_loading_random_peer_thumbnail);
			TextView name = (TextView) item.findViewById(R.id.np__tournament_loading_random_peer_text_name);
			
			TournamentPlayer player = (TournamentPlayer) getItem(position);
			name.setText(player.name);
			if (!TextUtils.isEmpty(player.imageUrl)) {
				thumbnail.setImageUrl(player.imageUrl, Integer.valueOf(R.drawable.np__ic_thumbnail_place_holder), Integer.valueOf(R.drawable.np__ic_thumbnail_place_holder));
			} else {
				// Clearing the image matters for recycled rows, which could otherwise show the
				// previous peer's picture.
				thumbnail.setImageResource(0);
			}
			
			return item;
		}
		
	}
	
	
	/**
	 * Listens to the events sent by the server regarding the selection peer.
	 */
	private final TournamentEvents roomListener = new TournamentEvents() {
		
		@Override
		public final void onEnterRoom(final Collection<TournamentPlayer> players) {
			// This user has just connected our server, the info from the server can now add this 
			// user to the list of peers that are being selected.  The 
			// 'players' contains the other peers that are currently in this room.

			Logger.logDebug("Random - onEnterRoom with " + players);

			// We entered a room, so we'll protect ourselves from duplicates, get a hold of our ID...
			peers.clear();
			// The list is cleared first, so a repeated onEnterRoom replaces the peers instead of
			// appending to them. TextUtils.equals treats two null ids as equal.
			final String selfProfileId = EntrypointClient.getInstance().getProfile().player.id;
			
			// ...and filter ourselves from the list of players in this tournament.
			for (final TournamentPlayer player : players) {
				if (!TextUtils.equals(player.getId(), selfProfileId)) {
					peers.add(player);
				}
			}
			
			// Update the list of peers.
			adapter.notifyDataSetChanged();
			
			// Update the title and show the current 'number of players' text.
			updateTitle();
		}
		
		@Override
		public final void onPlayerEnteredRoom(final TournamentPlayer player) {
			// The given player has just been connected to the same Tournament room.
			Logger.logDebug("Random - onPlayerEnteredRoom " + player.name + " id " + player.getId());
			
			// Make sure we don't add duplicate users. If the user is not in the current
			// list, add it.
			if (!peers.contains(player)) {
				peers.add(player);
				
				// We've just added a user to the list of connected peers, notify that the data changed
				// so the list view can be updated.
				adapter.notifyDataSetChanged();
				
				// Update the number of players in the title.
				updateTitle();
			}
		}

		@Override
		public final void onPlayerLeftRoom(final TournamentPlayer player) {
			// The given player has just been disconnected from the same Tournament room.
			Logger.logDebug("Random - onPlayerLeftRoom " + player.name + " id " + player.getId());
			
			// Remove the given user from the list of users.
			peers.remove(player);
			
			// We've just removed a user from the list of connected peers, notify that the data changed
			// so the list view can be updated.
			adapter.notifyDataSetChanged();
			
			// Update the number of players in the title.
			updateTitle();
		}

		@SuppressLint("DefaultLocale")
		@Override
		public final void onNotifiedAboutPreTournamentTimeLimit(final int timeBeforeServerConnectionRemoval) {
			// The given time (in seconds) tells how much time is left before the pre tournament time limit.
			Logger.logDebug(String.format("Random - onNotifiedAboutPreTournamentTimeLimit %d", timeBeforeServerConnectionRemoval));
			
			// Cancel the ongoing countdown, if it exists, and start a new one.
			cancelCountdown();
			// The server sends seconds and the timer takes milliseconds, so 30 becomes 30000 ms.
			countdown = new TournamentCountdown(timeBeforeServerConnectionRemoval * 1000);
			countdown.start();
		}

		@Override
		public final void onTournamentStart(final int totalTournamentRounds, final int timeLimitForTournament) {
			// The server started the Tournament.
			Logger.logDebug("Random - onTournamentStart");
			
			// Start the tournament if the controller is still attached.
			if (controller != null) {
				controller.startTournament();
			}
		}
		
		@Override
		public final void onTournamentFailedToSignIn() {
			// Failed to sign in, report dialog.
			Logger.logDebug("Random - onTournamentFailedToSignIn");
			showAlertDialog(R.string.np__dialog_alert_error_connectivity_title, R.string.np__dialog_alert_error_connectivity_description);
		}
		
		@Override
		public final void onEncounterError(final String errorMessage) {
			// An error happened while the server tried to perform a tournament task,
			// report dialog.
			Logger.logError("Random - onEncounterError with error " + errorMessage);
			showAlertDialog(R.string.np__dialog_alert_error_connectivity_title, R.string.np__dialog_alert_error_connectivity_description);
		}
		
		@Override
		public final void onDisconnectFromServer() {
			// Disconnected from the server, report dialog.
			Logger.logError("Random - onDisconnectFromServer");
			showAlertDialog(R.string.np__dialog_alert_error_connectivity_title, R.string.np__dialog_alert_error_connectivity_description);
		}
	};
	
	/**
	 * Cancels the current tournament countdown if any exists.
	 */
	private void cancelCountdown() {
		if (countdown != null) {
			countdown.cancel();
			countdown = null;
			// The text is cleared only when a countdown was running, so it needs the views to
			// exist by then.
			progressText.setText("");
		}
	}
	
	/**
	 * Updates the current loading title (will display the number of players it is waiting for).
	 */
	private void updateTitle() {
		// Get the number of players.
		String title = null;
		// The server count includes this player, so 3 players gives 2 waiting. The <= 0 branch
		// also covers a count of 0, which would give -1.
		int numberOfPlayers = roomManager.getPlayerCount() - 1; // -1 to ignore the current player.
		if (numberOfPlayers <= 0) {
			title = getLocalizedString(R.string.np__tournament_loading_random_loading_bar_title_zero);
		} else if (numberOfPlayers == 1) {
			title = getLocalizedString(R.string.np__tournament_loading_random_loading_bar_title_one);
		} else {
			title = getLocalizedString(R.string.np__tournament_loading_random_loading_bar_title_many, numberOfPlayers);
		}
		
		// Show the title.
		titleText.setText(title);
	}
	
	/**
	 * Returns the localized string from the activity.
	 * 
	 * @param id the id of the string that needs to be generated.
	 * @param args the format arguments for the string.
	 * @return the localized string associated with the given resource id, or null if not attached.
	 */
	private String getLocalizedString(final int id, final Object...args) {
		// Before the fragment is attached this returns null, and updateTitle then sets null on the
		// title view.
		String value = null;
		if (isAttached()) {
			// For the zero and one titles, args is an empty array and the string is used
			// unformatted.
			value = getResources().getString(id, args);
		}
		return value;
	}
	
	/**
	 * Shows a countdown for the pre game selection.
	 */
	private final class TournamentCountdown extends CountDownTimer {

		/**
		 * Creates a new countdown for the pre tournament loading screen.
		 * 
		 * @param millisInFuture the milliseconds the countdown will run.
		 */
		public TournamentCountdown(final long millisInFuture) {
			// Ticks once per second, matching the whole-second text shown in onTick.
			super(millisInFuture, 1000L);
		}

		/**
		 * Nothing resets the text here, so the progress text keeps the value of the last tick
		 * until cancelCountdown clears it.
		 */
		@Override
		public final void onFinish() {
		}

		@Override
		public final void onTick(final long millisUntilFinished) {
			// toSeconds truncates, so 29999 ms left shows as "29".
			progressText.setText(String.format("%d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
		}
		
	}
}
