/*
 * Shows a ranked leaderboard of one tournament match's players. For an open match it adds a
 * countdown and a play or replay bar, and for any other status it adds an archive bar. onCreate
 * looks up the match by the id in the arguments, seeds the shared peers table and PeerAdapter from
 * the match's players sorted by rank, and registers resultsListener with TournamentManager;
 * onCreateView then binds the list and picks the bar from the match status. Live results arrive
 * through resultsListener, which merges them into peers and the adapter, while match details
 * restart the TimeLeftCountdown that onResume also starts and onPause cancels. The settings button
 * set up by showSettingsButton opens name, avatar, forfeit, support and server-defined actions,
 * and their dialogs report back through the listener methods, while unregisterResults detaches
 * from TournamentManager when the user leaves, archives or finishes the match.
 */
package com.pelverix.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Overall results scene for past and active tournaments.
 */
public final class TournamentResultsFriendsFragment extends BaseNextpeerFragment implements
		ChangeAvatarDialog.AvatarDialogListener,
		ChangeNameDialog.ChangeNameListener {

	/**
	 * Listener that defines interactions between the results friend list view
	 * and the main results screen.
	 */
	interface TournamentResultsFriendsListener extends SupportedDelegate {
		/**
		 * The user wants to archive the tournament.
		 */
		abstract void onArchive(TournamentMatchInfo match);

		/**
		 * The user wants to replay a tournament.
		 */
		abstract void onPlayAgain(TournamentMatchInfo match);

		/**
		 * The match has finished.
		 */
		abstract void onMatchFinished();
	}
	
	/**
	 * Adapter for each result
	 */
	private final class PeerAdapter extends ArrayAdapter<TournamentPlayerResult> {

    	private final LayoutInflater inflater;
    	private final Resources resources;
    	/**
    	 * Captured once at construction; getView compares it with each row's player to show the
    	 * current player's own name and avatar, and a null profile turns that override off.
    	 */
    	private final UserProfile session;
    	
    	public PeerAdapter(Context context, List<TournamentPlayerResult> items) {
			// The layout id passed to super is inflated by getView itself, so ArrayAdapter's own
			// view creation is never used.
			super(context, R.layout.np__layout_listitem_tournament_results_friends_peer, items);
			
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Comes from the enclosing fragment rather than from the context argument.
			resources = getResources();
			session = EntrypointClient.getInstance().getProfile();
		}

		@Override
    	public View getView(int position, View v, ViewGroup parent) {
			final PeerViewHolder holder;
    		// A null convertView means a fresh row: it is inflated and its child views are cached
    		// in a PeerViewHolder tag, so recycled rows skip findViewById.
    		if (v == null) {
    			// Initialize the result entry
    			holder = new PeerViewHolder();
    			v = inflater.inflate(R.layout.np__layout_listitem_tournament_results_friends_peer, parent, false);
    			holder.ribbonLine = v.findViewById(R.id.np__tournament_results_friends_peer_ribbon_line);
    			holder.ribbonFlag = (TextView) v.findViewById(R.id.np__tournament_results_friends_peer_ribbon_flag);
    			holder.thumbnail = (NextpeerUIImageView) v.findViewById(R.id.np__tournament_results_friends_peer_thumbnail);
    			holder.nameText = (TextView) v.findViewById(R.id.np__tournament_results_friends_peer_text_name);
    			holder.playingText = (TextView) v.findViewById(R.id.np__tournament_results_friends_peer_text_playing);
    			holder.scoreText = (TextView) v.findViewById(R.id.np__tournament_results_friends_peer_text_score);
    			
    			v.setTag(holder);
    		} else {
    			holder = (PeerViewHolder) v.getTag();
    		}

    		// Update the result entry view accordingly
    		final TournamentPlayerResult result = getItem(position);
    		
    		// First place
    		final int ribbonColor;
    		final int ribbonFlag;
    		// Colour depends only on list position: position 0 is orange, 1 blue, 2 purple and
    		// every later row grey. The flag shows position + 1, so the fourth row reads 4.
    		if (position == 0) {
    			ribbonColor = R.color.np__nextpeer_orange;
    			ribbonFlag = R.drawable.np__tournament_results_peer_ribbon_flag_orange;
    			
    		// Second place
    		} else if (position == 1) {
    			ribbonColor = R.color.np__blue;
    			ribbonFlag = R.drawable.np__tournament_results_peer_ribbon_flag_blue;
    			
    		// Third place
    		} else if (position == 2) {
    			ribbonColor = R.color.np__purple;
    			ribbonFlag = R.drawable.np__tournament_results_peer_ribbon_flag_purple;
    			
    		// Any other place
    		} else {
    			ribbonColor = R.color.np__grey;
    			ribbonFlag = R.drawable.np__tournament_results_peer_ribbon_flag_grey;
    		}
    		holder.ribbonLine.setBackgroundColor(resources.getColor(ribbonColor));
    		holder.ribbonFlag.setBackgroundResource(ribbonFlag);
    		holder.ribbonFlag.setText(Integer.toString(position + 1));

    		// Avatar - the current player's comes from the session, else use the server provided data
    		final boolean isCurrentPlayer = (session != null) &&
    				(TextUtils.equals(session.player.id, result.player.getId()));
    		// TextUtils.equals treats two null ids as equal, so a null session id paired with a
    		// null result id also takes the session branch.
    		final String playerAvatarUrl;
    		if (isCurrentPlayer) {
    			playerAvatarUrl = session.player.getImageUrl();
    		} else {
    			playerAvatarUrl = result.player.imageUrl;
    		}
    		
    		// Both placeholder slots use the same drawable; a null or empty URL clears the image
    		// with resource 0, so a recycled row does not keep the previous player's avatar.
    		if (!TextUtils.isEmpty(playerAvatarUrl)) {
    			// Load the image itself
    			holder.thumbnail.setImageUrl(playerAvatarUrl,
    					Integer.valueOf(R.drawable.np__ic_thumbnail_place_holder),
    					Integer.valueOf(R.drawable.np__ic_thumbnail_place_holder));
    		} else {
     			// Clear the avatar
    			holder.thumbnail.setImageResource(0);
    		}
    		
    		// Nickname
			final String nickname;
    		// Uses the same current-player rule as the avatar, so the session name shows even when
    		// the result still carries an older one.
    		if (isCurrentPlayer) {
    			nickname = session.player.getName();
    		} else {
    			nickname = result.player.name;
    		}
    		holder.nameText.setText(nickname);
    		
    		// Playing
    		if (result.stillPlaying && !result.player.recording) {
    			// The badge shows only when the player is still playing and the recording flag is
    			// false; INVISIBLE keeps its space, so the row layout does not shift.
    			holder.playingText.setVisibility(View.VISIBLE);
    		} else {
    			holder.playingText.setVisibility(View.INVISIBLE);
    		}
    		
    		// Score
    		if (result.score == -999) {
    			// -999 is treated as an unknown score and shows a placeholder string; every other
    			// value, including 0 and negatives, is printed as a number.
    			holder.scoreText.setText(R.string.np__tournament_results_friends_score_unknown);
    		} else {
    			holder.scoreText.setText(Integer.toString(result.score));
    		}
    		
    		return v;
    	}
    }
	
	/**
     * View holder.
     */
    private static final class PeerViewHolder {
    	
    	/**
    	 * Visual line of the ribbon
    	 */
    	View ribbonLine;
    	
    	/**
    	 * Flag showing the 1-based rank on a background coloured by position.
    	 */
    	TextView ribbonFlag;
    	
    	/**
    	 * Thumbnail of the player
    	 */
    	NextpeerUIImageView thumbnail;
    	
    	/**
    	 * The name of the player
    	 */
    	TextView nameText;
    	
    	/**
    	 * The still playing indicator
    	 */
    	TextView playingText;
    	
    	/**
    	 * The final score
    	 */
    	TextView scoreText;
    }
    
    /**
     * The countdown display for the time limit.
     */
    private final class TimeLeftCountdown extends CountDownTimer {

		/**
		 * Ticks every 1000 ms; startCountdown passes secondsLeft * 1000L, and the long multiply
		 * avoids int overflow for large second counts.
		 */
		public TimeLeftCountdown(long millisInFuture) {
			super(millisInFuture, 1000);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Worked example: 90061000 ms gives 90061 s, so days 1 with 3661 left over, hours 1
			// with 61 left over, minutes 1 and seconds 1, shown as 01 01 01 01; %02d pads to two
			// digits but prints more digits when needed.
			final int secondsUntilFinished = (int) (millisUntilFinished / 1000L);
			final int leftoverSeconds;
			
			// Calculate
			final int days = secondsUntilFinished / 86400;
			leftoverSeconds = (secondsUntilFinished % 86400);
			
			final int hours  = leftoverSeconds / 3600;
			final int leftOverAfterHours = leftoverSeconds % 3600;
			
			final int minutes = leftOverAfterHours / 60;
			final int seconds = leftOverAfterHours % 60;
			
			// Update the display
			daysText.setText(String.format("%02d", days));
			// These text views are looked up in onCreateView only for an open match, and
			// startCountdown is reached only when isActive is true, so they are set whenever a
			// tick runs.
			hoursText.setText(String.format("%02d", hours));
			minutesText.setText(String.format("%02d", minutes));
			secondsText.setText(String.format("%02d", seconds));

			// Keeps the fragment's secondsLeft falling with the display, so a later
			// startCountdown, for example from onResume, starts near the time still remaining
			// rather than the first value.
			secondsLeft--;
		}

		/**
		 * Nothing happens when time runs out; the display keeps whatever the last tick wrote.
		 */
		@Override
		public void onFinish() {

		}
    }

	/**
	 * The tournament which we are showing
	 */
	private TournamentMatchInfo match;

	/**
	 * The adapter for the tournament peers
	 */
	private PeerAdapter adapter;

	/**
	 * List view for peer stats
	 */
	private ListView listView;

	/**
	 * Container for the active match bar
	 */
	private View activeBar;

	/**
	 * Container for the past match bar
	 */
	private View pastBar;

	/**
	 * Countdown handler for time limit
	 */
	private TimeLeftCountdown countdown;

	/**
	 * Time left in seconds
	 */
	private int secondsLeft;

	/**
	 * Days text that is part of the countdown.
	 */
	private TextView daysText;

	/**
	 * Hours text that is part of the countdown.
	 */
	private TextView hoursText;

	/**
	 * Minutes text that is part of the countdown.
	 */
	private TextView minutesText;

	/**
	 * Seconds text that is part of the countdown.
	 */
	private TextView secondsText;
	
	/**
	 * Player entries
	 */
	private Hashtable<String, TournamentPlayerResult> peers;
	
	/**
	 * Current player UID
	 */
	private String currentPlayerId = null;
	
	/**
	 * Whether the fragment represents an active match or a dormant one
	 */
	private boolean isActive;
	
	/**
	 * Overflow actions menu
	 */
	private VerticalActionPopup settingsMenu = null;
	
	/**
	 * Listener for tournament result updates
	 */
	private TournamentEvents resultsListener = new TournamentEvents() {
		
		// Passes 1 as the last argument, the same value onConfirmed compares backgroundColor
		// against before calling onMatchFinished; name and avatar failures pass 2 instead.
		@Override
		public void onEncounterError(String errorMessage) {
			Logger.logError("Friends - onEncounterError with error " + errorMessage);
			showColoredAlertDialog(R.string.np__dialog_alert_error_connectivity_title,
    				R.string.np__dialog_alert_error_connectivity_description, 1);
		}
		
		@Override
		public void onDisconnectFromServer() {
			// Handled the same way as onEncounterError: same alert, same value 1.
			Logger.logError("Friends - onDisconnectFromServer");
			showColoredAlertDialog(R.string.np__dialog_alert_error_connectivity_title,
    				R.string.np__dialog_alert_error_connectivity_description, 1);
		}
		
		@Override
		public void onReceiveResults(ArrayList<TournamentPlayerResult> results, boolean didLeave) {
			
			// Works in two passes: first it reconciles the incoming list with the best score held
			// per player in peers, then it walks that list against the adapter rows and replaces
			// or moves only rows whose player, score or playing state differ.
			boolean didResort = false;
			boolean didChange = false;
			
			// Update the data with this new match and try to find out where was is changed
			String playerId;
			// Iterates backwards because results.remove(i) shifts later elements; the stored
			// result appended at the end lies past the loop's reach, so it is not checked again.
			for (int i = results.size() - 1; i >= 0; i--) {
				final TournamentPlayerResult playerResult = results.get(i);
				
				playerId = playerResult.player.getId();
				
				// Only merge recorded results or the current player's own
				if (!playerResult.player.recording && !TextUtils.equals(currentPlayerId, playerId)) continue;
				
				// Players missing from peers stay in results unchanged and are never added to
				// peers.
				if (peers.containsKey(playerId)) {
					final TournamentPlayerResult oldPlayerResult = peers.get(playerId);
					
					// The stored result is better, keep it instead of the new one
					if (playerResult.score < oldPlayerResult.score) {		
						// Example: stored 120 and incoming 80 drops the incoming entry and appends
						// the stored one, which forces the re-sort below; incoming 150 replaces
						// the stored entry, and an equal score leaves peers as it is.
						results.remove(i);
						results.add(oldPlayerResult);
						
						didResort = true;
					} else if (playerResult.score > oldPlayerResult.score) {
						peers.put(playerId, playerResult);
					}
				}
			}
			
			if (didResort) {
				// Sorting is needed only when an entry was appended out of place; otherwise the
				// incoming order is used as received.
				Collections.sort(results, new TournamentPlayerResult.TournamentPlayerResultComparator());
			}
			
			int position = 0;
			TournamentPlayerResult oldResult;
			TournamentPlayerResult newResult;
			for (TournamentPlayerResult result : results) {
				newResult = result;
				
				playerId = newResult.player.getId();
				
				// Stops once the incoming list is longer than the adapter, so extra results never
				// become new rows.
				if (position >= adapter.getCount()) {
					break;
				}
				// position is advanced here, so position - 1 below is the index of the row just
				// compared.
				oldResult = adapter.getItem(position++);
				
				// A different player holds this row: every row is searched for the incoming id,
				// and if it is found, that row is removed and the new result is inserted at this
				// index, shifting the rows in between.
				if (!TextUtils.equals(playerId, oldResult.player.getId())) {
					boolean foundInOtherPosition = false;
					for (int j = 0; j < adapter.getCount(); j++) {
						oldResult = adapter.getItem(j);
						
						if (TextUtils.equals(playerId, oldResult.player.getId())) {
							foundInOtherPosition = true;
							break;
						}
					}
					
					if (foundInOtherPosition) {
						adapter.remove(oldResult);
						adapter.insert(newResult, position - 1);
						didChange = true;
					} else {
						// An id with no row is only logged; the list stays as it was for that
						// entry.
						Logger.logError("didReceiveResults: ERROR - Got result on an unknown player with id " + playerId);
					}
				} else {
					// Same player at the same row: the row is replaced only when the score or the
					// still-playing flag differs, so an identical update causes no change.
					if (newResult.score != oldResult.score ||
							newResult.stillPlaying != oldResult.stillPlaying) {
						adapter.remove(oldResult);
						adapter.insert(newResult, position - 1);
						didChange = true;
					}
				}
			}
			
			if (didChange) {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onReceiveMatchDetails(final int secondsLeft) {
			final String details = "onReceiveMatchDetails - secondsLeft " + secondsLeft;
			Logger.logDebug(details);
			
			// Stored even when the match is not open, so the forfeit check in the settings menu
			// and a later onResume see the new value.
			TournamentResultsFriendsFragment.this.secondsLeft = secondsLeft;
			
			// Update the time
			if (isActive && (TournamentResultsFriendsFragment.this.secondsLeft > 0)) {
				
				// Show the active bar
				activeBar.setVisibility(View.VISIBLE);
				
				// Kick off time count down
				startCountdown();
				// Re-installs the settings button listener, which also clears dialogOpen; a menu
				// already built in settingsMenu is reused as it is.
				showSettingsButton();
			}
		}
	};
	
	/*
	 * 
	 * Nextpeer fragment contract
	 * 
	 */

    @Override
    final ScreenType getDelegateKey() {
        return ScreenType.TournamentResultsFriends;
    }

    @Override
    protected final boolean usesSupportedDelegate() {
        return true;
    }

    @Override
    final void onNextpeerFragmentWillDisplay() {
    	Analytics.trackEvent("NPA_TOURNAMENT_RESULTS_FRIENDS_DISPLAY");
    }

    @Override
    final void onNextpeerFragmentBackPressed() {
    	Logger.logDebug("Friends - onNextpeerFragmentBackPressed");
    	
    	Analytics.trackEvent("NPA_TOURNAMENT_RESULTS_FRIENDS_CANCELLED");
    	
    	// Release and unregister resources
    	if (countdown != null) {
    		// Stops the timer so no further ticks write to the views once the user has left.
    		countdown.cancel();
    	}
    	countdown = null;
    	
    	// Same teardown as onNextpeerFragmentShouldClearResources: cancel and drop the countdown,
    	// then detach from TournamentManager.
    	unregisterResults();
    }
    
    @Override
    protected final void onNextpeerFragmentShouldClearResources() {
    	Logger.logDebug("Friends - onNextpeerFragmentShouldClearResources");
    	
    	// Release and unregister resources
    	if (countdown != null) {
    		countdown.cancel();
    	}
    	countdown = null;
    	
    	unregisterResults();
    }

    @Override
    protected final void onDelegateAttached(SupportedDelegate delegate) {
        // The cast requires the delegate to implement TournamentResultsFriendsListener; any other
        // type throws ClassCastException.
        mListener = (TournamentResultsFriendsListener) delegate;
    }

    @Override
    protected final void detachDelegate() {
        // Once this is null, the replay, archive and forfeit handlers and onConfirmed do nothing,
        // since each checks mListener first.
        mListener = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        
        // Dismiss the settings menu
        if (settingsMenu != null) {
        	// Dismisses the popup so it is not left showing after the fragment leaves its
        	// activity.
        	settingsMenu.dismiss();
        }
    }
	
    /*
     * 
     * Activity lifecycle
     * 
     */
    
    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Retrieve the match
		final Bundle args = getArguments();
		// Arguments are required; without them, or with a match id of 0, creation fails with an
		// exception instead of showing an empty list.
		if (args == null) {
			throw new IllegalArgumentException("No arguments was given.");
		}
		
		// Make sure to have an ID
    	final int matchId = NextpeerStateHelper.getMatchIdFromBundle(args);
    	if (matchId == 0) {
    		throw new IllegalArgumentException("No given match id was found.");
    	}

    	// Both collections are created before the match lookup, so onCreateView can always bind
    	// the adapter, even when creation returns early.
    	peers = new Hashtable<String, TournamentPlayerResult>();
    	adapter = new PeerAdapter(getActivity(), new ArrayList<TournamentPlayerResult>());
    	
		// Find the match in the current session
		final UserProfile profile = EntrypointClient.getInstance().getProfile();
		// This line reads the profile with no null check, so a profile must exist at this point.
		currentPlayerId = profile.player.id;
		
		match = profile.findMatch(matchId);
		// For an unknown match id this returns early: no listener is registered and no rows are
		// added, and onCreateView and onResume then show the empty view and the not-found dialog.
		if (match == null) {
			return;
		}

		// Connect
		TournamentManager.getInstance().addListener(resultsListener);
		
		// Sort the players based on their rank
		Collections.sort(match.players, new TournamentMatchPlayer.TournamentMatchPlayerComparator());
		// match.players has just been sorted in place, so rows start in rank order; players with a
		// null id are skipped and get neither a row nor a peers entry.
		for (final TournamentMatchPlayer player : match.players) {
			final String playerId = player.getId();
			if (playerId == null) {
				continue;
			}
			
			int score = player.getRankScore();
			if (score == -999) {
				score = -999;
			}
			// Seeded rows start as not playing; peers and the adapter hold the same object for
			// each player.
			final TournamentPlayerResult result = new TournamentPlayerResult(player, score, false, false);
			peers.put(playerId, result);
			adapter.add(result);
		}
		
		// Set the time left if possible
		secondsLeft = match.secondsLeft;
		// -999 means the match carries no time, so the manager's value is used when it has one;
		// otherwise secondsLeft stays -999, which the > 0 checks treat as no countdown.
		if (secondsLeft == -999) {
			final Integer timeLeft = TournamentManager.getInstance().getSecondsLeft();
			if (timeLeft != null) {
				secondsLeft = timeLeft.intValue();
			}
		}
	}
	
    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A retained instance keeps its fields across configuration changes, so onCreate, with its
		// registration and seeding, is not repeated while onCreateView rebuilds the views.
		setRetainInstance(true);
		
		final View view = inflater.inflate(R.layout.np__fragment_tournament_results_friends, container, false);
		
		// Init the list
		listView = (ListView) view.findViewById(R.id.np__tournament_results_friends_list_peers);
		listView.setAdapter(adapter);
		
		// Init bars
		activeBar = view.findViewById(R.id.np__tournament_results_friends_active_bar_container);
		pastBar = view.findViewById(R.id.np__tournament_results_friends_past_bar_container);
		
    	// If we haven't set a match, add a message to the list
    	if (match == null) {
    		// With no match the list shows the empty view; neither bar's visibility is set here,
    		// and isActive stays false.
    		listView.setEmptyView(view.findViewById(R.id.np__tournament_results_friends_empty_view));
    	} else {
    		
    		// Active or past match?
        	isActive = match.getStatus() == TournamentMatchInfo.TournamentMatchStatus.NPTournamentMatchInfoStatusTypeOpen;
        	// Only the Open status counts as active; every other status gets the past bar with the
        	// archive button.
        	if (isActive) {
        		// Display the time remaining text views
        		daysText = (TextView) view.findViewById(R.id.np__tournament_results_friends_time_left_days_text);
        		hoursText = (TextView) view.findViewById(R.id.np__tournament_results_friends_time_left_hours_text);
        		minutesText = (TextView) view.findViewById(R.id.np__tournament_results_friends_time_left_min_text);
        		secondsText = (TextView) view.findViewById(R.id.np__tournament_results_friends_time_left_sec_text);
        		// These placeholders stay until the first countdown tick, which comes only once
        		// secondsLeft is positive.
        		daysText.setText(R.string.np__tournament_results_friends_time_unknown);
        		hoursText.setText(R.string.np__tournament_results_friends_time_unknown);
        		minutesText.setText(R.string.np__tournament_results_friends_time_unknown);
        		secondsText.setText(R.string.np__tournament_results_friends_time_unknown);
        		
        		// Set the handler for the replay button
        		final Button replayButton =  (Button) view.findViewById(R.id.np__tournament_results_friends_active_bar_button_replay);
        		replayButton.setOnClickListener(new View.OnClickListener() {
        			
        			@Override
        			public void onClick(final View v) {
        				if (mListener != null) {
        					
        					// Analytics
        					Analytics.trackEvent("NPA_TOURNAMENT_RESULTS_FRIENDS_PLAY_AGAIN");
        					
        					mListener.onPlayAgain(match);
        				}
        			}
        		});
        		
        		// Pending game state logic
        		boolean isPlayerPending = false;
            	// Shadows the field of the same name with a fresh read from the profile. The
            	// player's pending flag picks play or replay as the button text, and it stays
            	// false when the player is not in the list.
            	final String currentPlayerId = EntrypointClient.getInstance().getProfile().player.id;
				final List<TournamentMatchPlayer> players = match.getSortedPlayers();
            	for (final TournamentMatchPlayer aPlayer : players) {
            		if (TextUtils.equals(currentPlayerId, aPlayer.getId())) {
            			isPlayerPending = aPlayer.isPending();
            			break;
            		}
            	}
        		
            	// Display the correct state
               	final String buttonText;
            	if (isPlayerPending) {
            		buttonText = getResources().getString(R.string.np__tournament_results_replay_bar_button_play);
            	} else {
            		buttonText = getResources().getString(R.string.np__tournament_results_replay_bar_button_replay);
            	}
            	final TextView foregroundTextView = (TextView) view.findViewById(R.id.tournament_results_friends_replay_button_foreground_text);
            	// When the layout provides a separate foreground text view, the text goes there;
            	// otherwise it is set on the button itself.
            	if (foregroundTextView == null) {
            		replayButton.setText(buttonText);
            	} else {
            		foregroundTextView.setText(buttonText);
            	}	
            	
        		activeBar.setVisibility(View.VISIBLE);
        		pastBar.setVisibility(View.GONE);
        	} else {
        		// Set the handler for the archive button
        		final Button archiveButton =  (Button) view.findViewById(R.id.np__tournament_results_friends_past_button_archive);
        		archiveButton.setOnClickListener(new View.OnClickListener() {
           			
					@Override
        			public void onClick(final View v) {
        				if (mListener != null) {
        					
        					// Analytics
        					Analytics.trackEvent("NPA_TOURNAMENT_RESULTS_FRIENDS_ARCHIVE");
        					
        					mListener.onArchive(match);
        					
        		        	// Unregistering happens only when a delegate handled the archive; a
        		        	// tap with no delegate leaves the listener registered.
        		        	unregisterResults();
        				}
        			}
        		});
        		
        		activeBar.setVisibility(View.GONE);
        		pastBar.setVisibility(View.VISIBLE);
        	}
    	}
    	
    	return view;
    }

    @Override
	public final void onStart() {
		super.onStart();
		
		// Set the title according to state
		final Activity activity = getActivity();
		// isActive is set only in onCreateView, so with no match the past title is used.
		if (isActive) {
			activity.setTitle(R.string.np__tournament_results_friends_active_title);
		} else {
			activity.setTitle(R.string.np__tournament_results_friends_past_title);
		}
		
		// Show the settings button
		showSettingsButton();
	}
    
    @Override
	public final void onResume() {
    	super.onResume();
    	
    	// If we haven't set a match, display an error
    	if (match == null) {
    		// Shown on every resume while no match is loaded; the return skips the countdown.
    		showAlertDialog(0,
    				R.string.np__tournament_results_friends_match_not_found_dialog_text);
    		return;
    	}
    	
    	// Kick off time count down
		if (isActive && (secondsLeft > 0)) {
			// A new timer is needed here because onPause cancels and drops the old one; it starts
			// from secondsLeft, which earlier ticks have lowered.
			startCountdown();
		}
    }
    
    @Override
	public final void onPause() {
    	// Make sure to stop the countdown
    	if (countdown != null) {
    		// Cancelled so the timer does not keep updating views while paused; onResume starts a
    		// new one.
    		countdown.cancel();
    		countdown = null;
    	}
    	
    	// Set the settings button as hidden
    	final Activity activity = getActivity();
		if (activity instanceof NextpeerActivity) {
			final NextpeerActivity nextpeerActivity = (NextpeerActivity) activity;
			// Hides the activity's settings button, which onStart shows again through
			// showSettingsButton.
			nextpeerActivity.makeSettingButtonGone();
		}
		
		super.onPause();
	}
    
    @Override
    public final void onConfirmed(final ThemedDialogFragment event) {
        // Only alerts raised with 1, by the connectivity errors in resultsListener, finish the
        // match; a null event, or the value 2 from name and avatar failures, leads to no action
        // here.
        if (event != null && event.backgroundColor == 1) {
            if (mListener != null) {
            	mListener.onMatchFinished();
            	
            	unregisterResults();
            }
        }
    }
    
    /*
     * 
     * Implementation
     * 
     */
    
    private TournamentResultsFriendsListener mListener = null;
	
    /**
     * Any running timer is cancelled first, so repeated match details or resumes never leave two
     * timers writing to the same text views.
     */
    private void startCountdown() {
    	// Make sure we don't duplicate the countdowns
		if (countdown != null) {
    		countdown.cancel();
    		countdown = null;
    	}
		
		// Mark the end time
		countdown = new TimeLeftCountdown(secondsLeft * 1000L);
    	countdown.start();
    }
    
    /*
     * 
     * Settings button logic
     * 
     */
    
    /**
     * Whether there is a settings dialog open
     */
    private boolean dialogOpen = false;

    /**
     * The first click builds the popup and caches it; later clicks dismiss the cached popup and
     * show it again.
     */
    private void showSettingsButton() {
    	final Activity activity = getActivity();
    	
    	// Reset the flag
    	dialogOpen = false;
    	
    	// Outside a NextpeerActivity no button is installed, though dialogOpen has still been
    	// reset.
    	if (activity instanceof NextpeerActivity) {
    		final NextpeerActivity nextpeerActivity = (NextpeerActivity) activity;
    		nextpeerActivity.makeSettingButtonVisible(new View.OnClickListener() {
    			
				@Override
			    public void onClick(final View v) {
					// Display the action list
					if (settingsMenu == null) {
    	    	        // The menu is built once, so its entries reflect match, isActive and
    	    	        // secondsLeft as they were at the first click.
    	    	        final List<PlayerProfile> actions = new ArrayList<PlayerProfile>();
    	    	        
    	    	        // Name & avatar
    	    	        if (match != null) {
    	    	        	final String changeNameTitle = getString(R.string.np__menu_action_change_name);
    	    	        	final Drawable changeNameIcon = getResources().getDrawable(R.drawable.np__ic_dialog_change_name);
    	    	            // The first argument is the id onActionSelected switches on: 1 name, 2
    	    	            // avatar, 3 forfeit and 4 support.
    	    	            actions.add(new PlayerProfile(1,
    	    	            		changeNameTitle, changeNameIcon));
    	    	            
    	    	            final String changeAvatarTitle = getString(R.string.np__menu_action_change_avatar);
    	    	            final Drawable changeAvatarIcon = getResources().getDrawable(R.drawable.np__ic_dialog_change_avatar);
    	    	            actions.add(new PlayerProfile(2,
    	    	            		changeAvatarTitle, changeAvatarIcon));
    	    	        }
    	    	        
    	    	        // Add forfeit
    	    	        if (match != null && isActive && secondsLeft > 0) {
    	    	        	// Forfeit is offered only for an open match that still has time left.
    	    	        	final String leaveGameTitle = getString(R.string.np__tournament_results_friends_menu_action_forfeit);
    	    	        	final Drawable leaveGameIcon = getResources().getDrawable(R.drawable.np__ic_play_with_fb_friends_cancel);
    	        	        actions.add(new PlayerProfile(3,
    	        	        		leaveGameTitle, leaveGameIcon));
    	    	        }
    	    	        		
    	    	        // Support
    	    	        final String reportToSupportTitle = getString(R.string.np__menu_action_report_to_support);
    	    	        final Drawable reportToSupportTitleIcon = getResources().getDrawable(R.drawable.np__ic_dialog_report_to_support);
    	    	        actions.add(new PlayerProfile(4,
    	    	        		reportToSupportTitle, reportToSupportTitleIcon));
    	    	    	
    	    	    	// Get the tournament actions
    	    	        final UserProfile profile = EntrypointClient.getInstance().getProfile();
    	    	        for (final UserProfile.TournamentData.MenuEntry entry : profile.tournamentData.getMenuEntries()) {
    	    	        	// Add the action to the correct position - set high numbers to go to the bottom of the list
    	    	        	int position = entry.getPosition();
    	    	        	// Server positions are 1-based; after the decrement, a position past
    	    	        	// the list size appends, otherwise the item is inserted at that index.
    	    	        	// Example: with four entries, position 2 inserts at index 1 and
    	    	        	// position 9 appends.
    	    	        	position--;
    	    	        	
							final LabeledActionItem labeledItem = new LabeledActionItem(entry.getName(),
							    	    		getResources().getDrawable(R.drawable.np__ic_transparent_overflow),
							    	    		entry.getUrl(),
							    	    		entry.getEventName());
    	    	        	if (position > actions.size()) {
    	    	        		actions.add(labeledItem);
    	    	        	} else {
    	    	        		actions.add(position, labeledItem);
    	    	        	}
    	    	        }
    	    	        
    	    	        // Confirm all the actions to the popup
    					final VerticalActionPopup popupWindow = new VerticalActionPopup(Nextpeer.getInstance().getContext());
    					popupWindow.addItems(actions);
    					
    					// Set the handler
    					popupWindow.setActionListener(new VerticalActionPopup.ActionSelectedListener() {
    						
    						@Override
    						public void onActionSelected(final int position, final int id) {
    							// Name change
    				        	if (id == 1) {
    				        		
    				        		// dialogOpen blocks a second name or avatar dialog until a
    				        		// dialog callback or showSettingsButton clears it.
    				        		if (!dialogOpen) {
    				        			dialogOpen = true;
    				        			final ChangeNameDialog dialog = new ChangeNameDialog();
        				        		dialog.setListener(TournamentResultsFriendsFragment.this);
        				        		dialog.show(getFragmentManager(), "NPChangeNameDialogFragment");	
    				        		}
        				        
        				        // Avatar change
    				        	} else if (id == 2) {
    				        		
    				        		if (!dialogOpen) {
    				        			dialogOpen = true;
        				        		final ChangeAvatarDialog dialog = new ChangeAvatarDialog();
        				        		dialog.setCallback(TournamentResultsFriendsFragment.this);
        				        		dialog.show(getFragmentManager(), "NPUIChangeAvatarDialogFragment");
    				        		}
        				        
        					    // Support
    				        	} else if (id == 4) {
        				        	// Support opens an intent and needs no dialog guard.
        				        	startActivity(IntentFactory.createSupportIntent());
        				        	
        				        // Leave game
    				        	} else if (id == 3) {
    				        		// Forfeit is reported to the delegate as an archive of the
    				        		// match, and the fragment then stops listening for results.
    				        		if (mListener != null) {
    				        			
    				        			// Analytics
    				        			Analytics.trackEvent("NPA_TOURNAMENT_RESULTS_FRIENDS_FORFEIT");
    				        			
    				        			mListener.onArchive(match);
    				        			
    				        			unregisterResults();
    				        		}
    				        	
    				        	// Action list
    				        	} else if (id == 5) {
    				        		// Looks the item up by the tapped position in the same actions
    				        		// list the popup was built from, using detail as the analytics
    				        		// event and subtitle for the dialog builder.
    				        		final LabeledActionItem item = (LabeledActionItem) actions.get(position);
    				        		
    				        		// Analytics
    				        		Analytics.trackEvent(item.detail);
    				        		
    				        		// Show the popup
    				        		final FacebookDialog.DefaultBuilder builder = new FacebookDialog.DefaultBuilder(getActivity(), item.subtitle);
    				                final FacebookDialog popup = builder.build();
    				                popup.show();
    				        	}
    						}
    					});
    					
    					// Cached so later clicks reuse it; onDetach dismisses it.
    					settingsMenu = popupWindow;
					} else {
						settingsMenu.dismiss();
					}
    				// The existing popup is dismissed first and then shown again from the tapped
    				// view, so repeated taps do not stack two copies.
    				settingsMenu.show(v);
    			}
			});
    	}
    }

    /*
     * 
     * Change name protocol
     * 
     */

	/**
	 * Refresh the leaderboard with the updated name
	 */
	private void refreshPlayerName() {
		final UserProfile session = EntrypointClient.getInstance().getProfile();
		// With no session there is no current player to refresh.
		if (session == null) {
			return;
		}
    	
		boolean found = false;
    	TournamentPlayerResult oldResult = null;
    	final String playerId = session.player.id;
    	int position = 0;
    	// Linear search for the current player's row; position ends at that row's index.
    	while (position < adapter.getCount()) {
    		oldResult = adapter.getItem(position);
    		if (oldResult.player.getId().equals(playerId)) {
    			found = true;
    			break;
    		}
    		
    		position++;
    	}
    	
    	// Make sure the current player is in the list
    	if (!found) {
    		Logger.logError("onChangeNameDialogOperationSucceed: ERROR - Could not find the current player id to refresh its name post update "
    		                + playerId);
    		return;
    	}

		// The new player record takes its name and image URL from the session but keeps the row's
		// recording flag, and the result keeps score, playing and forfeit state, so only identity
		// fields change.
		final TournamentPlayer updatedRecord = new TournamentPlayer(session.player.getName(),
				playerId, session.player.getImageUrl(), oldResult.player.recording);
		final TournamentPlayerResult newResult = new TournamentPlayerResult(updatedRecord,
				oldResult.score, oldResult.stillPlaying, oldResult.didForfeit);

		// Removing and inserting at the same index swaps in the new object while the row keeps its
		// rank.
		adapter.remove(oldResult);
		adapter.insert(newResult, position);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onNameChanged() {
    	// Refresh the displayed name
    	dialogOpen = false;
    	
    	// Name and avatar success both use this refresh, since it rebuilds the row from the
    	// session's name and image URL.
    	refreshPlayerName();
	}

	@Override
    public final void onNameFailed() {
    	// Display the connectivity error message
    	dialogOpen = false;
    	
    	// The value 2 keeps onConfirmed from finishing the match when this alert is confirmed,
    	// unlike the connectivity errors from resultsListener.
    	showColoredAlertDialog(R.string.np__dialog_alert_error_connectivity_title,
				R.string.np__dialog_alert_error_connectivity_description, 2);
    }
    
	@Override
    public final void onCancelled() {
    	// Clearing the flag lets the menu open a name or avatar dialog again.
    	dialogOpen = false;
    }

    /*
     * 
     * Change avatar protocol
     * 
     */
    
	@Override
	public final void onAvatarChanged() {
    	// Refresh the displayed player entry
    	dialogOpen = false;
    	
    	// Shares the name refresh, which also picks up the session's new image URL.
    	refreshPlayerName();
	}

	@Override
    public final void onAvatarFailed() {
    	// Display the connectivity error message
    	dialogOpen = false;
    	
    	// Same alert and value 2 as a failed name change.
    	showColoredAlertDialog(R.string.np__dialog_alert_error_connectivity_title,
				R.string.np__dialog_alert_error_connectivity_description, 2);
    }
    
	@Override
    public final void onAvatarCancelled() {
    	dialogOpen = false;
    }
    
    /**
     * Unregisters from the results events
     */
    private void unregisterResults() {
		// Called on back press, resource clearing, archive, forfeit and a confirmed match end;
		// besides removing the listener it calls cancelSignIn(true) on the manager.
		TournamentManager.getInstance().removeListener(resultsListener);
		TournamentManager.getInstance().cancelSignIn(true);
		// Only onCreate adds the listener, so nothing registers it again after this.
		resultsListener = null;
    }
}
