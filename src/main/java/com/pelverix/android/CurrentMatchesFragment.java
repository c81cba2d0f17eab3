/*
 * Lists the current user's tournament matches in one ListView, split into an ongoing list and a
 * past list. On every start it clears both adapters and refills them from the profile's matches by
 * status, then shows the ongoing list unless it is empty. After that, the deactive filter buttons
 * switch between the two lists. Each switch rebinds the ListView's adapter, empty view and
 * item-click handler, and a tap passes the chosen match to the delegate set in onDelegateAttached.
 * Both adapters reuse row views through a tag-cached holder and rank the user among the match's
 * sorted players to choose the rank text, the ribbon colour and up to three opponent thumbnails.
 */
package com.pelverix.android;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class CurrentMatchesFragment extends BaseNextpeerFragment {
	// UI
	private ListView listView;
	/**
	 * Each filter is an active/deactive button pair, and the show methods keep exactly one button
	 * of each pair visible. Only the deactive buttons get click listeners, so a tap can only
	 * switch to the list that is not shown.
	 */
	private Button pastButtonActive;
	private Button pastButtonDeactive;
	private Button ongoingButtonActive;
	private Button ongoingButtonDeactive;
	/**
	 * Both lists share one empty view, and each show method sets emptyTitle to its own message
	 * before revealing it.
	 */
	private View emptyView;
	private TextView emptyTitle;
	
	// Data
	private OnGoingAdapter onGoingAdapter;
	/**
	 * Both adapters are created once in onCreate and kept for the fragment's life, while their
	 * contents are rebuilt on every onStart.
	 */
	private PastAdapter pastAdapter;
	
	// Listeners
	private MatchClickListener matchListener = null;
	
	/**
	 * The attached delegate must implement this interface, because onDelegateAttached casts it
	 * without a check.
	 */
	interface MatchClickListener extends SupportedDelegate {
		public void onMatchClicked(final TournamentMatchInfo data);
	}
	
	// Public methods -----------------------------------------------------------------------------
    
    /*
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	final FragmentActivity activity = getActivity();
    	
    	// ArrayAdapter uses the passed list as its backing store, so the add and clear calls in
    	// onStart change these lists directly.
    	this.onGoingAdapter = new OnGoingAdapter(activity, new ArrayList<TournamentMatchInfo>());
    	this.pastAdapter = new PastAdapter(activity, new ArrayList<TournamentMatchInfo>());
    }
    
    /*
     * @see com.pelverix.android.BaseNextpeerFragment#onStart()
     */
    @Override
    public final void onStart() {
    	super.onStart();

    	final FragmentActivity activity = getActivity();
    	
    	// By onStart the views from onCreateView exist, which the show methods called below depend
    	// on.
    	activity.setTitle(R.string.np__current_matches_title);
    	
    	final CurrentMatchesFragment self = this;
    	
    	final UserProfile repository = EntrypointClient.getInstance().getProfile();
    	
    	// Clearing first stops matches from an earlier start being listed twice when the fragment
    	// comes back.
    	this.onGoingAdapter.clear();
    	this.pastAdapter.clear();
    	
    	// Only the Open status counts as ongoing, and every other status goes to the past list.
    	for (final TournamentMatchInfo match : repository.matches) {
    		// Check if this is an ongoing match.
    		if (match.getStatus() == TournamentMatchInfo.TournamentMatchStatus.NPTournamentMatchInfoStatusTypeOpen) {
    			self.onGoingAdapter.add(match);
    		} else {
    			self.pastAdapter.add(match);
    		}
    	}
    	
    	// Show the relevant list for the user to see.
    	if (self.onGoingAdapter.isEmpty()) {
    		showPast();
    	} else {
    		showOnGoing();
    	}
    }
    
    /*
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// attachToRoot is false because the fragment framework adds the returned view to the
    	// container itself.
    	final View v = inflater.inflate(R.layout.np__fragment_current_matches, container, false);
    	
    	this.listView = (ListView)v.findViewById(R.id.np__current_matches_list_view);
    	
    	// Prepare empty texts
    	this.emptyView = v.findViewById(R.id.np__current_matches_empty_view);
    	this.emptyTitle = (TextView)v.findViewById(R.id.np__current_matches_empty_view_title);
    	
    	// It stays hidden until a show method finds its adapter empty.
    	this.emptyView.setVisibility(View.GONE);
    	
    	// Prepare buttons
    	this.pastButtonActive = (Button)v.findViewById(R.id.np__current_matches_filter_past_button_active);
    	this.pastButtonDeactive = (Button)v.findViewById(R.id.np__current_matches_filter_past_button_deactive);
    	// A tap on the deactive past button logs the event and then makes past the shown list,
    	// which hides this button.
    	this.pastButtonDeactive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.trackEvent("NPA_CURRENT_MATCHES_FILTER_PAST_DISPLAY");
				showPast();				
			}
		});
    	
    	this.ongoingButtonActive = (Button)v.findViewById(R.id.np__current_matches_filter_ongoing_button_active);
    	this.ongoingButtonDeactive = (Button)v.findViewById(R.id.np__current_matches_filter_ongoing_button_deactive);
    	// This mirrors the past listener for the ongoing list.
    	this.ongoingButtonDeactive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.trackEvent("NPA_CURRENT_MATCHES_FILTER_ON_GOING_DISPLAY");
				showOnGoing();				
			}
		});
    	
        return v;
    }
    
    /*
     * @see com.pelverix.android.BaseNextpeerFragment#getDelegateKey()
     */
    @Override
    final ScreenType getDelegateKey() {
    	return ScreenType.CurrentMatches;
    }
    
    /*
     * @see com.pelverix.android.BaseNextpeerFragment#onNextpeerFragmentWillDisplay()
     */
    @Override
    final void onNextpeerFragmentWillDisplay() {
    	Analytics.trackEvent("NPA_CURRENT_MATCHES_DISPLAY");
    }
    
    /*
     * @see com.pelverix.android.BaseNextpeerFragment#onNextpeerFragmentBackPressed()
     */
    @Override
    final void onNextpeerFragmentBackPressed() {
    	Analytics.trackEvent("NPA_CURRENT_MATCHES_CANCELLED");
    }

	/*
	 * @see com.pelverix.android.BaseNextpeerFragment#usesSupportedDelegate()
	 */
	@Override
	protected final boolean usesSupportedDelegate() {
		return true;
	}

	/*
	 * @see com.pelverix.android.BaseNextpeerFragment#onDelegateAttached(com.pelverix.android.SupportedDelegate)
	 */
	@Override
	protected final void onDelegateAttached(SupportedDelegate delegate) {
		// A delegate that does not implement MatchClickListener makes this cast throw
		// ClassCastException.
		this.matchListener = (MatchClickListener)delegate;
	}

	/*
	 * @see com.pelverix.android.BaseNextpeerFragment#detachDelegate()
	 */
	@Override
	protected final void detachDelegate() {
		// Clearing the listener here is why the click handlers check it for null before calling
		// it.
		this.matchListener = null;
	}
	
	// Private methods ----------------------------------------------------------------------------
	
	private void showOnGoing() {
		// Ongoing becomes the highlighted filter, and past is offered as the one the user can
		// switch to.
		this.ongoingButtonActive.setVisibility(View.VISIBLE);
		this.ongoingButtonDeactive.setVisibility(View.GONE);
		
		this.pastButtonActive.setVisibility(View.GONE);
		this.pastButtonDeactive.setVisibility(View.VISIBLE);
		
		if (this.onGoingAdapter.isEmpty()) {
			this.emptyTitle.setText(R.string.np__current_matches_on_going_not_available);
			this.emptyView.setVisibility(View.VISIBLE);
			
			// The ListView shows its empty view only when it has no items. The adapter is
			// therefore set to null and the click handler cleared, so no rows or taps remain from
			// the other list.
			this.listView.setEmptyView(this.emptyView);
			
			this.listView.setAdapter(null);
			this.listView.setOnItemClickListener(null);
		} else {
			// The shared empty view may still be visible from the other list, so it is hidden and
			// detached before this adapter is bound.
			this.emptyView.setVisibility(View.GONE);
			this.listView.setEmptyView(null);
			
			this.listView.setAdapter(this.onGoingAdapter);
			this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter is read back from the parent, so the position indexes the list
					// that is currently bound.
					final ArrayAdapter<TournamentMatchInfo> adapter = (ArrayAdapter<TournamentMatchInfo>)parent.getAdapter();
					
					Analytics.trackEvent("NPA_CURRENT_MATCHES_TAPPED_ACTIVE_MATCH");
					
					final TournamentMatchInfo match = adapter.getItem(position);
					// With no delegate attached, the tap is logged but otherwise ignored.
					if (CurrentMatchesFragment.this.matchListener != null) {
						CurrentMatchesFragment.this.matchListener.onMatchClicked(match);
					}
				}
			});
		}
	}
	
	private void showPast() {
		// This mirrors showOnGoing with the past adapter, the past empty message and the
		// past-match analytics event.
		this.pastButtonActive.setVisibility(View.VISIBLE);
		this.pastButtonDeactive.setVisibility(View.GONE);
		
		this.ongoingButtonActive.setVisibility(View.GONE);
		this.ongoingButtonDeactive.setVisibility(View.VISIBLE);
		
		if (this.pastAdapter.isEmpty()) {
			this.emptyTitle.setText(R.string.np__current_matches_past_not_available);
			this.emptyView.setVisibility(View.VISIBLE);
			
			this.listView.setEmptyView(this.emptyView);
			
			this.listView.setAdapter(null);
			this.listView.setOnItemClickListener(null);
		} else {
			this.emptyView.setVisibility(View.GONE);
			this.listView.setEmptyView(null);
			
			this.listView.setAdapter(this.pastAdapter);
			
			this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final ArrayAdapter<TournamentMatchInfo> adapter = (ArrayAdapter<TournamentMatchInfo>)parent.getAdapter();
					
					Analytics.trackEvent("NPA_CURRENT_MATCHES_TAPPED_PAST_MATCH");
					
					final TournamentMatchInfo match = adapter.getItem(position);
					if (CurrentMatchesFragment.this.matchListener != null) {
						CurrentMatchesFragment.this.matchListener.onMatchClicked(match);
					}
				}
			});
		}
	}
	
	// Nested classes -----------------------------------------------------------------------------
	
	private abstract class MatchAdapter extends ArrayAdapter<TournamentMatchInfo> {
		protected final LayoutInflater inflater;
		protected final Resources resources;
		
		/**
		 * The resource id is only passed to ArrayAdapter, because both subclasses override getView
		 * and inflate their own layouts.
		 */
		public MatchAdapter(final Context c, final int resId, final List<TournamentMatchInfo> matches) {
			super(c, resId, matches);
			this.inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// ArrayAdapter has no getResources, so this call goes to the enclosing fragment. The
			// adapters are built in onCreate, when the fragment is attached.
			this.resources = getResources();
		}
	}
	
	private final class OnGoingAdapter extends MatchAdapter {
		public OnGoingAdapter(final Context c, final List<TournamentMatchInfo> matches) {
			super(c, R.layout.np__layout_listitem_current_matches_on_going, matches);
		}
		
		/*
		 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// This builds or reuses an ongoing row, then fills in the rank, ribbon, opponent
			// thumbnails, pending badge, time left and extra-player count.
			OnGoingViewCache cache;
			
			// A new row looks its child views up once and stores them in a holder tag. Recycled
			// rows take the holder back from the tag instead of searching again.
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.np__layout_listitem_current_matches_on_going, parent, false);
				
				// Create and cache
				cache = new OnGoingViewCache();
				
				cache.rankText = (TextView)convertView.findViewById(R.id.np__current_matches_on_going_your_rank_text);
				cache.timeText = (TextView)convertView.findViewById(R.id.np__current_matches_on_going_tournament_time_variable);
				
				cache.extraPlayersText = (TextView)convertView.findViewById(R.id.np__current_matches_on_going_additional_players);
				
				cache.firstThumbnail = (NextpeerUIImageView)convertView.findViewById(R.id.np__current_matches_on_going_first_player_thumbnail);
				cache.secondThumbnail = (NextpeerUIImageView)convertView.findViewById(R.id.np__current_matches_on_going_second_player_thumbnail);
				cache.thirdThumbnail = (NextpeerUIImageView)convertView.findViewById(R.id.np__current_matches_on_going_third_player_thumbnail);
				
				cache.ribbonLine = convertView.findViewById(R.id.np__current_matches_on_going_ribbon_line);
				cache.rankView = (ImageView)convertView.findViewById(R.id.np__current_matches_on_going_your_rank_view);
				
				cache.newBadge = (NextpeerUIVerticalTextView)convertView.findViewById(R.id.np__current_matches_on_going_new_item_badge);
				
				convertView.setTag(cache);
			} else {
				// Grab from tag.
				cache = (OnGoingViewCache)convertView.getTag();
			}
			
			// Hide all thumbnails for re-cycle purposes.
			for (int i = 0; i < 3; ++i) {
				// thumbnailAt returns null for a thumbnail the layout did not provide, which ends
				// the reset early. The remaining thumbnails are re-shown only for the opponents in
				// this row.
				final NextpeerUIImageView iv = cache.thumbnailAt(i);
				if (iv == null) {
					break;
				} else {
					iv.setVisibility(View.GONE);
				}
			}
			
			final TournamentMatchInfo data = getItem(position);
			
			// Prepare variables
			final String myUserId = EntrypointClient.getInstance().getProfile().player.id;
			// Rank is 1 plus the number of players sorted before the user. For sorted players [A,
			// me, B], A raises tempRank to 2, and it stops there when "me" is found.
			int tempRank = 1;
			boolean foundRank = false;
			boolean isPending = false;
			int numPlayersImages = 0;
			// The loop does two jobs in one pass: it finds the user's rank and fills at most three
			// thumbnails with players other than the user, in sorted order.
			final ArrayList<TournamentMatchPlayer> sortedPlayers = data.getSortedPlayers();
			for (final TournamentMatchPlayer player : sortedPlayers) {
				// Fetch rank
				final boolean isMe = TextUtils.equals(myUserId, player.getId());
				if (!foundRank) {
					if (isMe) {
						// Only the user's own entry decides whether the new badge shows.
						isPending = player.isPending();
						foundRank = true;
					} else {
						++tempRank;
					}
				}
				
				// Update players images.
				if (!isMe &&
					(numPlayersImages < 3)) {
					// numPlayersImages stays below 3 here, so thumbnailAt gets an index from 0 to
					// 2.
					final NextpeerUIImageView iv = cache.thumbnailAt(numPlayersImages);
					iv.setVisibility(View.VISIBLE);
					iv.setImageUrl(
							player.imageUrl,
							R.drawable.np__ic_thumbnail_place_holder,
							R.drawable.np__ic_thumbnail_place_holder);
					
					++numPlayersImages;
				}
				
				// Check if it's time to break.
				if (foundRank &&
					(numPlayersImages >= 3)) {
					// Early exit needs both the rank and three thumbnails. For [A, me, B, C, D]
					// the loop stops after C, having shown A, B and C with rank 2.
					break;
				}
			}
			
			if (isPending) {
				cache.newBadge.setVisibility(View.VISIBLE);
			} else {
				cache.newBadge.setVisibility(View.GONE);
			}
			
			// Set rank.
			if (foundRank) {
				// Concatenating with the empty string turns the int rank into text, for example
				// "2".
				cache.rankText.setText("" + tempRank);
			} else {
				cache.rankText.setText(this.resources.getString(R.string.np__current_matches_score_unknown));
			}
			// Ranks 1, 2 and 3 map to orange, blue and purple, and any higher rank maps to grey.
			// The flag image at the next statement uses the same mapping.
			cache.ribbonLine.setBackgroundColor(
					this.resources.getColor(((tempRank == 1)
												?
												R.color.np__current_matches_ribbon_orange
												:
												((tempRank == 2)
														?
														R.color.np__current_matches_ribbon_blue
														:
														((tempRank == 3)
																?
																R.color.np__current_matches_ribbon_purple
																:
																R.color.np__current_matches_ribbon_grey)))));
			cache.rankView.setImageResource(((tempRank == 1)
												?
												R.drawable.np__ic_current_matches_rank_ribbon_flag_orange
												:
												((tempRank == 2)
														?
														R.drawable.np__ic_current_matches_rank_ribbon_flag_blue
														:
														((tempRank == 3)
																?
																R.drawable.np__ic_current_matches_rank_ribbon_flag_purple
																:
																R.drawable.np__ic_current_matches_rank_ribbon_flag_grey))));
			
			// Set time.
			int seconds = data.secondsLeft;
			// Prepare text
			String timeText = null;
			// Check for minute
			if (seconds <= 60) {
				// Any secondsLeft of 60 or less, including zero or negative values, shows the
				// singular "one minute" text.
				timeText = CurrentMatchesFragment.this.getString(R.string.np__current_matches_on_going_one) +
						" " +
						CurrentMatchesFragment.this.getString(R.string.np__current_matches_on_going_time_minute);
			} else {
				// Whole days win first, so 200000 seconds gives 200000 / 86400 = 2 and shows the
				// plural days text.
				final int day = 86400;
				// Check for days.
				if ((seconds / day) > 0) {
					final int days = seconds / day;
					
					// Exactly one whole day uses the separate "one" string instead of the number
					// 1, and the same holds for hours and minutes below.
					if (days == 1) {
						// Single day.
						timeText = CurrentMatchesFragment.this.getString(R.string.np__current_matches_on_going_one) +
								" " +
								CurrentMatchesFragment.this.getString(R.string.np__current_matches_on_going_time_day);
					} else {
						// Plural
						timeText = days +
								" " +
								CurrentMatchesFragment.this.getString(R.string.np__current_matches_on_going_time_days);
					}
				} else {
					final int h = 3600;
					// Remove overflown days.
					seconds = seconds % day;
					
					// Check for hours.
					if ((seconds / h) > 0) {
						// Under a day, whole hours are used: 7200 gives 2 hours, and 3599 gives 0,
						// so it falls through to minutes.
						final int hours = seconds / h;
						
						if (hours == 1) {
							// Single hour.
							timeText = CurrentMatchesFragment.this.getString(R.string.np__current_matches_on_going_one) +
									" " +
									CurrentMatchesFragment.this.getString(R.string.np__current_matches_on_going_time_hour);
						} else {
							// Plural
							timeText = hours +
									" " +
									CurrentMatchesFragment.this.getString(R.string.np__current_matches_on_going_time_hours);
						}
					} else {
						// Check for minutes.
						final int minutes = (seconds % h) / 60;
						
						// Minutes are rounded down, so 3599 seconds gives 59 minutes and 90
						// seconds gives 1, shown in the singular.
						if (minutes > 1) {
							timeText = minutes +
									" " +
									CurrentMatchesFragment.this.getString(R.string.np__current_matches_on_going_time_minutes);
						} else {
							timeText = CurrentMatchesFragment.this.getString(R.string.np__current_matches_on_going_one) +
									" " +
									CurrentMatchesFragment.this.getString(R.string.np__current_matches_on_going_time_minute);
						}
					}
				}
			}
			
			cache.timeText.setText(timeText);
			
			// Set rest of players count.
			final int rest = data.players.size() - 3 - 1;
			// This is the count of players beyond three thumbnails plus the user, so a 6-player
			// match gives 6 - 3 - 1 = 2 and shows the extra text.
			if (rest > 0) {
				cache.extraPlayersText.setText(this.resources.getString(R.string.np__current_matches_extra_players, rest));
				cache.extraPlayersText.setVisibility(View.VISIBLE);
			} else {
				cache.extraPlayersText.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
		/**
		 * The holder is stored as the ongoing row's tag, so each recycled row keeps its child
		 * views without new lookups.
		 */
		private final class OnGoingViewCache {
			TextView rankText;
			TextView timeText;
			TextView extraPlayersText;
			
			NextpeerUIImageView firstThumbnail;
			NextpeerUIImageView secondThumbnail;
			NextpeerUIImageView thirdThumbnail;
			
			View ribbonLine;
			ImageView rankView;
			
			NextpeerUIVerticalTextView newBadge;
			
			/**
			 * This maps indices 0 to 2 onto the three thumbnail fields and returns null for any
			 * other index.
			 */
			NextpeerUIImageView thumbnailAt(final int index) {
				switch (index) {
					case 0:
						return this.firstThumbnail;
					case 1:
						return this.secondThumbnail;
					case 2:
						return this.thirdThumbnail;
					default:
						break;
				}
				
				return null;
			}
		}
	}
	
	/**
	 * Past rows use the same holder, rank, ribbon, thumbnail and extra-count logic as ongoing
	 * rows. They have no time or pending badge, and instead show the name of the first player in
	 * sorted order.
	 */
	private final class PastAdapter extends MatchAdapter {
		public PastAdapter(final Context c, final List<TournamentMatchInfo> matches) {
			super(c, R.layout.np__layout_listitem_current_matches_past, matches);
		}
		
		/*
		 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			PastViewCache cache;
			
			if (convertView == null) {
				// A row is inflated only when no recycled view is given, and its holder is stored
				// in the tag for later reuse.
				convertView = this.inflater.inflate(R.layout.np__layout_listitem_current_matches_past, parent, false);
				
				// Create and cache
				cache = new PastViewCache();
				
				cache.rankText = (TextView)convertView.findViewById(R.id.np__current_matches_past_your_rank_text);
				cache.nameText = (TextView)convertView.findViewById(R.id.np__current_matches_past_tournament_name_of_player);
				cache.extraPlayersText = (TextView)convertView.findViewById(R.id.np__current_matches_past_additional_players);
				
				cache.firstThumbnail = (NextpeerUIImageView)convertView.findViewById(R.id.np__current_matches_past_first_player_thumbnail);
				cache.secondThumbnail = (NextpeerUIImageView)convertView.findViewById(R.id.np__current_matches_past_second_player_thumbnail);
				cache.thirdThumbnail = (NextpeerUIImageView)convertView.findViewById(R.id.np__current_matches_past_third_player_thumbnail);
				
				cache.ribbonLine = convertView.findViewById(R.id.np__current_matches_past_ribbon_line);
				cache.rankView = (ImageView)convertView.findViewById(R.id.np__current_matches_past_your_rank_view);
				
				convertView.setTag(cache);
			} else {
				// Grab from tag.
				cache = (PastViewCache)convertView.getTag();
			}
			
			// Hide all thumbnails for re-cycle purposes.
			for (int i = 0; i < 3; ++i) {
				// The reset hides thumbnails left visible by an earlier match in a recycled row.
				final NextpeerUIImageView iv = cache.thumbnailAt(i);
				if (iv == null) {
					break;
				} else {
					iv.setVisibility(View.GONE);
				}
			}
			
			final TournamentMatchInfo data = getItem(position);
			
			// Prepare rank, name and image.
			final String myUserId = EntrypointClient.getInstance().getProfile().player.id;
			int tempRank = 1;
			boolean foundRank = false;
			int numPlayersImages = 0;
			// The rank count is the same as in ongoing rows, but no pending state is read here.
			final ArrayList<TournamentMatchPlayer> sortedPlayers = data.getSortedPlayers();
			for (final TournamentMatchPlayer player : sortedPlayers) {
				// Fetch rank
				final boolean isMe = TextUtils.equals(myUserId, player.getId());
				if (!foundRank) {
					if (isMe) {
						foundRank = true;
					} else {
						++tempRank;
					}
				}
				
				// Update players images.
				if (!isMe &&
					(numPlayersImages < 3)) {
					// Thumbnails go to the first three non-user players in sorted order.
					final NextpeerUIImageView iv = cache.thumbnailAt(numPlayersImages);
					iv.setVisibility(View.VISIBLE);
					iv.setImageUrl(
							player.imageUrl,
							R.drawable.np__ic_thumbnail_place_holder,
							R.drawable.np__ic_thumbnail_place_holder);
					
					++numPlayersImages;
				}
				
				// Check if it's time to break.
				if (foundRank &&
					(numPlayersImages >= 3)) {
					break;
				}
			}
			
			// Set rank.
			if (foundRank) {
				// If the user is not among the players, the rank text shows the unknown-score
				// string instead of a number.
				cache.rankText.setText("" + tempRank);
			} else {
				cache.rankText.setText(this.resources.getString(R.string.np__current_matches_score_unknown));
			}
			cache.ribbonLine.setBackgroundColor(
					this.resources.getColor(((tempRank == 1)
												?
												R.color.np__current_matches_ribbon_orange
												:
												((tempRank == 2)
														?
														R.color.np__current_matches_ribbon_blue
														:
														((tempRank == 3)
																?
																R.color.np__current_matches_ribbon_purple
																:
																R.color.np__current_matches_ribbon_grey)))));
			cache.rankView.setImageResource(((tempRank == 1)
												?
												R.drawable.np__ic_current_matches_rank_ribbon_flag_orange
												:
												((tempRank == 2)
														?
														R.drawable.np__ic_current_matches_rank_ribbon_flag_blue
														:
														((tempRank == 3)
																?
																R.drawable.np__ic_current_matches_rank_ribbon_flag_purple
																:
																R.drawable.np__ic_current_matches_rank_ribbon_flag_grey))));
			
			// Set name.
			cache.nameText.setText(sortedPlayers.get(0).name);
			
			// Set rest of players count.
			final int rest = data.players.size() - 3 - 1;
			// This matches the ongoing row, so five players give 5 - 3 - 1 = 1 extra.
			if (rest > 0) {
				cache.extraPlayersText.setText(this.resources.getString(R.string.np__current_matches_extra_players, rest));
				cache.extraPlayersText.setVisibility(View.VISIBLE);
			} else {
				cache.extraPlayersText.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
		private final class PastViewCache {
			TextView rankText;
			TextView nameText;
			TextView extraPlayersText;
			
			NextpeerUIImageView firstThumbnail;
			NextpeerUIImageView secondThumbnail;
			NextpeerUIImageView thirdThumbnail;
			
			View ribbonLine;
			ImageView rankView;
			
			NextpeerUIImageView thumbnailAt(final int index) {
				switch (index) {
					case 0:
						return this.firstThumbnail;
					case 1:
						return this.secondThumbnail;
					case 2:
						return this.thirdThumbnail;
					default:
						break;
				}
				
				return null;
			}
		}
	}
}
