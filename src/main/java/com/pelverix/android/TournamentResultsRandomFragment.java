/*
 * Shows a ranked list of players and scores for a random tournament, keeps it current from results
 * pushed by TournamentManager, and lets the player replay, rename, change avatar or sign in to
 * play with friends. A retained PeerAdapter is filled either from TournamentManager's prefetched
 * results in onCreateView or from the first pushed update; later pushes patch it row by row. A
 * single dialogOpen flag stops the change-name, change-avatar and friends dialogs from opening at
 * the same time. Each dialog callback clears that flag and may reopen the next prompt through
 * tryFriendsPrompt. The results listener is registered in onCreate and removed only by
 * unregisterResults, which back, resource clearing, retry and session end all call.
 */
package com.pelverix.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to display the tournament results for a random tournament.
 * It will also offer the user to retry the tournament.
 */
public final class TournamentResultsRandomFragment extends SessionFragment implements ChangeAvatarDialog.AvatarDialogListener, ChangeNameDialog.ChangeNameListener, TryPlayWithFriendsDialog.TryPlayWithFriendsListener {
    /**
     * Delegate set by onDelegateAttached and cleared by detachDelegate; every use checks it for
     * null, so a replay tap, retry or session end arriving while detached does nothing.
     */
    private TournamentResultsRandomListener listener = null;

    /**
     * Set only once the profile asks for neither the friends prompt nor a name change; after that,
     * tryFriendsPrompt does nothing.
     */
    private boolean triedFriendsPrompt = false;
    /**
     * True while one of this fragment's dialogs is showing or a friends sign-in is pending; it is
     * checked before opening another dialog and cleared by the dialog and session result
     * callbacks.
     */
    private boolean dialogOpen = false;

    private PeerAdapter peerAdapter;
    private ListView peerList;
    private VerticalActionPopup settingsMenu = null;

    /**
     * Created at construction so it already exists when onCreate registers it; unregisterResults
     * sets it to null.
     */
    private TournamentEvents resultsListener = createResultsListener();

    private TournamentEvents createResultsListener() {
        return new TournamentEvents() {
            @Override
            public void onReceiveResults(final ArrayList<TournamentPlayerResult> results, final boolean shouldEmptyView) {
                // This is the trickiest part - we really don't know which player sent the result update. Here we support two algorithms:
                // (1) Each player can change his position but not his id
                // (2) Each player can change his position's id but not the position itself
                boolean shouldRefresh = false;

                // The stored row count picks the path: an empty adapter takes the whole list as
                // is, an equal count is patched row by row, and any other size falls through with
                // the rows unchanged.
                final int count = peerAdapter.getCount();
                if (count == 0) {
                    // Initial update, just set the values; the empty view is hidden before it is unlinked
                    if (peerList.getEmptyView() != null) {
                        peerList.getEmptyView().setVisibility(View.GONE);
                    }
                    // With the empty view unlinked, ListView will not show it again if the adapter
                    // later becomes empty.
                    peerList.setEmptyView(null);
                    for (final TournamentPlayerResult result : results) {
                        peerAdapter.add(result);
                    }
                    shouldRefresh = true;
                } else if (count == results.size()) {
                    // Here we want to check if we should run algorithm (1) - verify that no
                    // ids have changed. If they did, run algorithm (2).
                    int index = 0;
                    // Rows are compared by index. Example with stored [A, B] and results [B, A]:
                    // at index 0 the ids differ, so B is found at 1, removed and inserted at 0,
                    // giving [B, A]; at index 1 both ids are A, and that row is replaced only if
                    // its score or playing state changed.
                    for (final TournamentPlayerResult result : results) {
                        final String resultPlayerId = result.player.getId();
                        final TournamentPlayerResult storedPlayer = peerAdapter.getItem(index);
                        if (!TextUtils.equals(resultPlayerId, storedPlayer.player.getId())) {
                            // Case (2)
                            boolean found = false;
                            // The search runs over the live adapter, so earlier moves in this loop
                            // are already reflected; removing before inserting keeps the row count
                            // equal to results.size().
                            for (int i = 0; i < peerAdapter.getCount(); ++i) {
                                final TournamentPlayerResult otherStoredPlayer = peerAdapter.getItem(i);
                                if (TextUtils.equals(resultPlayerId, otherStoredPlayer.player.getId())) {
                                    found = true;
                                    peerAdapter.remove(otherStoredPlayer);
                                    peerAdapter.insert(result, index);
                                    shouldRefresh = true;
                                    break;
                                }
                            }

                            // A result whose id matches no stored row is only logged; no row is
                            // added for it.
                            if (!found) {
                                Logger.logError("didReceiveResults: ERROR - Got result on an unknown player with id " + resultPlayerId);
                            }
                        } else if (result.score != storedPlayer.score || result.stillPlaying != storedPlayer.stillPlaying) {
                            // Case (1)
                            peerAdapter.remove(storedPlayer);
                            // Replacement happens only when score or stillPlaying differs, so an
                            // identical update leaves shouldRefresh false.
                            peerAdapter.insert(result, index);
                            shouldRefresh = true;
                        }

                        ++index;
                    }
                }

                // One notifyDataSetChanged for the whole batch, and only when a row was added,
                // moved or replaced.
                if (shouldRefresh) {
                    peerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onEncounterError(final String error) {
                Logger.logError("Random - onEncounterError with error " + error);
                // The final 1 matches the backgroundColor value that onConfirmed tests to start a
                // retry; the name and avatar failure alerts pass 2 instead.
                showColoredAlertDialog(R.string.np__dialog_alert_error_connectivity_title, R.string.np__dialog_alert_error_connectivity_description,
                        1);
            }

            @Override
            public void onDisconnectFromServer() {
                Logger.logError("Random - onDisconnectFromServer");
                showColoredAlertDialog(R.string.np__dialog_alert_error_connectivity_title, R.string.np__dialog_alert_error_connectivity_description,
                        1);
            }
        };
    }

    @Override
    void onNextpeerFragmentWillDisplay() {
        Analytics.trackEvent("NPA_TOURNAMENT_RESULTS_RANDOM_DISPLAY");
    }

    @Override
    void onNextpeerFragmentBackPressed() {
        Logger.logDebug("Random - onNextpeerFragmentBackPressed");

        Analytics.trackEvent("NPA_TOURNAMENT_RESULTS_RANDOM_CANCELLED");

        // Leaving by back removes the results listener and cancels any sign-in through the shared
        // teardown.
        unregisterResults();
    }

    @Override
    protected void onNextpeerFragmentShouldClearResources() {
        Logger.logDebug("Random - onNextpeerFragmentShouldClearResources");
        unregisterResults();
    }

    @Override
    ScreenType getDelegateKey() {
        return ScreenType.TournamentResultsRandom;
    }

    @Override
    protected boolean usesSupportedDelegate() {
        return true;
    }

    @Override
    protected void onDelegateAttached(final SupportedDelegate fragmentDelegate) {
        // The cast assumes the attached delegate implements TournamentResultsRandomListener; any
        // other delegate throws ClassCastException here.
        listener = (TournamentResultsRandomListener)fragmentDelegate;
    }

    @Override
    protected void detachDelegate() {
        listener = null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance; because setRetainInstance(true) keeps the instance,
        // a recreated view reuses these rows and skips the prefetch in onCreateView.
        peerAdapter = new PeerAdapter(getActivity(), new ArrayList<TournamentPlayerResult>());

        // From here until unregisterResults, pushed results and connection errors reach
        // resultsListener.
        TournamentManager.getInstance().addListener(resultsListener);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setRetainInstance(true);
        final View view = inflater.inflate(R.layout.np__fragment_tournament_results_random, container, false);

        final Button replayButton = (Button)view.findViewById(R.id.np__tournament_results_random_bar_button_replay);
        replayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (listener != null) {
                        listener.onReplay();

                        Analytics.trackEvent("NPA_TOURNAMENT_RESULTS_RANDOM_PLAY_AGAIN");
                    }
                }
            }
        );

        peerList = (ListView)view.findViewById(R.id.np__tournament_results_random_list_peers);

        // Only a fresh adapter is filled from TournamentManager's cached results; when none are
        // cached, the empty view stays until the first push in onReceiveResults hides and unlinks
        // it.
        if (peerAdapter.getCount() == 0) {
            final ArrayList<TournamentPlayerResult> prefetchedPlayers = TournamentManager.getInstance()
                    .getResults();
            if (prefetchedPlayers != null && prefetchedPlayers.size() > 0) {
                peerList.setEmptyView(null);
                for (final TournamentPlayerResult result : prefetchedPlayers) {
                    peerAdapter.add(result);
                }
            } else {
                final View emptyView = view.findViewById(R.id.np__tournament_results_random_empty_view);
                peerList.setEmptyView(emptyView);
            }
        }

        peerList.setAdapter(peerAdapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.np__tournament_results_random_title);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lazy set the settings button
        final Activity activity = getActivity();
        // The settings button belongs to the hosting NextpeerActivity; under any other host this
        // screen has no settings menu.
        if (null != activity && activity instanceof NextpeerActivity) {
            ((NextpeerActivity)activity).makeSettingButtonVisible(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The popup is built on the first tap and cached in settingsMenu; later taps
                    // dismiss the same instance and show it again.
                    VerticalActionPopup popup = settingsMenu;

                    if (popup == null) {
                        // Built-in items carry ids 1 to 4, which onActionSelected dispatches on;
                        // item 3 is added only when the player is signed out and Facebook SSO is
                        // available.
                        final List actionItems = new ArrayList();
                        actionItems.add(new PlayerProfile(1,
                                getString(R.string.np__menu_action_change_name),
                                getResources().getDrawable(R.drawable.np__ic_dialog_change_name)));
                        actionItems.add(new PlayerProfile(2,
                                getString(R.string.np__menu_action_change_avatar),
                                getResources().getDrawable(R.drawable.np__ic_dialog_change_avatar)));

                        if (!NextpeerStateHelper.isLoggedIn() && Nextpeer.getInstance().isFacebookSsoAvailable()) {
                            actionItems.add(new PlayerProfile(3,
                                    getString(R.string.np__tournament_results_random_menu_action_play_with_friends),
                                    getResources().getDrawable(R.drawable.np__ic_play_with_fb_friends_accept)));
                        }

                        actionItems.add(new PlayerProfile(4,
                                getString(R.string.np__menu_action_report_to_support),
                                getResources().getDrawable(R.drawable.np__ic_dialog_report_to_support)));

                        final UserProfile profile = EntrypointClient.getInstance().getProfile();
                        if (profile != null) {
                            final UserProfile.TournamentData tournamentData = profile.tournamentData;
                            for (final UserProfile.TournamentData.MenuEntry entry : tournamentData.getMenuEntries()) {
                                // Profile menu positions are 1-based. Example with four built-in
                                // items: position 2 gives index 1 and lands after the first item,
                                // while position 9 gives index 8, which exceeds the size, so the
                                // item is appended.
                                final int position = entry.getPosition() - 1;
                                final LabeledActionItem item =
                                        new LabeledActionItem(entry.getName(),
                                                getResources().getDrawable(R.drawable.np__ic_transparent_overflow),
                                                entry.getUrl(),
                                                entry.getEventName());
                                if (position > actionItems.size()) {
                                    actionItems.add(item);
                                } else {
                                    actionItems.add(position, item);
                                }
                            }
                        }

                        popup = new VerticalActionPopup(Nextpeer.getInstance().getContext());
                        popup.addItems(actionItems);
                        popup.setActionListener(new VerticalActionPopup.ActionSelectedListener() {
                                @Override
                                public void onActionSelected(final int position, final int id) {
                                    // Dispatch goes by item id, not by row; position is used only
                                    // to fetch the custom entry for id 5.
                                    if (id == 1) {
                                        showChangeNameDialog();
                                    } else if (id == 2) {
                                        // The avatar dialog follows the same one-dialog-at-a-time
                                        // guard as showChangeNameDialog.
                                        if (!dialogOpen) {
                                            dialogOpen = true;
                                            final ChangeAvatarDialog dialogFragment = new ChangeAvatarDialog();
                                            dialogFragment.setCallback(TournamentResultsRandomFragment.this);
                                            dialogFragment.show(getFragmentManager(), "NPUIChangeAvatarDialogFragment");
                                        }
                                    } else if (id == 4) {
                                        final Intent intent = IntentFactory.createSupportIntent();
                                        startActivity(intent);
                                    } else if (id == 3) {
                                        Analytics.trackEvent("NPA_TOURNAMENT_RESULTS_RANDOM_ACTION_PLAY_WITH_FRIENDS");
                                        // Same path as approving the friends dialog in
                                        // onFriendsApproved.
                                        registerWithSession();
                                    } else if (id == 5) {
                                        // Reads from the list this popup was built from, captured
                                        // when the menu was first created.
                                        final LabeledActionItem item = (LabeledActionItem)actionItems.get(position);
                                        Analytics.trackEvent(item.detail);

                                        new FacebookDialog.DefaultBuilder(getActivity(), item.subtitle).build().show();
                                    }
                                }
                            }
                        );

                        settingsMenu = popup;
                    } else {
                        // An already built popup is dismissed before it is shown again at the
                        // tapped view.
                        popup.dismiss();
                    }

                    popup.show(v);
                }
            });
        }

        // Runs on every resume until triedFriendsPrompt is set, so a pending prompt comes back
        // when the player returns to the screen.
        tryFriendsPrompt();
    }

    /**
     * Returns true when it asked for a dialog. The friends prompt takes priority when the
     * tournament is finished, SSO is available and the player is signed out; otherwise a requested
     * name change is shown. A null profile leaves the flag unset, so the next call checks again.
     */
    private boolean tryFriendsPrompt() {
        // Shows the play-with-friends prompt or the change-name dialog when the profile asks for it
        if (!triedFriendsPrompt) {
            final UserProfile profile = EntrypointClient.getInstance().getProfile();

            if (profile != null) {
                final UserProfile.TournamentData tournamentData = profile.tournamentData;
                if (tournamentData.isFinished() && Nextpeer.getInstance().isFacebookSsoAvailable() && !NextpeerStateHelper.isLoggedIn()) {
                    // markShown runs even when dialogOpen stops the dialog from opening, and true
                    // is still returned.
                    tournamentData.markShown();

                    if (!dialogOpen) {
                        dialogOpen = true;
                        final TryPlayWithFriendsDialog friendsDialog = new TryPlayWithFriendsDialog();
                        friendsDialog.setListener(TournamentResultsRandomFragment.this);
                        friendsDialog.show(getFragmentManager(), "NPUITryToPlayWithFBFriendsDialogFragment");
                    }

                    return true;
                } else if (tournamentData.isNameChangeRequested()) {
                    // The request is acknowledged before showChangeNameDialog, which itself
                    // returns early if another dialog is open.
                    tournamentData.acknowledgeNameChange();
                    showChangeNameDialog();
                    return true;
                } else {
                    triedFriendsPrompt = true;
                }
            }
        }

        return false;
    }

    @Override
    public void onPause() {
        // The results listener stays registered here. Removal from TournamentService happens in
        // unregisterResults.
        final Activity activity = getActivity();
        if (null != activity && activity instanceof NextpeerActivity) {
            ((NextpeerActivity)activity).makeSettingButtonGone();
        }

        super.onPause();
    }

    /**
     * Only a backgroundColor of 1 leads to onRetry, and the listener is unregistered after onRetry
     * returns; with no delegate, neither happens.
     */
    @Override
    public void onConfirmed(final ThemedDialogFragment dialog) {
        if (dialog != null) {
            final int backgroundColor = dialog.backgroundColor;

            if (backgroundColor == 1) {
                // In case of a failure, offer the user to play again
                if (listener != null) {
                    listener.onRetry();
                    unregisterResults();
                }
            }
        }
    }

    /**
     * Returns without showing anything when another dialog is open; the change-name callbacks
     * clear dialogOpen afterwards.
     */
    private void showChangeNameDialog() {
        if (dialogOpen) {
            return;
        }

        dialogOpen = true;
        final ChangeNameDialog dialogFragment = new ChangeNameDialog();
        dialogFragment.setListener(TournamentResultsRandomFragment.this);
        dialogFragment.show(getFragmentManager(), "NPChangeNameDialogFragment");
    }

    /**
     * Finds the local player's row by profile id with a linear scan and replaces it with a copy
     * that carries the profile's current name and image. Recording, score, stillPlaying and
     * didForfeit are kept; a missing row is only logged.
     */
    private void refreshPlayerName() {
        final UserProfile profile = EntrypointClient.getInstance().getProfile();
        if (profile != null) {
            // First, get the player and find it in the peer adapter
            boolean found = false;
            TournamentPlayerResult player = null;
            int index;
            final String playerId = profile.player.id;
            // index is declared outside the loop so it still points at the matching row after
            // break.
            for (index = 0; index < peerAdapter.getCount(); ++index) {
                player = peerAdapter.getItem(index);
                if (player.player.getId().equals(playerId)) {
                    found = true;
                    break;
                }
            }

            if (found) {
                // Update the name and put it back to the adapter
                final TournamentPlayer newPlayer =
                        new TournamentPlayer(profile.player.getName(),
                                playerId,
                                profile.player.getImageUrl(),
                                player.player.recording);
                final TournamentPlayerResult newPlayerResult =
                        new TournamentPlayerResult(newPlayer, player.score, player.stillPlaying, player.didForfeit);
                peerAdapter.remove(player);
                // Removing and then inserting at the same index keeps the player's rank position.
                peerAdapter.insert(newPlayerResult, index);

                // Make sure the list is mirroring the adapter
                peerAdapter.notifyDataSetChanged();
            } else {
                Logger.logError("onChangeNameDialogOperationSucceed: ERROR - Could not find the current player id to refresh its name post update " + playerId);
            }
        }
    }

    @Override
    public void onAvatarChanged() {
        // An avatar change reuses the name refresh, which also copies the profile's image URL into
        // the row.
        dialogOpen = false;
        refreshPlayerName();
    }

    @Override
    public void onNameChanged() {
        dialogOpen = false;
        // After a rename the prompt check runs again, so the friends dialog can follow directly.
        refreshPlayerName();

        tryFriendsPrompt();
    }

    @Override
    public void onNameFailed() {
        dialogOpen = false;
        // This 2 differs from the retry value 1, so confirming this alert does not start a retry.
        showColoredAlertDialog(R.string.np__dialog_alert_error_connectivity_title, R.string.np__dialog_alert_error_connectivity_description,
                2);

        tryFriendsPrompt();
    }

    @Override
    public void onCancelled() {
        dialogOpen = false;

        // Try the FB friends thing in any case
        tryFriendsPrompt();
    }

    @Override
    public void onAvatarFailed() {
        // Unlike the name callbacks, the avatar callbacks do not rerun tryFriendsPrompt.
        dialogOpen = false;
        showColoredAlertDialog(R.string.np__dialog_alert_error_connectivity_title, R.string.np__dialog_alert_error_connectivity_description,
                2);
    }

    @Override
    public void onAvatarCancelled() {
        dialogOpen = false;
    }

    @Override
    public void onFriendsApproved() {
        // dialogOpen stays true through the sign-in; setSessionActive clears it whether or not the
        // sign-in succeeds.
        registerWithSession();
    }

    @Override
    public void onFriendsCancelled() {
        dialogOpen = false;
        tryFriendsPrompt();
    }

    @Override
    protected void onSessionStarted() {
        // The progress indicator stays up until setSessionActive hides it.
        showProgress(getActivity().getString(R.string.np__loading_indicator_title));
    }

    @Override
    protected void onSessionEnded() {
        if (listener != null) {
            // Leaving also drops the results listener, but only when a delegate is attached.
            listener.onLeave();
            unregisterResults();
        }
    }

    @Override
    protected void setSessionActive(final boolean success) {
        hideProgress();

        if (success) {
            dialogOpen = false;
            // Try the FB friends thing in any case
            tryFriendsPrompt();
        } else {
            dialogOpen = false;
            showAlertDialog(0, R.string.np__tournament_results_random_fb_log_in_failed_alert_error_description);
        }
    }

    /**
     * Shared teardown for back, resource clearing, retry and session end: it removes the results
     * listener, cancels any sign-in with true, and nulls the field.
     */
    private void unregisterResults() {
        TournamentManager.getInstance().removeListener(resultsListener);
        TournamentManager.getInstance().cancelSignIn(true);

        resultsListener = null;
    }

    /**
     * Holds a row's subviews on the row's tag, so recycled rows skip findViewById.
     */
    private static final class PeerViewHolder {
        View ribbonLine;
        NextpeerUIImageView thumbnail;
        TextView ribbonFlag;
        TextView nameText;
        TextView scoreText;
        TextView playingText;
    }

    /**
     * The profile is read once at construction; if it was null then, no row is treated as the
     * local player.
     */
    private final class PeerAdapter extends ArrayAdapter<TournamentPlayerResult> {
        private final LayoutInflater inflater;
        private final Resources resources;
        private final UserProfile profile;

        public PeerAdapter(final Context context, final List<TournamentPlayerResult> results) {
            super(context, R.layout.np__layout_listitem_tournament_results_random_peer, results);

            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            resources = getResources();
            profile = EntrypointClient.getInstance().getProfile();
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            PeerViewHolder viewHolder;
            View view;

            // A null convertView means a new row is inflated and its holder attached; otherwise
            // the recycled row's holder is reused.
            if (convertView == null) {
                viewHolder = new PeerViewHolder();

                view = inflater.inflate(R.layout.np__layout_listitem_tournament_results_random_peer,
                        parent,
                        false);
                viewHolder.ribbonLine = (View)view.findViewById(R.id.np__tournament_results_random_peer_ribbon_line);
                viewHolder.ribbonFlag = (TextView)view.findViewById(R.id.np__tournament_results_random_peer_ribbon_flag);
                viewHolder.thumbnail = (NextpeerUIImageView)view.findViewById(R.id.np__tournament_results_random_peer_thumbnail);
                viewHolder.nameText = (TextView)view.findViewById(R.id.np__tournament_results_random_peer_text_name);
                viewHolder.playingText = (TextView)view.findViewById(R.id.np__tournament_results_random_peer_text_playing);
                viewHolder.scoreText = (TextView)view.findViewById(R.id.np__tournament_results_random_peer_text_score);

                view.setTag(viewHolder);
            } else {
                viewHolder = (PeerViewHolder)convertView.getTag();
                view = convertView;
            }

            final TournamentPlayerResult result = getItem(position);

            // Set ribbon line color
            viewHolder.ribbonLine.setBackgroundColor(resources.getColor(position == 0 ? R.color.np__nextpeer_orange :
                    (position == 1 ? R.color.np__blue :
                            (position == 2 ? R.color.np__purple : R.color.np__grey))));

            // Set ribbon flag number
            viewHolder
                    .ribbonFlag
                    .setBackgroundResource(position == 0 ? R.drawable.np__tournament_results_peer_ribbon_flag_orange :
                            (position == 1 ? R.drawable.np__tournament_results_peer_ribbon_flag_blue :
                                    (position == 2 ? R.drawable.np__tournament_results_peer_ribbon_flag_purple :
                                            R.drawable.np__tournament_results_peer_ribbon_flag_grey)));
            // The flag shows the 1-based rank, so position 0 reads 1. The orange, blue and purple
            // styling above applies only to ranks 1 to 3; every lower rank is grey.
            viewHolder.ribbonFlag.setText(Integer.toString(position + 1));

            // Set thumbnail
            final boolean isLocalPlayer = (profile != null) && TextUtils.equals(profile.player.id, result.player.getId());
            // The local player's image and name come from the profile held by the adapter rather
            // than from the pushed result.
            final String imageUrl = isLocalPlayer ? profile.player.getImageUrl() : result.player.imageUrl;
            if (!TextUtils.isEmpty(imageUrl)) {
                viewHolder.thumbnail.setImageUrl(imageUrl,
                        R.drawable.np__ic_thumbnail_place_holder,
                        R.drawable.np__ic_thumbnail_place_holder);
            } else {
                // Resource 0 clears the image, so a recycled row does not keep the previous
                // player's picture.
                viewHolder.thumbnail.setImageResource(0);
            }

            final String playerName = isLocalPlayer ? profile.player.getName() : result.player.name;
            viewHolder.nameText.setText(playerName);

            // Set playing
            if (result.stillPlaying) {
                // Both branches set visibility because recycled rows may carry the other state;
                // INVISIBLE keeps the row's layout space.
                viewHolder.playingText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.playingText.setVisibility(View.INVISIBLE);
            }

            // Set score
            viewHolder.scoreText.setText(Integer.toString(result.score));

            return view;
        }
    }

    /**
     * Replay comes from the replay button, retry from confirming a connectivity alert, and leave
     * from session end.
     */
    interface TournamentResultsRandomListener extends SupportedDelegate {
        void onReplay();
        void onRetry();
        void onLeave();
    }
}
