package com.pelverix.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick Facebook friends. Active friends are toggled into selectedFriends with the
 * row buttons and sent through a start-game button placed in the action bar. Tapping a row in the
 * all-friends list instead opens a Facebook feed dialog aimed at that one friend.
 */
public final class InviteFBFriendsFragment extends SessionFragment implements Invitations.InvitationsListener, InviteFriendsDialogFragment.InviteFriendsListener {

	public static interface InviteFBFriendsListener extends SupportedDelegate
	{
	  /**
	   * User has selected a list of invitees that he wants to invite to a match.
	   * 
	   * @param invitees
	   *            List of invited players.
	   */
	  void inviteFriends(final Collection<Invitations.Invitee> invitees);

	  /**
	   * User has cancelled the screen.
	   */
	  void onCancel();
	}

	private ListView										   friendsListView;

	private View							   filterContainer;

	private Button							   showActiveButtonSelected;

	private Button							   showActiveButton;

	private Button							   showAllButtonSelected;

	private Button							   showAllButton;

	private Button							   startGameButton;

	private InviteFBFriendsListener					   listener;

	// Simple holding mapping between friend id and invitee class
	// The map will contain the currently selected invitees
	private Map<String, Invitations.Invitee>	  selectedFriends;

	// List of active friends
	private ActiveFriendsAdapter				activeAdapter;

	// List of all friends
	private AllFriendsAdapter				   allAdapter;

	// The share to facebook dialog object
	private FacebookDialog				  shareDialog;

	// Invite player request
	WebServiceRequest shareRequest = null;

	/**
	 * Runs on every start, so the selection begins empty each time the screen comes back, even
	 * though the instance is retained. Registration with the session comes after the map is
	 * created, because populateFriends and the rows it builds read selectedFriends.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Set the title of the activity
		getActivity().setTitle(R.string.np__invite_fb_friends_title);

		// Initialize the selected friends map
		selectedFriends = new HashMap<String, Invitations.Invitee>();

		// If the user press on the X button on the progress dialog
		// Notify the listener
		setProgressCancelListener((new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				if (listener != null) {
					listener.onCancel();
				}
			}
		}));

		registerWithSession();
	}

	/**
	 * Undoes what this screen shows while started: the progress dialog, a running friend fetch and
	 * the start-game button in the action bar.
	 */
	@Override
	public void onStop() {
		super.onStop();

		// Hide the progress dialog
		hideProgress();

		// Cancel the fetching friends request
		Invitations.getInstance().cancelFetch();

		// If a menu item was added, remove it
		Activity activity = getActivity();
		if (activity instanceof NextpeerActivity) {
			NextpeerActivity nextpeerActivity = (NextpeerActivity) activity;
			nextpeerActivity.removeCustomButtonIfAvailable();
		}
	}

	/**
	 * Listening lasts from attach to detach, so fetch results reach this fragment whenever it is
	 * attached.
	 */
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		Invitations.getInstance().addListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Invitations.getInstance().removeListener(this);
		startGameButton = null;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// Retain the fragment across configuration changes
		setRetainInstance(true);

		// The filter container stays hidden until populateFriends has built both adapters, because
		// the filter buttons call showActiveFriends and showAllFriends, which read those adapters.
		View view = inflater.inflate(R.layout.np__fragment_invite_fb_friends, container, false);

		// Save a reference to the filter container
		filterContainer = view.findViewById(R.id.np__invite_fb_friends_filter_container);

		// Hide the filter container as we don't need it until everything is
		// loaded and ready
		filterContainer.setVisibility(View.GONE);

		// Save a reference to the list view that will display the friends
		friendsListView = (ListView) view.findViewById(R.id.np__invite_fb_friends_picker_list_view);

		// Save a reference to the show all friends active button
		showAllButtonSelected = (Button) view.findViewById(R.id.np__invite_fb_friends_filter_show_all_button_active);

		// Save a reference to the show all friends deactive button
		showAllButton = (Button) view.findViewById(R.id.np__invite_fb_friends_filter_show_all_button_deactive);

		// Set the click listener for the show all button
		showAllButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(final View view) {
				Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_FILTER_ALL_DISPLAY");
				showAllFriends();
			}
		});

		// Save a reference to the show active friends active button
		showActiveButtonSelected = (Button) view.findViewById(R.id.np__invite_fb_friends_filter_show_active_button_active);

		// Save a reference to the show active friends deactive button
		showActiveButton = (Button) view.findViewById(R.id.np__invite_fb_friends_filter_show_active_button_deactive);

		// Set the click listener for the show active button
		showActiveButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(final View view) {
				Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_FILTER_ACTIVE_DISPLAY");
				showActiveFriends();
			}
		});

		return view;
	}

	@Override
	ScreenType getDelegateKey() {
		return ScreenType.InviteFBFriends;
	}

	@Override
	protected boolean usesSupportedDelegate() {
		return true;
	}

	/**
	 * The delegate is cast without a check, so the delegate for ScreenType.InviteFBFriends must
	 * implement InviteFBFriendsListener.
	 */
	@Override
	protected void onDelegateAttached(final SupportedDelegate delegate) {
		listener = (InviteFBFriendsListener) delegate;
	}

	@Override
	void onNextpeerFragmentWillDisplay() {
		Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_DISPLAY");
	}

	@Override
	void onNextpeerFragmentBackPressed() {
		Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_CANCELLED");
	}

	/**
	 * Clears the listener so later callbacks skip it, and cancels an invite request sent from a
	 * feed dialog if one is pending.
	 */
	@Override
	protected void detachDelegate() {
		listener = null;

		// Remove all pending request
		if (shareRequest != null) {
			NetworkMonitor.getInstance().cancelRequest(shareRequest);
		}
	}

	@Override
	protected void onSessionStarted() {
		// Show progress dialog with loading title
		Activity activity = getActivity();
		String loadingTitle = activity.getString(R.string.np__loading_indicator_title);
		showProgress(loadingTitle);
	}

	/**
	 * Friends are fetched only when Invitations has no cached list. Otherwise the list is filled
	 * at once. In the fetch case the progress dialog stays up until onFriendsLoaded or
	 * onFetchFailed hides it.
	 */
	@Override
	protected void onSessionEnded() {

		// Get the invitations singleton object.
		Invitations invitations = Invitations.getInstance();
		if (invitations == null) {
			Logger.logError("Could not fetch the friends list as the friends service is unavailable");
			return;
		}

		// Check whether the friends were already fetched
		if (invitations.getFriends() == null) {
			// Show a progress dialog to block the UI and indicate the user that the friends are being fetched
			Activity activity = getActivity();
			String message = activity.getString(R.string.np__invite_fb_friends_fetching_action_description);
			showProgress(message);

			// Fetch friends
			invitations.fetchFriends();

		} else {
			// If friends were already fetched, populate the list
			populateFriends(invitations.getFriends());
		}
	}

	/**
	 * Either outcome leaves this screen. A failure does so only after the user confirms the
	 * coloured alert, which is handled in onConfirmed.
	 */
	@Override
	protected void setSessionActive(final boolean active) {
		// Hide the loading dialog
		hideProgress();

		if (!active) {
			// Show an alert dialog to notify the user that the log in has failed
			showColoredAlertDialog(0, R.string.np__invite_fb_friends_log_in_failed_alert_error_description,
			1391979);
		} else {
			// Notify listener that the operation was cancelled
			if (listener != null) {
				// This will trigger choosing another screen to display
				listener.onCancel();
			}
		}
	}

	@Override
	public void onConfirmed(final ThemedDialogFragment dialog) {

		// The same colour value passed to showColoredAlertDialog for the login-failure and
		// fetch-failure alerts is matched here, so confirming either alert leaves the screen
		// through onCancel. Other dialogs fall through with no action.
		if (dialog.backgroundColor == 1391979) {
			// Notify the listener that the operation was cancelled, so it can choose a different screen to display
			if (listener != null) {
				listener.onCancel();
			}
		}
	}

	/**
	 * Handle the friends loaded event.
	 * 
	 * @param invitees
	 *            The loaded friends.
	 */
	@Override
	public void onFriendsLoaded(List<Invitations.Invitee> invitees) {
		// Populate the friends
		populateFriends(invitees);
	}

	/**
	 * Update the interface with the friends.
	 */
	private void populateFriends(List<Invitations.Invitee> invitees) {
		// Both adapters are rebuilt on each call. The active adapter gets its own list, so adding
		// active friends to it never changes invitees, which the all-friends adapter wraps.
		Activity activity = getActivity();

		// Create an instance of the adapter, start with no active users
		activeAdapter = new ActiveFriendsAdapter(activity, new ArrayList<Invitations.Invitee>());

		// Create an instance of the all friends adapter, pass the entire list of invitees
		allAdapter = new AllFriendsAdapter(activity, invitees);

		// Need to go over the list of invitees to figure out which is active
		if (invitees != null) {
			Iterator<Invitations.Invitee> i = invitees.iterator();
			while (i.hasNext()) {
				Invitations.Invitee invitee = i.next();
				if (invitee.isActive()) {
					activeAdapter.add(invitee);
				}
			}
		}

		// If there are active friends, show them
		if (!activeAdapter.isEmpty()) {
			activeAdapter.notifyDataSetChanged();
			showActiveFriends();
		} else {
			// With no active friends the all-friends view is used. Calling showActiveFriends on an
			// empty adapter would open the dialog instead of switching lists.
			showAllFriends();
		}

		// Display the filter list
		filterContainer.setVisibility(View.VISIBLE);

		// Hide the progress dialog
		hideProgress();
	}

	/**
	 * Display a list of active users.
	 */
	private void showActiveFriends() {
		// User has no active friends, notify about that
		if (activeAdapter.isEmpty()) {
			// The list, filter buttons and click listener are left as they were. Only a dialog is
			// shown, with this fragment as its listener.
			InviteFriendsDialogFragment alertDialog = new InviteFriendsDialogFragment();

			// Set a listener in order to notify the dialog on a cancel event
			alertDialog.setListener(this);

			// Show the dialog fragment
			FragmentManager fragmentManager = getFragmentManager();
			alertDialog.show(fragmentManager, "NPUIInviteFBFriendsDialogFragment");
		} else {
			// Update the UI
			showActiveButtonSelected.setVisibility(View.VISIBLE);
			// Exactly one button of each pair is visible, and the visible selected one marks the
			// current filter. Active rows react only through their add and invited buttons, so row
			// taps do nothing here.
			showActiveButton.setVisibility(View.GONE);
			showAllButtonSelected.setVisibility(View.GONE);
			showAllButton.setVisibility(View.VISIBLE);

			// Set the list adapter to be the active friends adapter
			friendsListView.setAdapter(activeAdapter);

			// Remove the click listener
			friendsListView.setOnItemClickListener(null);
		}
	}

	/**
	 * Display a list of all friends.
	 */
	private void showAllFriends() {
		// Update the UI
		showAllButtonSelected.setVisibility(View.VISIBLE);
		// Only this view handles row taps, and each tap opens a feed dialog for that friend.
		showAllButton.setVisibility(View.GONE);
		showActiveButtonSelected.setVisibility(View.GONE);
		showActiveButton.setVisibility(View.VISIBLE);

		// Set the list adapter to be the all friends adapter
		friendsListView.setAdapter(allAdapter);

		// Add the click listener
		friendsListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
				// The item is read from the adapter the list holds when tapped, which is
				// allAdapter while this listener is set.
				ArrayAdapter adapter = (ArrayAdapter) adapterView.getAdapter();
				Invitations.Invitee friend = (Invitations.Invitee) adapter.getItem(position);

				if (friend == null) {
					Logger.logError("shareToFacebookFriend - could not share - selected friend is null");
					return;
				}

				// A missing friend, profile or "invite" message logs an error and shows no dialog.
				UserProfile profile = EntrypointClient.getInstance().getProfile();
				if (profile == null) {
					Logger.logError("shareToFacebookFriend - could not share - user profile is null");
					return;
				}

				// Fetch the invite message
				String facebookShareMessage = profile.settings.getShareMessage("invite");
				if (TextUtils.isEmpty(facebookShareMessage)) {
					Logger.logError("shareToFacebookFriend - could not share - facebook share message is null");
					return;
				}

				Activity activity = getActivity();

				// The friend is attached as content so onSuccess can read it back through
				// getContent.
				FacebookDialog.FeedBuilder feedDialogBuilder = new FacebookDialog.FeedBuilder(activity,
					new FacebookDialog.FeedBuilder.FeedListener() {

						// Both error paths are counted as a cancel in analytics.
						@Override
						public void onError(String error) {
							// Track event that user has cancelled
							Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_SHARE_TO_FRIENDS_DIALOG_CANCELLED");

							Logger.logError("Failed to share to Facebook friend with error: " + error);
						}

						// After a successful post the invite request is kept in shareRequest so
						// detachDelegate can cancel it; ShareFriendCallback clears it when the
						// request finishes.
						@Override
						public void onSuccess(FacebookDialog.FeedBuilder builder) {
							// Get the selected friend
							Invitations.Invitee invitee = builder.getContent();
							if (invitee == null) {
								Logger.logError("Could not create a match with Nextpeer for the invited user - target friend is null");
								return;
							}

							// Create a match with Nextpeer
							shareRequest = NetworkMonitor.getInstance().invite(
								invitee, new ShareFriendCallback(InviteFBFriendsFragment.this));
						}

						@Override
						public void onCancel() {
							// Track event that user has cancelled
							Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_SHARE_TO_FRIENDS_DIALOG_CANCELLED");
						}

					});

				feedDialogBuilder.setListener(new FacebookDialog.ErrorListener() {
					@Override
					public void onError(final Throwable e) {
						// Track event that user has cancelled
						Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_SHARE_TO_FRIENDS_DIALOG_CANCELLED");

						Logger.logError("Failed to share to Facebook with the following error :" + e);
					}
				});

				// Only one feed dialog exists at a time: an open one is dismissed before
				// shareDialog is replaced, so it is not left showing with no reference.
				if (shareDialog != null) {
					shareDialog.dismiss();
				}

				// Set the message, attach the invitee object and build the dialog
				shareDialog = feedDialogBuilder.setMessage(facebookShareMessage).setContent(friend).build();

				// Track event that the dialog is ready to be displayed
				Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_SHARE_TO_FRIENDS_DIALOG_DISPLAY");

				// Show the dialog
				shareDialog.show();
			}
		});
	}

	/**
	 * Confirming this alert also leaves the screen, through the colour check in onConfirmed.
	 */
	@Override
	public void onFetchFailed() {
		// Hide the progress dialog
		hideProgress();

		// Show an alert dialog to notify the user that there was a problem in fetching the friends list
		showColoredAlertDialog(0, R.string.np__invite_fb_friends_fetch_failed_alert_error_description,
			1391979);
	}

	/**
	 * Shares to the user's own feed with the "shareGeneric" message. No invitee is attached, so a
	 * success is only tracked.
	 */
	@Override
	public void onInviteApproved() {
		UserProfile profile = EntrypointClient.getInstance().getProfile();
		if (profile == null) {
			Logger.logError("shareToCurrentUser - could not share - user profile is null");
			return;
		}

		// Fetch the share message
		String facebookShareMessage = profile.settings.getShareMessage("shareGeneric");
		if (TextUtils.isEmpty(facebookShareMessage)) {
			Logger.logError("shareToCurrentUser - could not share - facebook share message is null");
			return;
		}

		Activity activity = getActivity();

		FacebookDialog.FeedBuilder feedDialogBuilder = new FacebookDialog.FeedBuilder(activity,
			new FacebookDialog.FeedBuilder.FeedListener() {

				@Override
				public void onError(String error) {
					// Track event
					Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_SHARE_TO_USER_DIALOG_CANCELLED");
				}

				@Override
				public void onSuccess(FacebookDialog.FeedBuilder builder) {
					// Track event
					Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_SHARE_TO_USER_DIALOG_APPROVED");
				}

				@Override
				public void onCancel() {
					// Track event
					Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_SHARE_TO_USER_DIALOG_CANCELLED");
				}
			});

		feedDialogBuilder.setListener(new FacebookDialog.ErrorListener() {
			@Override
			public void onError(final Throwable e) {
				// Track event
				Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_SHARE_TO_USER_DIALOG_CANCELLED");

				Logger.logError("Failed to share to Facebook with the following error :" + e);
			}
		});

		// Same rule as the friend share: close any open feed dialog before replacing it.
		if (shareDialog != null) {
			shareDialog.dismiss();
		}

		// Set the message and build the dialog
		shareDialog = feedDialogBuilder.setMessage(facebookShareMessage).build();

		// Show the dialog
		shareDialog.show();

		// Track event
		Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_SHARE_TO_USER_DIALOG_DISPLAY");
	}

	/**
	 * This class is the view object of the active fb friend adapter item.
	 */
	private final static class ActiveFriendViewHolder {
		// Friend thumbnail
		NextpeerUIImageView thumbnail;

		// Player name
		TextView		   playerName;

		// Add button
		ImageButton		 addButton;

		// Invited button
		ImageButton		 invitedButton;
	}

	/**
	 * This class is the view object of the all fb friend adapter item.
	 */
	private final static class AllFriendViewHolder {
		// Friend thumbnail
		NextpeerUIImageView thumbnail;

		// Player name
		TextView		   playerName;
	}

	/**
	 * The adapter that will be used in order to display only the active Facebook friends.
	 */
	private final class ActiveFriendsAdapter extends ArrayAdapter<Invitations.Invitee> {

		protected final LayoutInflater	inflater;

		/**
		 * add() appends to the list passed in here.
		 */
		public ActiveFriendsAdapter(final Context context, final List<Invitations.Invitee> messages) {
			super(context, R.layout.np__layout_listitem_invite_active_fb_friends, messages);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Rows are recycled, so tags, click listeners and button visibility are set again on every
		 * call. Otherwise a reused row would keep the previous friend's state.
		 */
		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {

			View v = convertView;
			ActiveFriendViewHolder holder;

			// If the view is not defined, create a new view
			if (v == null) {
				holder = new ActiveFriendViewHolder();

				v = inflater.inflate(R.layout.np__layout_listitem_invite_active_fb_friends, parent, false);

				holder.playerName = (TextView) v.findViewById(R.id.np__invite_active_fb_friends_item_player_name);
				holder.thumbnail = (NextpeerUIImageView) v.findViewById(R.id.np__invite_active_fb_friends_item_thumbnail);
				holder.addButton = (ImageButton) v.findViewById(R.id.np__invite_active_fb_friends_item_add_button);
				holder.invitedButton = (ImageButton) v.findViewById(R.id.np__invite_active_fb_friends_item_invited_button);

				v.setTag(holder);
			} else {
				// Get the tag of the view
				holder = (ActiveFriendViewHolder) v.getTag();
			}

			final Invitations.Invitee friend = getItem(position);

			// Set the tag of the add button of the selected friend
			holder.addButton.setTag(R.id.np__invite_fb_friends_item_tag, friend);
			// Each button carries its friend and its partner button in tags. The click handlers
			// read the view that was actually tapped, not variables captured from a recycled
			// holder.
			holder.addButton.setTag(R.id.np__invite_fb_friends_list_button_tag, holder.invitedButton);
			holder.addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View view) {

					boolean performInvitation = true;

					// Check if we have reach the friends limit
					int currentNumberOfFriends = selectedFriends.size();
					// A limit of 0, also used when there is no profile, means no limit. For
					// example, with a limit of 3 a fourth add is refused once 3 friends are
					// selected, and the alert names the limit.
					int invitationLimit = 0;
					if (EntrypointClient.getInstance().getProfile() != null) {
						invitationLimit = EntrypointClient.getInstance().getProfile().settings.invitationLimit;
					}

					// If the limit has been reached, notify the user
					if (invitationLimit > 0 && currentNumberOfFriends >= invitationLimit) {
						// We have reach the limit
						performInvitation = false;

						Activity activity = getActivity();
						String message = activity.getString(R.string.np__invite_fb_friends_limit_passed__dialog_description, invitationLimit);
						showAlertMessage(R.drawable.np__ic_dialog_information, message);
					}

					// selectedFriends is keyed by friend id, so selecting the same friend twice
					// leaves one entry.
					if (performInvitation) {
						// Get the friend
						Invitations.Invitee friend = (Invitations.Invitee) view.getTag(R.id.np__invite_fb_friends_item_tag);

						// Put the friend in map, indicating that it has
						// been selected
						selectedFriends.put(friend.id, friend);

						// Hide the add button
						view.setVisibility(View.GONE);

						// Show the invited button
						View invitedButton = (View) view.getTag(R.id.np__invite_fb_friends_list_button_tag);
						invitedButton.setVisibility(View.VISIBLE);

						// Add a button to the ActionBar
						Activity activity = getActivity();
						if (activity instanceof NextpeerActivity) {
							NextpeerActivity nextpeerActivity = (NextpeerActivity) activity;

							if (selectedFriends.size() > 0) {
								// The start-game button is built once and reused. addCustomButton
								// is called on every change so the action bar shows it while the
								// selection is not empty.
								if (startGameButton == null) {
									Context context = getActivity();
									startGameButton = new Button(context);
									startGameButton.setBackgroundColor(context.getResources().getColor(R.color.np__nextpeer_orange));
									startGameButton.setText(R.string.np__invite_fb_friends_start_game_button);
									startGameButton.setTextColor(context.getResources().getColor(R.color.np__white));
									startGameButton.setOnClickListener(new Button.OnClickListener() {
										@Override
										public void onClick(final View view) {
											// Notify the listener that user has selected a list of friends he wishes to invite to play
											// with

											// Track event
											if (listener != null) {
												Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_TAPPED_INVITE_FRIENDS");
												// values() is a live view of the map, not a copy, so
												// the listener sees the selection as it is when it
												// reads it.
												listener.inviteFriends(selectedFriends.values());
											}
										}
									});
								}
								nextpeerActivity.addCustomButton(startGameButton);
							} else {
								nextpeerActivity.removeCustomButtonIfAvailable();
							}

						}
					}
				}
			});

			// Set the tag of the invited button of the selected friend
			holder.invitedButton.setTag(R.id.np__invite_fb_friends_item_tag, friend);
			holder.invitedButton.setTag(R.id.np__invite_fb_friends_list_button_tag, holder.addButton);
			holder.invitedButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View view) {
					// Get the friend
					Invitations.Invitee friend = (Invitations.Invitee) view.getTag(R.id.np__invite_fb_friends_item_tag);

					// Remove friend from the map
					selectedFriends.remove(friend.id);

					// Hide the invited button
					view.setVisibility(View.GONE);

					// Show the add button button
					View addButton = (View) view.getTag(R.id.np__invite_fb_friends_list_button_tag);
					addButton.setVisibility(View.VISIBLE);

					// Update the ActionBar
					Activity activity = getActivity();
					if (activity instanceof NextpeerActivity) {
						NextpeerActivity nextpeerActivity = (NextpeerActivity) activity;

						// When the last friend is removed, the start-game button leaves the action
						// bar.
						if (selectedFriends.size() > 0) {
							if (startGameButton == null) {
								Context context = getActivity();
								startGameButton = new Button(context);
								startGameButton.setBackgroundColor(context.getResources().getColor(R.color.np__nextpeer_orange));
								startGameButton.setText(R.string.np__invite_fb_friends_start_game_button);
								startGameButton.setTextColor(context.getResources().getColor(R.color.np__white));
								startGameButton.setOnClickListener(new Button.OnClickListener() {
									@Override
									public void onClick(final View view) {
										// Notify the listener that user has selected a list of friends he wishes to invite to play
										// with

										// Track event
										if (listener != null) {
											Analytics.trackEvent("NPA_INVITE_FB_FRIENDS_TAPPED_INVITE_FRIENDS");
											listener.inviteFriends(selectedFriends.values());
										}
									}
								});
							}
							nextpeerActivity.addCustomButton(startGameButton);
						} else {
							nextpeerActivity.removeCustomButtonIfAvailable();
						}

					}
				}
			});

			// Update the add and invited buttons state
			if (selectedFriends.containsKey(friend.id)) {
				// Visibility comes from selectedFriends, not from the recycled view, so a reused
				// row shows this friend's state.
				holder.addButton.setVisibility(View.GONE);
				holder.invitedButton.setVisibility(View.VISIBLE);
			} else {
				holder.addButton.setVisibility(View.VISIBLE);
				holder.invitedButton.setVisibility(View.GONE);
			}

			// Set the player name
			holder.playerName.setText(friend.name);

			// Set the thumbnail
			holder.thumbnail.setImageUrl(friend.thumbnailUrl, R.drawable.np__ic_thumbnail_place_holder, R.drawable.np__ic_thumbnail_place_holder);

			return v;
		}
	}

	/**
	 * The adapter that contains all friends.
	 */
	private final class AllFriendsAdapter extends ArrayAdapter<Invitations.Invitee> {

		protected final LayoutInflater	inflater;

		public AllFriendsAdapter(final Context context, final List<Invitations.Invitee> messages) {
			super(context, R.layout.np__layout_listitem_invite_all_fb_friends, messages);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * These rows have no buttons. Taps are handled by the item click listener set in
		 * showAllFriends.
		 */
		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {

			View v = convertView;
			AllFriendViewHolder holder;

			// If the view is not defined, create a new view
			if (v == null) {
				holder = new AllFriendViewHolder();

				v = inflater.inflate(R.layout.np__layout_listitem_invite_all_fb_friends, parent, false);

				holder.playerName = (TextView) v.findViewById(R.id.np__invite_all_fb_friends_item_player_name);
				holder.thumbnail = (NextpeerUIImageView) v.findViewById(R.id.np__invite_all_fb_friends_item_thumbnail);

				v.setTag(holder);
			} else {
				// Get the tag of the view
				holder = (AllFriendViewHolder) v.getTag();
			}

			final Invitations.Invitee friend = getItem(position);

			// Set the player name
			holder.playerName.setText(friend.name);

			// Set the thumbnail
			holder.thumbnail.setImageUrl(friend.thumbnailUrl, R.drawable.np__ic_thumbnail_place_holder, R.drawable.np__ic_thumbnail_place_holder);

			return v;
		}
	}
}
